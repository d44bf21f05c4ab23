/*
 * Drives playlist import end to end on HomeActivity through the Playlist tab's file chooser and
 * its Add URL dialog. A local HttpServer serves the playlist for URL imports. The tests also cover
 * a refused storage permission, missing sources, and DatabaseHelper's channel insert with its
 * progress views. Results are read back as the visible texts of the current page or through
 * DatabaseHelper queries, and settle() is called after each action whose effects the next
 * assertion reads. The server is bound in setUp and stopped in tearDown, so every test gets its
 * own port.
 */
package zalroren.com.amazingiptvplayer;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import zalroren.com.amazingiptvplayer.amazingiptvplayerDatabaseHelper.DatabaseHelper;
import zalroren.com.amazingiptvplayer.amazingiptvplayerIPTVUtils.M3UParser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zalroren.com.amazingiptvplayer.AppDriver.choose;
import static zalroren.com.amazingiptvplayer.AppDriver.menu;
import static zalroren.com.amazingiptvplayer.AppDriver.page;
import static zalroren.com.amazingiptvplayer.AppDriver.pick;
import static zalroren.com.amazingiptvplayer.AppDriver.selectTab;
import static zalroren.com.amazingiptvplayer.AppDriver.settle;
import static zalroren.com.amazingiptvplayer.AppDriver.texts;

@RunWith(RobolectricTestRunner.class)
public class PlaylistImportTest {
    /**
     * Three entries in a fixed order (BBC News, Arte, Sport One), and only the first has a logo.
     * Assertions throughout rely on that order and on a media count of 3.
     */
    static final String THREE = "#EXTM3U\n"
            + "#EXTINF:-1 tvg-logo=\"http://127.0.0.1:9/bbc.png\",BBC News\nhttp://127.0.0.1:9/bbc\n"
            + "#EXTINF:-1,Arte\nhttp://127.0.0.1:9/arte\n"
            + "#EXTINF:-1,Sport One\nhttp://127.0.0.1:9/sport\n";

