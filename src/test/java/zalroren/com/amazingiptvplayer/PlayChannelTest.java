/*
 * Checks what tapping a channel on the home screen starts under Robolectric. With the default
 * settings, a tap in the list layout starts PlayerActivity. The test then builds that activity
 * from the captured intent and reads its title and the URI its VideoView was given. A second test
 * turns off the internal player in SettingsActivity and chooses external player "2". A grid tap
 * then gives a store link while that player's package is unknown to the package manager, and a
 * view intent aimed at the package once it is registered.
 */
package zalroren.com.amazingiptvplayer;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.preference.SwitchPreference;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zalroren.com.amazingiptvplayer.AppDriver.choose;
import static zalroren.com.amazingiptvplayer.AppDriver.menu;
import static zalroren.com.amazingiptvplayer.AppDriver.page;

@RunWith(RobolectricTestRunner.class)
public class PlayChannelTest {
    private HomeActivity activity;

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so each one taps a freshly started home screen.
        activity = AppDriver.startWithThreeChannels();
    }

    /**
     * Clicks the grid cell at the given position and returns the intent that click started;
     * getNextStartedActivity takes the intent off the queue, so two calls in a row each see only
     * their own tap.
     */
    private Intent tapGridChannel(int position) {
        ((GridView) page(activity).findViewById(R.id.gridview)).getChildAt(position).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void tapPlaysTheChannelInTheInternalPlayer() {
        // The layout menu choice comes first so the page holds the RecyclerView looked up on the
        // next line.
        choose(menu(activity), R.id.listview);
        ((RecyclerView) page(activity).findViewById(R.id.myRecycler)).findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());

        // setup() runs create, start and resume, so the player's content view exists before it is
        // read.
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, play).setup().get();
        assertEquals("Arte", player.getTitle());
        // The VideoView is read as the first child of the content frame.
        VideoView video = (VideoView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://127.0.0.1:9/arte", shadowOf(video).getVideoURIString());
    }

    @Test
    public void externalPlayerChosenInSettingsGetsTheStreamOrItsStorePage() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // Confirms the defaults first: internal player on, external choice "0".
        assertTrue(prefs.getBoolean("checkinternal", false));
        assertEquals("0", prefs.getString("externalplayerchose", null));
        ((SwitchPreference) settings.findPreference("checkinternal")).setChecked(false);
        ((ListPreference) settings.findPreference("externalplayerchose")).setValue("2");

        // The package is not yet known to the shadow package manager here, so the tap yields a
        // store details link for it.
        Intent store = tapGridChannel(0);
        assertEquals(Uri.parse("market://details?id=org.videolan.vlc"), store.getData());

        // Registering an activity with a MAIN/LAUNCHER filter makes the package count as installed
        // for the next tap.
        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        ComponentName vlc = new ComponentName("org.videolan.vlc", "org.videolan.vlc.StartActivity");
        packages.addActivityIfNotPresent(vlc);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(vlc, launcher);
        Intent view = tapGridChannel(0);
        assertEquals("org.videolan.vlc", view.getPackage());
        assertEquals(Uri.parse("http://127.0.0.1:9/bbc"), view.getData());
        assertEquals("video/*", view.getType());
        assertEquals("BBC News", view.getStringExtra("title"));
    }
}
