/*
 * Lists the saved playlists and lets the user add new ones from a local .m3u file or from a URL,
 * parsing the channels and storing them through DatabaseHelper. LoadPlayList reads every playlist
 * off the main thread when the view is built. Loadata (file) and Loadatafromurl (URL) each parse
 * the source, drop any stored playlist with the same path, insert the playlist, a category and its
 * channels, then rebuild the list adapter and refresh the host ViewPager's adapter. Both add
 * actions first pass a WRITE_EXTERNAL_STORAGE check that either opens the picker or URL dialog, or
 * requests the permission and stops there. The task callbacks share the fragment's view fields, db
 * and viewPager, and viewPager is only filled in onActivityCreated from a HomeActivity host.
 */
package zalroren.com.amazingiptvplayer.amazingiptvplayerIPTVFragments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.github.clans.fab.FloatingActionButton;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import zalroren.com.amazingiptvplayer.HomeActivity;
import zalroren.com.amazingiptvplayer.R;
import zalroren.com.amazingiptvplayer.SettingsActivity;
import zalroren.com.amazingiptvplayer.amazingiptvplayerDatabaseHelper.DatabaseHelper;
import zalroren.com.amazingiptvplayer.amazingiptvplayerIPTVUtils.FileDialog;
import zalroren.com.amazingiptvplayer.amazingiptvplayerIPTVUtils.M3UParser;
import zalroren.com.amazingiptvplayer.amazingiptvplayerIPTVUtils.M3UParserurl;
import zalroren.com.amazingiptvplayer.amazingiptvplayeradapter.amazingiptvplayerIPTVModels.Chaine_model;
import zalroren.com.amazingiptvplayer.amazingiptvplayeradapter.amazingiptvplayerIPTVModels.Playlist_model;
import zalroren.com.amazingiptvplayer.amazingiptvplayeradapter.amazingiptvplayerPlayListAdapter;

