/*
 * Shows every stored channel from DatabaseHelper, either as a RecyclerView list or as a GridView,
 * with a search box that filters both views and menu items that switch between them. The
 * LoadChannel task reads the channels. It runs first 1.2 seconds after the view is built, and
 * again when update() is called while this fragment's menu is hidden. Its onPostExecute rebuilds
 * both adapters over one shared list, toggles the empty-state hint and restores the view mode
 * saved under the "LISTVIEW" option. isStoragePermissionGranted opens an .m3u picker, and the
 * Loadata task then parses the chosen file and writes it to the database.
 */
package zalroren.com.amazingiptvplayer.amazingiptvplayerIPTVFragments;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.Log;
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
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.util.ArrayList;

import zalroren.com.amazingiptvplayer.HomeActivity;
import zalroren.com.amazingiptvplayer.R;
import zalroren.com.amazingiptvplayer.SettingsActivity;
import zalroren.com.amazingiptvplayer.amazingiptvplayerDatabaseHelper.DatabaseHelper;
import zalroren.com.amazingiptvplayer.amazingiptvplayerIPTVUtils.FileDialog;
import zalroren.com.amazingiptvplayer.amazingiptvplayerIPTVUtils.M3UParser;
import zalroren.com.amazingiptvplayer.amazingiptvplayerIPTVUtils.SettingsUtil;
import zalroren.com.amazingiptvplayer.amazingiptvplayeradapter.GridAdapter;
import zalroren.com.amazingiptvplayer.amazingiptvplayeradapter.Updateable;
import zalroren.com.amazingiptvplayer.amazingiptvplayeradapter.amazingiptvplayerIPTVModels.Chaine_model;
import zalroren.com.amazingiptvplayer.amazingiptvplayeradapter.amazingiptvplayerListAdapter;

public class AllChannelFrag extends Fragment implements Updateable {
    /**
     * List adapter for rv. It is null until the first LoadChannel finishes and is replaced, not
     * updated, on every reload, so every use outside onPostExecute has to allow for null.
     */
    public  amazingiptvplayerListAdapter adapter;
    /**
     * Grid adapter for gridView, built in the same step as adapter and over the same newlist.
     */
    GridAdapter mAdapter;
    public  String check;
    /**
     * Icon drawn inline in the empty-state hint; only index 0 is read.
     */
    private int[] imageResId = new int[] {
            R.drawable.television_classic_off,

    };
    /**
     * Menu from the latest onCreateOptionsMenu; the view-switch handlers change the icon of its
     * item 1.
     */
    private  Menu menu;
    TextView tuto;
    /**
     * Host pager taken from HomeActivity and handed to both adapters on each reload.
     */
    public ViewPager viewPager;
    TabLayout tabLayout;
    DatabaseHelper db;
    /**
     * True while the host shows this fragment's menu; update() reloads only while it is false.
     */
    boolean menuShown;
    public RecyclerView rv;
    /**
     * Written by LoadChannel.doInBackground on a worker thread and read by its onPostExecute on
     * the main thread, which AsyncTask runs only after the background step has returned.
     */
    ArrayList<Chaine_model> newlist;

    GridView gridView;

