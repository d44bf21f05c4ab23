package zalroren.com.amazingiptvplayer.amazingiptvplayeradapter;

/**
 * Two separate refresh entry points, update() and update2().
 */
public interface Updateable {
    public void  update();
    public void  update2();
}
