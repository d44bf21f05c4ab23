package zalroren.com.amazingiptvplayer.amazingiptvplayeradapter;

/**
 * Two separate refresh entry points, update() and updateFav().
 */
public interface Updateable {
    public void  update();
    public void  updateFav();
}