public class PlayListFrag extends Fragment {
    /**
     * Written by LoadPlayList.doInBackground on a worker thread and read in its onPostExecute on
     * the UI thread; AsyncTask runs doInBackground to completion before onPostExecute starts.
     */
    ArrayList<Playlist_model> newlist;
    /**
     * Created in onCreate, which runs before onCreateView starts any task that uses it.
     */
    DatabaseHelper db;
    private RecyclerView rv;
    private amazingiptvplayerPlayListAdapter adapter;
    /**
     * Status labels: the import tasks put progress text here while running and reset both to "N/A"
     * after a successful import; they are also handed to Insert_chaine.
     */
    private TextView livenumber, countfile;
    /**
     * Overlay shown while an import runs; rv is hidden for the same span and both are swapped back
     * in onPostExecute.
     */
    private RelativeLayout progress;
    private String Playlistname;
    private InterstitialAd mInterstitialAd;
    /**
     * Public so other code can reach it; passed to every playlist adapter, and its adapter is told
     * to refresh after each successful import.
     */
    public ViewPager viewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu and onOptionsItemSelected to be called for this fragment.
        setHasOptionsMenu(true);
        db = new DatabaseHelper(getContext());
//        Admob
        MobileAds.initialize(getContext(), "ca-app-pub-0000000000000000~0000000000");
        mInterstitialAd = new InterstitialAd(getContext());
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_play_list, container, false);
        progress = v.findViewById(R.id.progressbar);
        livenumber = v.findViewById(R.id.livenumber);
        countfile = v.findViewById(R.id.countfile);
        rv = v.findViewById(R.id.myRecycler);
        // Tells RecyclerView that adapter changes won't change its own size, so it can skip
        // re-measuring itself on updates.
        rv.setHasFixedSize(true);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        // Starts the initial load; the adapter is only attached in the task's onPostExecute, so
        // the list is empty until the database read finishes.
        new LoadPlayList().execute();
        FloatingActionButton addUrlButton = v.findViewById(R.id.addurll);
        FloatingActionButton addFileButton = v.findViewById(R.id.addfilel);

        // The floating buttons and the matching menu items call the same permission methods; the
        // boolean each returns is ignored here.
        addFileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isStoragePermissionGranted();
            }
        });
        addUrlButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isStoragePermissionGrantedForUrl();
            }
        });
        return v;
    }

    private Menu menu;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        this.menu = menu;
        inflater.inflate(R.menu.viewtype, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Opens the store listing through a market: URI; NEW_TASK lets the store app start in its
        // own task.
        if (id == R.id.RateUs) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + "com.example.iptvplayer"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getActivity().startActivity(intent);
            return true;
        }
        if (id == R.id.Setting) {
            Intent intent = new Intent(getContext(), SettingsActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            return true;
        }
        if (id == R.id.addfile) {
            isStoragePermissionGranted();
            return true;
        }
        if (id == R.id.addurl) {
            isStoragePermissionGrantedForUrl();
            return true;
        }
        // Returning false leaves unhandled items to the activity and other fragments.
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast means the fragment must be hosted by HomeActivity; any other host throws
        // ClassCastException here.
        viewPager = ((HomeActivity) getActivity()).getViewPager();
    }

    /**
     * Loads the stored playlists for the first display; the pre-execute and progress hooks only
     * call super, so nothing is shown while it runs.
     */
    public class LoadPlayList extends AsyncTask<Void, Integer, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        public Void doInBackground(Void... params) {
            newlist = db.getAllPlaylist();
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            // Passes viewPager so playlist items can interact with the pager; this relies on
            // onActivityCreated having set it before the task finishes.
            adapter = new amazingiptvplayerPlayListAdapter(getActivity(), newlist, viewPager);
            rv.setAdapter(adapter);
        }
    }

    /**
     * Returns true when the file picker was shown and false when a permission request was issued
     * instead, in which case no picker is opened on this call. Request code 1 identifies the
     * request in the result callback.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                // The picker starts at the root of external storage and, with the suffix filter,
                // offers only names ending in ".m3u"; getContext() must be an Activity for the
                // cast.
                FileDialog fileDialog = new FileDialog((Activity) getContext(), Environment.getExternalStorageDirectory());
                fileDialog.setFileEndsWith(".m3u");
                fileDialog.addFileListener(new FileDialog.FileSelectedListener() {

                    public void fileSelected(File file) {
                        // The name is left empty because a file import names the playlist from the
                        // file name, not from user input.
                        MyTaskParams params = new MyTaskParams(file.getAbsolutePath(), "");
                        new Loadata().execute(params);
                        System.out.println(file.getAbsolutePath());
                        Log.d(getClass().getName(), "selected file " + file.toString());
                        System.out.println("selected file :" + file.toString());
                    }

                });
                fileDialog.showDialog();
                Log.v("Constraints", "Permission is granted");
                return true;
            } else {

                Log.v("Constraints", "Permission is revoked");
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v("Constraints", "Permission is granted");
            FileDialog fileDialog = new FileDialog((Activity) getContext(), Environment.getExternalStorageDirectory());
            fileDialog.setFileEndsWith(".m3u");
            fileDialog.addFileListener(new FileDialog.FileSelectedListener() {

                public void fileSelected(File file) {
                    MyTaskParams params = new MyTaskParams(file.getAbsolutePath(), "");
                    new Loadata().execute(params);
                    System.out.println(file.getAbsolutePath());
                    Log.d(getClass().getName(), "selected file " + file.toString());
                    System.out.println("selected file :" + file.toString());
                }

            });
            fileDialog.showDialog();
            return true;
        }
    }

    /**
     * Imports a local .m3u file whose absolute path arrives in MyTaskParams.Path; only params[0]
     * is read.
     */
    public class Loadata extends AsyncTask<MyTaskParams, Integer, Void> {
        /**
         * Set in doInBackground and read in onPostExecute to choose between the error dialog and
         * the refreshed list.
         */
        boolean error;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progress.setVisibility(View.VISIBLE);
            rv.setVisibility(View.GONE);
        }

        @Override
        public void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            livenumber.setText("Running..." + values[0]);
        }

        @Override
        public Void doInBackground(MyTaskParams... params) {
            String path = params[0].Path;
            // The parser returning null is taken as failure; a non-null list, even an empty one,
            // counts as success.
            ArrayList<Chaine_model> chaine_models = new M3UParser().parse(path);
            if (chaine_models != null) {
                // A playlist already stored under the same path is deleted first, so re-importing
                // a file replaces it instead of adding a duplicate row.
                if (db.checkplaylist(path)) {
                    db.delete(path);
                    // The display name is the part after the last slash, so "/sdcard/tv/list.m3u"
                    // gives "list.m3u"; with no slash lastIndexOf returns -1 and the whole path is
                    // kept.
                    String filenamefromuri = path.substring(path.lastIndexOf("/") + 1, path.length());
                    db.Insert_Playlist(path, filenamefromuri);
                    // Each import, new or replaced, inserts the same category values 0, "play1"
                    // and "nothing".
                    db.Insert_Cat(0, "play1", "nothing");
                    db.Insert_chaine(chaine_models, path, livenumber, countfile, getActivity());
                } else {
                    String filenamefromuri = path.substring(path.lastIndexOf("/") + 1, path.length());
                    db.Insert_Playlist(path, filenamefromuri);
                    db.Insert_Cat(0, "play1", "nothing");
                    db.Insert_chaine(chaine_models, path, livenumber, countfile, getActivity());
                }
                error = false;
            } else {
                error = true;
                System.out.println("error connection please try again");
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            // On failure the list is restored and a cancelable dialog explains the error; its OK
            // button only changes the progress visibility again.
            if (error) {
                progress.setVisibility(View.GONE);
                rv.setVisibility(View.VISIBLE);
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getContext());
                builder.setMessage("Please check your connection or your IPTV File source provider");
                builder.setTitle("Error parsing");
                builder.setCancelable(true);
                builder.setPositiveButton(
                        "OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                progress.setVisibility(View.INVISIBLE);
                            }
                        });
                androidx.appcompat.app.AlertDialog alertDialog = builder.create();
                alertDialog.show();
            } else {
                progress.setVisibility(View.GONE);
                rv.setVisibility(View.VISIBLE);
                System.out.println("process done");
                // Reloads from the database rather than reusing newlist, so the new or replaced
                // playlist appears in the list.
                adapter = new amazingiptvplayerPlayListAdapter(getActivity(), db.getAllPlaylist(), viewPager);
                rv.setAdapter(adapter);
                // Refreshes the other pages of the pager; this throws if viewPager or its adapter
                // is still null.
                viewPager.getAdapter().notifyDataSetChanged();
                livenumber.setText("N/A");
                countfile.setText("N/A");
            }
        }
    }

    /**
     * Same permission handling as isStoragePermissionGranted, but opens a dialog that takes a URL
     * and a playlist name and hands them to Loadatafromurl.
     */
    public boolean isStoragePermissionGrantedForUrl() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                final AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                // Inflated with a null parent because the dialog supplies the layout parent once
                // setView is applied.
                View mView = getLayoutInflater().inflate(R.layout.urladdlayout, null);
                // The etEmail field holds the playlist URL and etPassword holds the playlist name.
                final EditText etUrl = mView.findViewById(R.id.etEmail);
                final EditText etName = mView.findViewById(R.id.etPassword);
                Playlistname = etName.getText().toString();
                Button btnAdd = mView.findViewById(R.id.btnLogin);
                alert.setView(mView);
                final AlertDialog alertDialog = alert.create();
                alertDialog.show();

                btnAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // In this branch only the URL is required; an empty name is passed on and
                        // the task then builds a dated default name.
                        if (!etUrl.getText().toString().isEmpty()) {
                            MyTaskParams taskParams = new MyTaskParams(etUrl.getText().toString(), etName.getText().toString());
                            new Loadatafromurl().execute(taskParams);
                            alertDialog.dismiss();
                        }

                    }
                });

                Log.v("Constraints", "Permission is granted");
                return true;
            } else {

                Log.v("Constraints", "Permission is revoked");
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v("Constraints", "Permission is granted");
            final AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
            View mView = getLayoutInflater().inflate(R.layout.urladdlayout, null);
            final EditText etUrl = mView.findViewById(R.id.etEmail);
            final EditText etName = mView.findViewById(R.id.etPassword);
            Button btnAdd = mView.findViewById(R.id.btnLogin);
            alert.setView(mView);
            final AlertDialog alertDialog = alert.create();
            alertDialog.show();

            btnAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In this branch both URL and name must be filled; otherwise an error toast is
                    // shown and the dialog stays open.
                    if (!etUrl.getText().toString().isEmpty() && !etName.getText().toString().isEmpty()) {
                        MyTaskParams taskParams = new MyTaskParams(etUrl.getText().toString(), etName.getText().toString());
                        new Loadatafromurl().execute(taskParams);
                        Toast.makeText(getActivity(), R.string.success_login_msg, Toast.LENGTH_SHORT).show();
                        alertDialog.dismiss();
                    } else {
                        Toast.makeText(getActivity(), R.string.error_login_msg, Toast.LENGTH_SHORT).show();
                    }

                }
            });
            return true;
        }
    }

    /**
     * Static so it keeps no reference to the fragment; it only carries the source path or URL and
     * the user-given name to a task.
     */
    private static class MyTaskParams {
        String Path;
        String PlaylistName;

        MyTaskParams(String Path, String PlaylistName) {
            this.Path = Path;
            this.PlaylistName = PlaylistName;

        }
    }

    /**
     * Downloads and imports a playlist from a URL, following the same replace-then-insert steps as
     * Loadata but with a user-chosen or dated name.
     */
    public class Loadatafromurl extends AsyncTask<MyTaskParams, Integer, Void> {
        boolean error;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progress.setVisibility(View.VISIBLE);
            rv.setVisibility(View.GONE);
            // Clears the count label and shows a waiting message because nothing else updates the
            // labels until the download and parse have begun.
            livenumber.setText("Please wait downloading...");
            countfile.setText("");
        }

        @Override
        public void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            livenumber.setText("Running..." + values[0]);
        }

        @Override
        public Void doInBackground(MyTaskParams... params) {
            String path = params[0].Path;
            String playlistName = params[0].PlaylistName;
            // M3UParserurl fetches and parses the remote list; null means the download or parse
            // failed and leads to the error dialog.
            ArrayList<Chaine_model> chaine_models = new M3UParserurl().parse(path);
            if (chaine_models != null) {
                // Replacement is keyed on the URL, so adding the same URL again deletes the stored
                // playlist before inserting the new one.
                if (db.checkplaylist(path)) {
                    db.delete(path);
                    // With no name given, the playlist is named with a prefix plus today's date
                    // formatted as a four-digit year, two-digit month and two-digit day separated
                    // by slashes.
                    if (playlistName.isEmpty()) {
                        SimpleDateFormat s = new SimpleDateFormat("yyyy/MM/dd");
                        Date date = new Date();
                        String format = s.format(date);
                        db.Insert_Playlist(path, "IPTV Playlist :" + format);
                    } else {
                        db.Insert_Playlist(path, playlistName);
                    }
                    db.Insert_Cat(0, "play1", "nothing");
                    db.Insert_chaine(chaine_models, path, livenumber, countfile, getActivity());
                    // Logs the stored count that playlistcount returns for this URL after the
                    // channels are inserted.
                    System.out.println("line num :" + db.playlistcount(path));
                } else {
                    if (playlistName.isEmpty()) {
                        SimpleDateFormat s = new SimpleDateFormat("yyyy/MM/dd");
                        Date date = new Date();
                        String format = s.format(date);
                        db.Insert_Playlist(path, "IPTV Playlist: " + format);
                    } else {
                        db.Insert_Playlist(path, playlistName);
                    }
                    db.Insert_Cat(0, "play1", "nothing");
                    db.Insert_chaine(chaine_models, path, livenumber, countfile, getActivity());

                    System.out.println("line num :" + db.playlistcount(path));
                }
                error = false;
            } else {
                System.out.println("error connection please try again");
                error = true;
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            // Same recovery as the file import, with a message that points at the URL source
            // instead of the file.
            if (error) {
                progress.setVisibility(View.GONE);
                rv.setVisibility(View.VISIBLE);
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getContext());
                builder.setMessage("Please check your connection or your IPTV URL source provider");
                builder.setTitle("Error parsing");
                builder.setCancelable(true);
                builder.setPositiveButton(
                        "OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                progress.setVisibility(View.INVISIBLE);
                            }
                        });
                androidx.appcompat.app.AlertDialog alertDialog = builder.create();
                alertDialog.show();
            } else {
                progress.setVisibility(View.GONE);
                rv.setVisibility(View.VISIBLE);
                System.out.println("process done");
                // Rebuilds the adapter from a fresh database read so the imported URL playlist
                // shows, then refreshes the pager's adapter the same way as the file import.
                adapter = new amazingiptvplayerPlayListAdapter(getActivity(), db.getAllPlaylist(), viewPager);
                rv.setAdapter(adapter);
                viewPager.getAdapter().notifyDataSetChanged();
                livenumber.setText("N/A");
                countfile.setText("N/A");
            }
        }
    }
}