    private AdView mAdView;




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // One helper per fragment instance, shared by the load task and the import task.
        db = new DatabaseHelper(getContext());



    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_all_channel, container, false);

        tuto = v.findViewById(R.id.tuto);

        // ImageSpan draws the drawable inside its bounds, and a freshly loaded drawable has empty
        // bounds, so the intrinsic size is set here.
        Drawable image = ContextCompat.getDrawable(getContext(), imageResId[0]);
        image.setBounds(0, 0, image.getIntrinsicWidth(), image.getIntrinsicHeight());

        // The span from 0 to 2 covers the two leading spaces and replaces them with the icon. The
        // newline puts the message on the line below the icon.
        SpannableString spannableString = new SpannableString("  \n" + "Please add your IPTV  'M3U file' or 'URL' from playlist Tab.");
        spannableString.setSpan(new ImageSpan(image), 0, 2, Spannable.SPAN_INTERMEDIATE);
        tuto.setText(spannableString);

        tabLayout = v.findViewById(R.id.sliding_tabs);


        rv = v.findViewById(R.id.myRecycler);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        rv.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        System.out.println("setting "+ SettingsUtil.getStringOption(getContext(), "LISTVIEW", null));
        // The Handler is bound to the main thread, where onCreateView runs, so the task is started
        // from the UI thread 1200 ms later. The database read itself happens in the task's
        // background step.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                new LoadChannel().execute();
            }
        }, 1200);




        gridView = v.findViewById(R.id.gridview);


        return v;
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // Kept so onOptionsItemSelected can swap the view-switch icon later.
        this.menu = menu;
        inflater.inflate(R.menu.menu, menu);
        super.onCreateOptionsMenu(menu, inflater);

        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit handling to the SearchView's default action.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Both adapters are filtered so the list and the grid stay in step, whichever one
                // is shown. Both are created, and replaced on each reload, by
                // LoadChannel.onPostExecute; until then there is nothing to filter.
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

        // Item 1 is taken as the view-switch item, so reordering R.menu.menu changes which icon is
        // set. A saved value containing "LIST" gets the list icon and "GRID" the grid icon. If
        // reading or matching the option throws, for example when the value is null, the grid icon
        // is used.
        try {
            if (SettingsUtil.getStringOption(getActivity(), "LISTVIEW", null).contains("LIST")) {
                menu.getItem(1).setIcon(ContextCompat.getDrawable(getContext(), R.drawable.view_list));
            } else if (SettingsUtil.getStringOption(getActivity(), "LISTVIEW", null).contains("GRID")) {
                menu.getItem(1).setIcon(ContextCompat.getDrawable(getContext(), R.drawable.view_grid));
            }
        }catch (Exception e){
            menu.getItem(1).setIcon(ContextCompat.getDrawable(getContext(), R.drawable.view_grid));

        }

    }



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);



        // This cast requires the host activity to be HomeActivity.
        viewPager =  ((HomeActivity) getActivity()).getViewPager();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        int id = menuItem.getItemId();
        if (id == R.id.RateUs) {

            // Opens a store listing through a market: URI in a new task.
            Intent viewIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=haugenregenerator.com.iptvwatch"));
            viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getActivity().startActivity(viewIntent);
            return true;
        }
        if (id == R.id.Setting) {

            Intent intent=new Intent(getContext(), SettingsActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);

            return true;
        }



        // Switching to grid hides the list, shows the grid and sets the grid icon. It saves "GRID"
        // under "LISTVIEW" so that the next menu build and the next reload restore this mode.
        if (id == R.id.gridview) {

            rv.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            menu.getItem(1).setIcon(ContextCompat.getDrawable(getContext(), R.drawable.view_grid));
            System.out.println(id);
            SettingsUtil.setOption(getActivity(), "LISTVIEW", "GRID");
            System.out.println("setting "+ SettingsUtil.getStringOption(getContext(), "LISTVIEW", null));

            return true;
        }
        // Switching to list shows rv and hides the grid. It saves "LIST" so the next menu build
        // and the next LoadChannel restore the list view.
        if (id == R.id.listview) {
            rv.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
            menu.getItem(1).setIcon(ContextCompat.getDrawable(getContext(), R.drawable.view_list));

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            System.out.println(id);
            SettingsUtil.setOption(getActivity(), "LISTVIEW", "LIST");
            return true;
        }

        // Returning false passes items not handled here on to other menu handlers.
        return false;

    }




    /**
     * Opens the .m3u picker only when write access to external storage is granted, as it is at
     * install below API 23. On API 23 and above without that access, it requests the permission
     * with request code 1 and returns false without opening the dialog.
     */
    public  boolean isStoragePermissionGranted() {

            // Both granted branches wire the same flow. The picker is limited to the .m3u suffix,
            // and the chosen file's absolute path goes to a new Loadata task, so parsing runs off
            // the main thread after a file is picked.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {

                    FileDialog fileDialog = new FileDialog((Activity) getContext(), Environment.getExternalStorageDirectory());
                    fileDialog.setFileEndsWith(".m3u");
                    fileDialog.addFileListener(new FileDialog.FileSelectedListener() {

                        @Override
                        public void fileSelected(File file) {
                            // run in background process
                            MyTaskParams params = new MyTaskParams(file.getAbsolutePath());

                            Loadata myTask = new Loadata();
                            myTask.execute(params);

                            System.out.println(file.getAbsolutePath());
                            Log.d(getClass().getName(), "selected file " + file.toString());
                            System.out.println("selected file :" +file.toString());
                        }
                    });
                    fileDialog.showDialog();


                    Log.v("Constraints", "Permission is granted");
                    // True means only that the picker was shown; the import runs later, from the
                    // listener.
                    return true;
                } else {

                    Log.v("Constraints", "Permission is revoked");
                    // The user's answer goes to the host's permission callback; nothing here opens
                    // the picker again.
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    return false;
                }
            }
            else { //permission is automatically granted on sdk<23 upon installation

            Log.v("Constraints", "Permission is granted");
            FileDialog fileDialog = new FileDialog((Activity) getContext(), Environment.getExternalStorageDirectory());
            fileDialog.setFileEndsWith(".m3u");
            fileDialog.addFileListener(new FileDialog.FileSelectedListener() {

                @Override
                public void fileSelected(File file) {
                    // Starts the same import as the API 23 and above branch, without the logging.
                    new Loadata().execute(new MyTaskParams(file.getAbsolutePath()));
                }
            });
            fileDialog.showDialog();
            return true;
        }
    }




    /**
     * Carries the chosen file path into Loadata.
     */
    private static class MyTaskParams {
        String Path;

        MyTaskParams(String Path) {
            this.Path = Path;

        }
    }

    public class Loadata extends AsyncTask<MyTaskParams, Integer, Void> {


        @Override
        public void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        public void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);

        }

        @Override
        public Void doInBackground(MyTaskParams... params) {
            // Only params[0] is read; both call sites pass exactly one MyTaskParams.
            String Path  = params[0].Path;


            M3UParser parser  = new M3UParser();
            // Parsing and both inserts run on the worker thread. The playlist row gets the path
            // for both of its values, and each import also inserts a category row with 0, "play1"
            // and "nothing".
            parser.parse(Path);

            db.Insert_Playlist(Path,Path);
            db.Insert_Cat(0,"play1", "nothing");

            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            // Only logs; this task does not reload the adapters, so newly imported channels appear
            // only after a later LoadChannel.
            System.out.println("process done");
             }
    }




    /**
     * Started by the delayed post in onCreateView and by update(); each run builds new adapters.
     */
    public class LoadChannel extends AsyncTask<Void, Integer, Void> {


        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);

        }

        @Override
        public Void doInBackground(Void... voids) {

            newlist = db.getAllChaine();
            return null;

        }

        @Override
        public void onPostExecute(Void aVoid) {
            // Both adapters get the same list and pager, so search and view switching act on one
            // data set. New adapters replace the old ones, so any search text typed earlier is not
            // applied again.
            adapter = new amazingiptvplayerListAdapter(getActivity(), newlist, viewPager);
            rv.setAdapter(adapter);
            mAdapter = new GridAdapter(getActivity(), newlist, viewPager);
            gridView.setAdapter(mAdapter);


            // The hint's visibility comes from a second database read on the main thread, not from
            // newlist.
            if (db.getAllChaine().isEmpty()){
                tuto.setVisibility(View.VISIBLE);
            }else {
                tuto.setVisibility(View.GONE);
            }

            // The mode rules match onCreateOptionsMenu: "LIST" shows rv, "GRID" shows gridView,
            // and an exception shows the grid. Any other value leaves the visibility set by the
            // layout.
            try {
                if (SettingsUtil.getStringOption(getActivity(), "LISTVIEW", null).contains("LIST")) {
                    System.out.println("setting" +SettingsUtil.getStringOption(getContext(), "LISTVIEW", ""));
                    rv.setVisibility(View.VISIBLE);
                    gridView.setVisibility(View.GONE);
                } else if (SettingsUtil.getStringOption(getActivity(), "LISTVIEW", null).contains("GRID")) {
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
        // menuShown mirrors the menu visibility that the host sets on this fragment.
        super.setMenuVisibility(menuVisible);
        if(menuVisible){
            menuShown=true;
        } else {
            menuShown=false;
        }
    }

    /**
     * Called through Updateable. It reloads only while menuShown is false, that is, while the host
     * has hidden this fragment's menu; a call while the menu is shown does nothing.
     */
    @Override
    public void update() {
        if (!menuShown) {
            new LoadChannel().execute();
            System.out.println("is updated final");
        }
    }

    /**
     * Does nothing in this fragment.
     */
    @Override
    public void updateFav() {

    }

    @Override
    public void onResume() {
        super.onResume();


    }
}
