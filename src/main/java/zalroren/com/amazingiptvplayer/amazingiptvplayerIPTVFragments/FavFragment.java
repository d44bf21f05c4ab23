/*
 * Shows the favorite channels from DatabaseHelper as a list or a grid, with the same search box
 * and view-switch menu as the all-channel screen. It keeps its own saved view mode under the
 * "LISTVIEWfav" option. The LoadChannelfav task reads the favorites off the main thread. It runs
 * first 1.2 seconds after the view is built, and again when updateFav() is called while this
 * fragment's menu is hidden. Its onPostExecute rebuilds both adapters over one list, shows the
 * empty-state hint when there are no favorites, and restores the saved mode.
 */
package zalroren.com.amazingiptvplayer.amazingiptvplayerIPTVFragments;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import zalroren.com.amazingiptvplayer.HomeActivity;
import zalroren.com.amazingiptvplayer.R;
import zalroren.com.amazingiptvplayer.SettingsActivity;
import zalroren.com.amazingiptvplayer.amazingiptvplayerDatabaseHelper.DatabaseHelper;
import zalroren.com.amazingiptvplayer.amazingiptvplayerIPTVUtils.SettingsUtil;
import zalroren.com.amazingiptvplayer.amazingiptvplayeradapter.GridAdapterFav;
import zalroren.com.amazingiptvplayer.amazingiptvplayeradapter.amazingiptvplayerIPTVModels.Chaine_model;
import zalroren.com.amazingiptvplayer.amazingiptvplayeradapter.amazingiptvplayerListAdapterFav;

public class FavFragment extends Fragment {
    /**
     * List adapter for rv. It is null until the first LoadChannelfav finishes and is replaced on
     * each reload, so the view-switch handlers check it for null.
     */
    private amazingiptvplayerListAdapterFav adapter;
    GridAdapterFav mAdapter;


    /**
     * Hint icon; only index 0 is read.
     */
    private int[] imageResId = new int[] {
            R.drawable.heart_off,
    };
    /**
     * Menu from onCreateOptionsMenu; the view-switch handlers set the icon on its item 1.
     */
    private  Menu menu;
    TextView tuto;
    public ViewPager viewPager;
    DatabaseHelper db;
    /**
     * Set by setMenuVisibility; updateFav() reloads only while it is false.
     */
    boolean menuShown;
    private RecyclerView rv;
    /**
     * Written in doInBackground on a worker thread and read in onPostExecute on the main thread,
     * which runs after the background step.
     */
    ArrayList<Chaine_model> newlist;

    GridView gridView;


