/*
 * Applies search results to a grid by rewriting the caller's list and notifying the adapter, while
 * the base class matches against its own copy.
 */
package zalroren.com.amazingiptvplayer.amazingiptvplayeradapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;

import zalroren.com.amazingiptvplayer.amazingiptvplayeradapter.amazingiptvplayerIPTVModels.Chaine_model;

/**
 * Search for the channel grid, as CustomFilter: the grid's list is replaced in place.
 */
public class CustomFilterGrid extends CustomFilter {
    /**
     * Kept by reference, not copied like the base class's list, so show rewrites the caller's list
     * itself.
     */
    private final ArrayList<Chaine_model> videos;
    private final BaseAdapter adapter;

    public CustomFilterGrid(ArrayList<Chaine_model> filterList, BaseAdapter adapter) {
        super(filterList);
        this.videos = filterList;
        this.adapter = adapter;
    }

    @Override
    void show(ArrayList<Chaine_model> channels) {
        // Cleared and refilled rather than replaced, because the caller holds this same list
        // object.
        videos.clear();
        videos.addAll(channels);
        adapter.notifyDataSetChanged();
    }
}
