/*
 * Plain mutable holder pairing a playlist identifier with its display name, both stored as strings
 * with public getters and setters.
 */
package zalroren.com.amazingiptvplayer.amazingiptvplayeradapter.amazingiptvplayerIPTVModels;

public class Playlist_model {

    /**
     * Both fields are package-private and stay null until set, and the setters store any value,
     * including null or empty, without checks.
     */
    String id_playlist;
    String playlist_name;

    public String getId_playlist() {
        return id_playlist;
    }

    public void setId_playlist(String id_playlist) {
        this.id_playlist = id_playlist;
    }

    public String getPlaylist_name() {
        return playlist_name;
    }

    public void setPlaylist_name(String playlist_name) {
        this.playlist_name = playlist_name;
    }
}
