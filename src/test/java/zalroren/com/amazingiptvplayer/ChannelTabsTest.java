/*
 * Tests the Channels and Favorites tabs after a three-channel playlist is imported: search, grid
 * and list switching, keeping that choice per tab across restarts, and toggling favourites by long
 * press. Each test drives the screen through AppDriver and compares the visible TextView texts of
 * the current page. The helpers read the search view and the view-toggle icon from the action
 * bar's menu.
 */
package zalroren.com.amazingiptvplayer;

import android.view.View;
import android.widget.GridView;
import android.widget.PopupMenu;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static zalroren.com.amazingiptvplayer.AppDriver.choose;
import static zalroren.com.amazingiptvplayer.AppDriver.menu;
import static zalroren.com.amazingiptvplayer.AppDriver.page;
import static zalroren.com.amazingiptvplayer.AppDriver.selectTab;
import static zalroren.com.amazingiptvplayer.AppDriver.settle;
import static zalroren.com.amazingiptvplayer.AppDriver.texts;

@RunWith(RobolectricTestRunner.class)
public class ChannelTabsTest {
    /**
     * Expected on-screen order of the three imported channels.
     */
    private static final List<String> ALL = Arrays.asList("BBC News", "Arte", "Sport One");
    private HomeActivity activity;

    @Before
    public void setUp() throws Exception {
        activity = AppDriver.startWithThreeChannels();
    }

    private void search(String text) {
        ((SearchView) menu(activity).findItem(R.id.action_search).getActionView()).setQuery(text, false);
        settle();
    }

    /**
     * texts skips hidden views, so a hidden grid or list yields an empty list.
     */
    private List<String> shown(int id) {
        return texts(page(activity).findViewById(id));
    }

    private int toggleIcon() {
        // The test treats menu item 1 as the grid/list toggle and compares the resource id its
        // icon was made from.
        return shadowOf(menu(activity).getItem(1).getIcon()).getCreatedFromResId();
    }

    /** Long-presses the channel at that position in the grid or list shown, and chooses the menu's item. */
    private String toggleFavourite(int position) {
        View grid = page(activity).findViewById(R.id.gridview);
        RecyclerView list = page(activity).findViewById(R.id.myRecycler);
        // Uses whichever of the grid and the list is visible; the list holder is looked up by
        // adapter position, so that row must be bound.
        View channel = grid.getVisibility() == View.VISIBLE ? ((GridView) grid).getChildAt(position)
                : list.findViewHolderForAdapterPosition(position).itemView;
        channel.performLongClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The title is read before the item runs, so it names the action taken: add or remove.
        String title = popup.getMenu().findItem(R.id.addtofav).getTitle().toString();
        popup.getMenu().performIdentifierAction(R.id.addtofav, 0);
        settle();
        return title;
    }

    @Test
    public void searchNarrowsGridAndListAndClearingBringsAllBack() {
        // "news" matches only "BBC News"; the empty query then restores all three in their order.
        search("news");
        assertEquals(Collections.singletonList("BBC News"), shown(R.id.gridview));
        search("");
        assertEquals(ALL, shown(R.id.gridview));

        choose(menu(activity), R.id.listview);
        // The upper-case query still matches, because the filter lower-cases both sides.
        search("ARTE");
        assertEquals(Collections.singletonList("Arte"), shown(R.id.myRecycler));
        search("");
        assertEquals(ALL, shown(R.id.myRecycler));
    }

    @Test
    public void viewModeIsKeptPerTabAcrossRestarts() {
        assertEquals(R.drawable.view_grid, toggleIcon());
        choose(menu(activity), R.id.listview);
        assertEquals(R.drawable.view_list, toggleIcon());
        assertEquals(ALL, shown(R.id.myRecycler));
        // In list mode the grid is hidden, so no texts come from it.
        assertEquals(Collections.emptyList(), shown(R.id.gridview));

        // A fresh launcher reopens Channels in list mode while Favorites still starts as a grid,
        // showing the mode is kept per tab.
        activity = AppDriver.start();
        assertEquals(ALL, shown(R.id.myRecycler));
        assertEquals(R.drawable.view_list, toggleIcon());
        selectTab(activity, 1);
        assertEquals(R.drawable.view_grid, toggleIcon());
        choose(menu(activity), R.id.listview);
        // Toggling twice returns to grid mode, and the grid is visible again.
        choose(menu(activity), R.id.gridview);
        assertEquals(R.drawable.view_grid, toggleIcon());
        assertEquals(View.VISIBLE, page(activity).findViewById(R.id.gridview).getVisibility());
    }

    @Test
    public void favouritesAreAddedOnChannelsAndRemovedOnFavorites() {
        // Position 1 is Arte, added from the grid; position 2, Sport One, is then added, removed
        // and added again from the list, so it ends as a favourite.
        assertEquals("Add to favorites", toggleFavourite(1));
        choose(menu(activity), R.id.listview);
        assertEquals("Add to favorites", toggleFavourite(2));
        assertEquals("Remove from favorites", toggleFavourite(2));
        assertEquals("Add to favorites", toggleFavourite(2));

        selectTab(activity, 1);
        // Favorites lists both favourites in channel order.
        assertEquals(Arrays.asList("Arte", "Sport One"), shown(R.id.gridview));
        search("sport");
        assertEquals(Collections.singletonList("Sport One"), shown(R.id.gridview));
        search("");
        // Position 0 in the Favorites grid is Arte, and removing it drops it from the grid at
        // once.
        assertEquals("Remove from favorites", toggleFavourite(0));
        assertEquals(Collections.singletonList("Sport One"), shown(R.id.gridview));

        choose(menu(activity), R.id.listview);
        search("one");
        assertEquals(Collections.singletonList("Sport One"), shown(R.id.myRecycler));
        // In the list filtered by "one", position 0 is Sport One; removing it leaves the filtered
        // list empty.
        assertEquals("Remove from favorites", toggleFavourite(0));
        assertEquals(Collections.emptyList(), shown(R.id.myRecycler));
    }
}
