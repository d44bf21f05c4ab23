/*
 * Tests the launcher before any playlist exists: each tab's title and icon, the hint each empty
 * page shows, which menu items each tab offers, and that Rate Us and Settings start the expected
 * activities. A second test sets a search and switches to list view on two tabs before the delayed
 * channel load runs, and checks that the list mode survives that load.
 */
package zalroren.com.amazingiptvplayer;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static zalroren.com.amazingiptvplayer.AppDriver.choose;
import static zalroren.com.amazingiptvplayer.AppDriver.menu;
import static zalroren.com.amazingiptvplayer.AppDriver.page;
import static zalroren.com.amazingiptvplayer.AppDriver.selectTab;
import static zalroren.com.amazingiptvplayer.AppDriver.settle;
import static zalroren.com.amazingiptvplayer.AppDriver.texts;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    private static int icon(CharSequence text) {
        // Tab titles and hints begin with an ImageSpan within their first two characters; the test
        // takes the first span's drawable resource id.
        ImageSpan[] icons = ((Spanned) text).getSpans(0, 2, ImageSpan.class);
        return shadowOf(icons[0].getDrawable()).getCreatedFromResId();
    }

    @Test
    public void threeTabsEachWithItsIconScreenAndMenu() {
        HomeActivity activity = AppDriver.start();
        TabLayout tabs = activity.findViewById(R.id.sliding_tabs);
        String[] titles = {"Channels", "Favorites", "Playlist"};
        int[] icons = {R.drawable.ic_live_tv_black_24dp, R.drawable.heart_outline, R.drawable.playlist_play};
        for (int i = 0; i < 3; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString().trim());
            assertEquals(icons[i], icon(tabs.getTabAt(i).getText()));
        }

        // With no playlist, the Channels page shows only this hint.
        assertEquals(Collections.singletonList("Please add your IPTV  'M3U file' or 'URL' from playlist Tab."), texts(page(activity)));
        assertEquals(R.drawable.television_classic_off, icon(((TextView) page(activity).findViewById(R.id.tuto)).getText()));
        assertNotNull(menu(activity).findItem(R.id.action_search));
        choose(menu(activity), R.id.RateUs);
        // Rate Us opens a store page through a market URI.
        assertEquals(Uri.parse("market://details?id=haugenregenerator.com.iptvwatch"), shadowOf(activity).getNextStartedActivity().getData());

        selectTab(activity, 1);
        assertEquals(Collections.singletonList("Please long press on channel and  select 'Add to favorites' from Menu."), texts(page(activity)));
        assertEquals(R.drawable.heart_off, icon(((TextView) page(activity).findViewById(R.id.tuto)).getText()));

        selectTab(activity, 2);
        Menu menu = menu(activity);
        // The Playlist tab has no search item but offers adding a URL.
        assertNull(menu.findItem(R.id.action_search));
        assertNotNull(menu.findItem(R.id.addurl));
        choose(menu, R.id.Setting);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
    }

    @Test
    public void searchAndViewToggleBeforeTheDelayedLoadAreKept() {
        // Built without AppDriver.start, which would settle and run the delayed load before the
        // query and toggle are set.
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        for (int tab = 0; tab < 2; tab++) {
            activity.getViewPager().setCurrentItem(tab, false);
            // idle runs only what is due now, so the menu read next belongs to the newly shown tab
            // while its channels are still unloaded.
            shadowOf(Looper.getMainLooper()).idle();
            ((SearchView) menu(activity).findItem(R.id.action_search).getActionView()).setQuery("a", false);
            menu(activity).performIdentifierAction(R.id.listview, 0);
        }
        settle();
        // After the load, the shown tab is Favorites, still in list mode; Channels is checked
        // next.
        assertEquals(View.VISIBLE, page(activity).findViewById(R.id.myRecycler).getVisibility());
        selectTab(activity, 0);
        assertEquals(View.VISIBLE, page(activity).findViewById(R.id.myRecycler).getVisibility());
    }
}