    private HomeActivity activity;
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        activity = AppDriver.start();
        // Port 0 lets the system pick a free port; url() reads the real one back, so tests never
        // use a fixed port.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Only this path has a handler, and a query string still matches it; any other path, such
        // as /missing.m3u, gets HttpServer's default 404.
        server.createContext("/tv.m3u", exchange -> {
            byte[] body = THREE.getBytes("UTF-8");
            // The length is sent up front because the whole body is already in memory.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        // A delay of 0 stops the server at once, so tests do not wait on it.
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private View row(int position) {
        RecyclerView rv = page(activity).findViewById(R.id.myRecycler);
        // Only works for rows already laid out; findViewHolderForAdapterPosition gives null for
        // others.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private int icon(int position) {
        ImageView image = row(position).findViewById(R.id.image_view);
        // Yields the drawable's resource id, which tells a file playlist row (file_document) from
        // a URL one (ic_link_black_24dp).
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    private static String errorTitle() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Gives null when the latest dialog is no longer showing, so a hidden error dialog does
        // not match "Error parsing".
        return dialog.isShowing() ? ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString() : null;
    }

    /** Opens "Add URL" on the Playlist tab, types the URL and the name, and presses the button. */
    private AlertDialog importUrl(String url, String name) {
        // The permission is granted first so the menu action opens the dialog; without it only a
        // permission request follows, as refusedStorageOpensNothing shows.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        selectTab(activity, 2);
        choose(menu(activity), R.id.addurl);
        // The URL goes into etEmail and the playlist name into etPassword.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.etEmail)).setText(url);
        ((EditText) dialog.findViewById(R.id.etPassword)).setText(name);
        dialog.findViewById(R.id.btnLogin).performClick();
        settle();
        // The dialog is returned so a caller can check whether it stayed open.
        return dialog;
    }

    @Test
    public void fileImportListsThePlaylistAndItsChannelsUntilDeleted() throws Exception {
        File file = AppDriver.writeM3u("three.m3u", THREE);
        AppDriver.importFile(activity, file);
        // A row shows the name, the path and the count, in that order.
        assertEquals(Arrays.asList("three.m3u", file.getAbsolutePath(), "Media count : 3"), texts(page(activity)));
        assertEquals(R.drawable.file_document, icon(0));

        row(0).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        SinglePlaylist single = Robolectric.buildActivity(SinglePlaylist.class, open).setup().get();
        settle();
        // Only the first three texts are compared, since the screen may show more after them.
        assertEquals(Arrays.asList("BBC News", "Arte", "Sport One"), texts(single.getWindow().getDecorView()).subList(0, 3));
        // A favourite added on the playlist's screen shows on the home screen's Favorites tab.
        RecyclerView channels = AppDriver.find(single.getWindow().getDecorView(), RecyclerView.class);
        // Position 1 is Arte, the channel the Favorites tab should then list alone.
        channels.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.addtofav, 0);
        settle();
        selectTab(activity, 1);
        assertEquals(Collections.singletonList("Arte"), texts(page(activity)));

        // The same file again replaces the playlist rather than adding a second one.
        AppDriver.importFile(activity, file);
        assertEquals(Arrays.asList("three.m3u", file.getAbsolutePath(), "Media count : 3"), texts(page(activity)));
        selectTab(activity, 0);
        assertEquals(Arrays.asList("BBC News", "Arte", "Sport One"), texts(page(activity)));

        selectTab(activity, 2);
        // performLongClick returns true only if a listener consumed the press, which must happen
        // for the row's popup to exist.
        assertTrue("the long press is consumed", row(0).performLongClick());
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The action_settings item of the row's popup is the one that deletes the playlist.
        popup.getMenu().performIdentifierAction(R.id.action_settings, 0);
        settle();
        assertEquals(Collections.emptyList(), texts(page(activity)));
        selectTab(activity, 0);
        // With no playlist left, tab 0 falls back to its prompt text.
        assertEquals(Collections.singletonList("Please add your IPTV  'M3U file' or 'URL' from playlist Tab."), texts(page(activity)));
    }

    @Test
    public void chooserShowsFoldersAndPlaylistsAndGoesUp() throws Exception {
        AppDriver.writeM3u("tv/two.m3u", THREE);
        AppDriver.writeM3u("tv/notes.txt", "");
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        selectTab(activity, 2);
        page(activity).findViewById(R.id.addfilel).performClick();
        pick("tv");
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        // Two entries, ".." and two.m3u, so notes.txt is not listed.
        assertEquals(2, chooser.getListView().getAdapter().getCount());
        // Going up and back into tv checks that the chooser can leave a folder and re-enter it.
        pick("..");
        pick("tv");
        pick("two.m3u");
        settle();
        assertEquals("Media count : 3", texts(page(activity)).get(2));
    }

    @Test
    public void refusedStorageOpensNothing() {
        selectTab(activity, 2);
        // Without a granted permission, neither opening the menu nor choosing addfile shows a
        // dialog; a permission request is made instead.
        page(activity).findViewById(R.id.addurll).performClick();
        choose(menu(activity), R.id.addfile);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void unreadableFileShowsTheErrorAndKeepsTheList() throws Exception {
        File file = AppDriver.writeM3u("gone.m3u", THREE);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        selectTab(activity, 2);
        choose(menu(activity), R.id.addfile);
        // Deleted after the chooser has listed it, so the pick points at a file that no longer
        // exists.
        assertTrue(file.delete());
        pick("gone.m3u");
        settle();
        assertEquals("Error parsing", errorTitle());
        assertEquals(Collections.emptyList(), texts(page(activity).findViewById(R.id.myRecycler)));
        // Confirms that the parser returns null for a path that cannot be read.
        assertNull(new M3UParser().parse(file.getPath()));
    }

    @Test
    public void importProgressCountsChannelsFromOne() throws Exception {
        TextView done = new TextView(activity);
        TextView total = new TextView(activity);
        DatabaseHelper db = new DatabaseHelper(activity);
        // The same helper is read while the import runs, as the channel list and the count do.
        done.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            public void afterTextChanged(Editable s) {
                db.getAllChaine();
                db.playlistcount("p");
            }
        });
        // The playlist row and a category row are inserted before the channels that belong to
        // playlist "p".
        db.Insert_Playlist("p", "p");
        db.Insert_Cat(0, "play1", "nothing");
        db.Insert_chaine(new M3UParser().parse(AppDriver.writeM3u("p.m3u", THREE).getPath()), "p", done, total, activity);
        settle();
        // Counting from one means the last channel sets done to 3, equal to total, rather than 2.
        assertEquals("3 of 3", done.getText() + " of " + total.getText());
        assertEquals(3, db.playlistcount("p"));
    }

    @Test
    public void urlImportNamesThePlaylistOrDatesIt() {
        importUrl(url("/tv.m3u"), "My TV");
        assertEquals(Arrays.asList("My TV", url("/tv.m3u"), "Media count : 3"), texts(page(activity)));
        assertEquals(R.drawable.ic_link_black_24dp, icon(0));

        importUrl(url("/tv.m3u?again"), "");
        // An empty name makes the playlist title "IPTV Playlist: " plus the date in yyyy/MM/dd
        // form.
        String today = new SimpleDateFormat("yyyy/MM/dd").format(new Date());
        // Texts 3 to 5 are the second row, the first taking 0 to 2.
        assertEquals(Arrays.asList("IPTV Playlist: " + today, url("/tv.m3u?again"), "Media count : 3"), texts(page(activity)).subList(3, 6));

        // The same URL again replaces its playlist.
        importUrl(url("/tv.m3u"), "");
        // The query string made the second URL distinct, so two playlists with three channels each
        // remain after the third import.
        assertEquals(2, new DatabaseHelper(activity).getAllPlaylist().size());
        assertEquals(6, new DatabaseHelper(activity).getAllChaine().size());
    }

    @Test
    public void failedOrEmptyUrlImportsNothing() {
        // The server answers 404 for this path, which shows the error dialog and adds no row.
        importUrl(url("/missing.m3u"), "Missing");
        assertEquals("Error parsing", errorTitle());
        assertEquals(Collections.emptyList(), texts(page(activity).findViewById(R.id.myRecycler)));

        AlertDialog dialog = importUrl("", "Empty");
        // An empty URL leaves the dialog showing and stores no playlist.
        assertTrue("an empty URL keeps the dialog open", dialog.isShowing());
        assertEquals(Collections.emptyList(), new DatabaseHelper(activity).getAllPlaylist());
    }
}
