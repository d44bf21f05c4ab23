/*
 * Applies favourites search results to the favourites list adapter; matching and the full-list
 * copy come from CustomFilter.
 */
package zalroren.com.amazingiptvplayer.amazingiptvplayeradapter;

import java.util.ArrayList;

import zalroren.com.amazingiptvplayer.amazingiptvplayeradapter.amazingiptvplayerIPTVModels.Chaine_model;

/**
 * Search for the favourites list, as CustomFilter.
 */
public class CustomFilterFav extends CustomFilter {
    private final amazingiptvplayerListAdapterFav adapter;

    public CustomFilterFav(ArrayList<Chaine_model> filterList, amazingiptvplayerListAdapterFav adapter) {
        super(filterList);
        this.adapter = adapter;
    }

    /**
     * Overridden because the package-private base constructor leaves the base adapter unset.
     */
    @Override
    void show(ArrayList<Chaine_model> channels) {
        adapter.updateChannelList(channels);
    }
}
