package zalroren.com.amazingiptvplayer.amazingiptvplayeradapter;

import android.widget.Filter;

import java.util.ArrayList;

import zalroren.com.amazingiptvplayer.amazingiptvplayeradapter.amazingiptvplayerIPTVModels.Chaine_model;

/**
 * Search for the channel list: keeps the channels whose title holds the text, ignoring case.
 * The adapter's list is replaced in place, so the filter keeps its own copy of the full list, and
 * an empty text brings every channel back.
 */
public class CustomFilter extends Filter {
    private final ArrayList<Chaine_model> allChannels;
    private amazingiptvplayerListAdapter adapter;

    public CustomFilter(ArrayList<Chaine_model> filterList, amazingiptvplayerListAdapter adapter) {
        this(filterList);
        this.adapter = adapter;
    }

    CustomFilter(ArrayList<Chaine_model> filterList) {
        allChannels = new ArrayList<>(filterList);
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        String text = constraint == null ? "" : constraint.toString().toLowerCase();
        ArrayList<Chaine_model> found = new ArrayList<>();
        for (Chaine_model chaine : allChannels) {
            if (chaine.getTitle().toLowerCase().contains(text)) {
                found.add(chaine);
            }
        }
        FilterResults results = new FilterResults();
        results.values = found;
        results.count = found.size();
        return results;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void publishResults(CharSequence constraint, FilterResults results) {
        show((ArrayList<Chaine_model>) results.values);
    }

    void show(ArrayList<Chaine_model> channels) {
        adapter.updateChannelList(channels);
    }
}
