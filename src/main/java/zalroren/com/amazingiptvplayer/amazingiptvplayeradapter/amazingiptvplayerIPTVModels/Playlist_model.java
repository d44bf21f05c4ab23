package zalroren.com.amazingiptvplayer.amazingiptvplayeradapter.amazingiptvplayerIPTVModels;

public class Playlist_model {

    /**
     * Both fields stay null until set.
     */
    String id_playlist;
    String playlist_name;

    public String getId_playlist() {
        return id_playlist;
    }

    public void setId_playlist(String id_playlist) {
        this.id_playlist = id_playlist;
    }

    /**
     * The Cat_name accessors read and write playlist_name; no separate category field exists.
     */
    public String getCat_name() {
        return playlist_name;
    }

    public void setCat_name(String cat_name) {
        this.playlist_name = cat_name;
    }
}