    private AdView mAdView;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        db = new DatabaseHelper(getContext());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_fav, container, false);



        tuto = v.findViewById(R.id.tuto);

        // Bounds are set to the intrinsic size because ImageSpan draws within the drawable's
        // bounds, which start out empty.
        Drawable image = ContextCompat.getDrawable(getContext(), imageResId[0]);
        image.setBounds(0, 0, image.getIntrinsicWidth(), image.getIntrinsicHeight());

        // The span from 0 to 2 replaces the two leading spaces with the icon, and the newline puts
        // the instructions below it.
        SpannableString spannableString = new SpannableString("  \n" + "Please long press on channel and  select 'Add to favorites' from Menu.");
        spannableString.setSpan(new ImageSpan(image), 0, 2, Spannable.SPAN_INTERMEDIATE);
        tuto.setText(spannableString);

        rv = v.findViewById(R.id.myRecycler);

        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        rv.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));



        Handler handler = new Handler();
        // The first load is posted on the main thread 1200 ms after the view is built; the
        // database read runs in the task's background step.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                new LoadChannelfav().execute();
            }
        }, 1200);




        gridView = v.findViewById(R.id.gridview);


        return v;
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        this.menu = menu;
        inflater.inflate(R.menu.menu, menu);
        super.onCreateOptionsMenu(menu, inflater);

        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Both adapters are filtered so the list and the grid stay in step. Both are
                // created in LoadChannelfav.onPostExecute; until then there is nothing to filter.
                if (mAdapter == null) {
                    return false;
                }
                // Both filters are taken before either runs, since each copies the one list that
                // the other replaces.
                Filter gridFilter = mAdapter.getFilter();
                adapter.getFilter().filter(newText);
                gridFilter.filter(newText);
                return false;
            }
        });

        try {
            // Reading "LISTVIEWfav" keeps the favorites mode separate from the all-channel one. If
            // reading or matching throws, for example on a null value, the icon falls back to
            // grid.
            if (SettingsUtil.getStringOption(getActivity(), "LISTVIEWfav", null).contains("LIST")) {
                menu.getItem(1).setIcon(ContextCompat.getDrawable(getContext(), R.drawable.view_list));
            } else if (SettingsUtil.getStringOption(getActivity(), "LISTVIEWfav", null).contains("GRID")) {
                menu.getItem(1).setIcon(ContextCompat.getDrawable(getContext(), R.drawable.view_grid));
            }
        }catch (Exception e){
            menu.getItem(1).setIcon(ContextCompat.getDrawable(getContext(), R.drawable.view_grid));

        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        int id = menuItem.getItemId();
        if (id == R.id.RateUs) {

            Intent viewIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=haugenregenerator.com.iptvwatch"));
            // CLEAR_TOP together with NEW_TASK: if the target activity is already running in that
            // task, the activities above it are closed.
            viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            getActivity().startActivity(viewIntent);
            return true;
        }
        if (id == R.id.Setting) {

            Intent intent=new Intent(getContext(), SettingsActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);

            return true;
        }



        // Saves "GRID" under "LISTVIEWfav" so the next menu build and the next reload restore the
        // grid view.
        if (id == R.id.gridview) {

            rv.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            menu.getItem(1).setIcon(ContextCompat.getDrawable(getContext(), R.drawable.view_grid));
            System.out.println(id);
            SettingsUtil.setOption(getActivity(), "LISTVIEWfav", "GRID");

            return true;
        }
        // Saves "LIST" under "LISTVIEWfav" so the next menu build and the next reload restore the
        // list view.
        if (id == R.id.listview) {
            rv.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
            menu.getItem(1).setIcon(ContextCompat.getDrawable(getContext(), R.drawable.view_list));
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            System.out.println(id);
            SettingsUtil.setOption(getActivity(), "LISTVIEWfav", "LIST");
            return true;
        }

        // Returning false passes items not handled here on to other menu handlers.
        return false;

    }




    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);



        // This cast requires the host to be HomeActivity; the pager is passed to both adapters on
        // each reload.
        viewPager =  ((HomeActivity) getActivity()).getViewPager();

    }

    /**
     * Loads the favorites and rebuilds both views. Its Boolean result is always true and
     * onPostExecute never reads it.
     */
    public class LoadChannelfav extends AsyncTask<Void, Integer, Boolean> {


        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);

        }

        @Override
        public Boolean doInBackground(Void... voids) {

            newlist = db.getAllfav();
            return true;

        }

        @Override
        public void onPostExecute(Boolean passed) {


            // Both adapters share newlist and viewPager. Replacing them drops any search text
            // typed before the reload.
            adapter = new amazingiptvplayerListAdapterFav(getActivity(), newlist, viewPager);
            rv.setAdapter(adapter);
            mAdapter = new GridAdapterFav(getActivity(), newlist, viewPager);
            gridView.setAdapter(mAdapter);

                // The hint check reads the favorites again on the main thread instead of using
                // newlist.
                if (db.getAllfav().isEmpty()){
                tuto.setVisibility(View.VISIBLE);
            }else {
                tuto.setVisibility(View.GONE);
            }

            // Same mode rules as onCreateOptionsMenu, using "LISTVIEWfav". A value containing
            // neither word leaves the visibility set by the layout.
            try {
                if (SettingsUtil.getStringOption(getActivity(), "LISTVIEWfav", null).contains("LIST")) {
                    System.out.println("setting" +SettingsUtil.getStringOption(getContext(), "LISTVIEW", ""));
                    rv.setVisibility(View.VISIBLE);
                    gridView.setVisibility(View.GONE);
                } else if (SettingsUtil.getStringOption(getActivity(), "LISTVIEWfav", null).contains("GRID")) {
                    gridView.setVisibility(View.VISIBLE);
                    System.out.println("setting" +SettingsUtil.getStringOption(getContext(), "LISTVIEW", ""));
                    rv.setVisibility(View.GONE);
                }
            }catch (Exception e){
                rv.setVisibility(View.GONE);
                gridView.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    public void setMenuVisibility(boolean menuVisible) {
        // menuShown mirrors the menu visibility set by the host. updateFav() reads it.
        super.setMenuVisibility(menuVisible);
        if(menuVisible){
            menuShown=true;
        } else {
            menuShown=false;
        }
    }

    /**
     * Reloads the favorites only while menuShown is false, so a call while this fragment's menu is
     * shown does nothing.
     */
    public void updateFav() {
        if (!menuShown) {
            new LoadChannelfav().execute();
            System.out.println("is updated final");
        }
    }
}
