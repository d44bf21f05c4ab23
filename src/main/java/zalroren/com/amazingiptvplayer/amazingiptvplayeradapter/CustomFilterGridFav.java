/*
 * Favourites-grid search: the same in-place refresh as CustomFilterGrid, but the constructor only
 * accepts a GridAdapterFav.
 */
package zalroren.com.amazingiptvplayer.amazingiptvplayeradapter;

import java.util.ArrayList;

import zalroren.com.amazingiptvplayer.amazingiptvplayeradapter.amazingiptvplayerIPTVModels.Chaine_model;

/**
 * Search for the favourites grid, as CustomFilterGrid.
 */
public class CustomFilterGridFav extends CustomFilterGrid {

    public CustomFilterGridFav(ArrayList<Chaine_model> filterList, GridAdapterFav adapter) {
        super(filterList, adapter);
    }
}
