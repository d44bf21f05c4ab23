/*
 * Read-only category record of id, name and picture; with no setters, only same-package code sets
 * its fields.
 */
package zalroren.com.amazingiptvplayer.amazingiptvplayeradapter.amazingiptvplayerIPTVModels;

public class Categorie_model {

    int id_cat;
    String cat_name;
    String PIC;

    public int getId_cat() {
        return id_cat;
    }

    public String getCat_name() {
        return cat_name;
    }

    public String getPIC() {
        return PIC;
    }
}
