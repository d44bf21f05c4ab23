package zalroren.com.amazingiptvplayer.amazingiptvplayeradapter.amazingiptvplayerIPTVModels;

public class Chaine_model {

    /**
     * The logo URL starts empty rather than null, since the adapters call isEmpty() on it. fav is
     * 1 for a favourite and 0 otherwise.
     */
    String title;
    String logoUrl = "";
    String path;
    int fav;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setFav(int fav) {
        this.fav = fav;
    }
}
