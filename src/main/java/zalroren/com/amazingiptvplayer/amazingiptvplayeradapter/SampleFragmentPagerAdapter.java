/*
 * Supplies three pages to a ViewPager from a caller-supplied fragment list, and builds each tab
 * label as an icon drawn above its title text. A notifyDataSetChanged on this adapter makes the
 * pager call getItemPosition for each fragment, which refreshes the Channels and Favorites
 * fragments in place. The list adapter relies on this path after toggling a favourite.
 */
package zalroren.com.amazingiptvplayer.amazingiptvplayeradapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

import zalroren.com.amazingiptvplayer.R;
import zalroren.com.amazingiptvplayer.amazingiptvplayerIPTVFragments.AllChannelFrag;
import zalroren.com.amazingiptvplayer.amazingiptvplayerIPTVFragments.FavFragment;

public class SampleFragmentPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Fixed page count: the fragments list must hold at least three entries, ordered like the icon
     * and title arrays.
     */
    final int PAGE_COUNT = 3;
    private int[] imageResId = {
            R.drawable.ic_live_tv_black_24dp,
            R.drawable.heart_outline,
            R.drawable.playlist_play
    };
    private String[] tabTitles = {"Channels", "Favorites", "Playlist"};
    /**
     * Raw list, cast to Fragment in getItem; index i must hold the fragment for tab i.
     */
    private final List fragments;
    private Fragment mCurrentFragment;
    private Context context;


    public SampleFragmentPagerAdapter(FragmentManager fm, List fragments, Context context) {
        super(fm);
        this.context = context;
        this.fragments = fragments;

    }

    public Fragment getCurrentFragment() {
        return mCurrentFragment;
    }

    @Override

    public Fragment getItem(int position) {
        return ((Fragment) fragments.get(position));
    }

    @Override
    public int getCount() {

        return PAGE_COUNT;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Generate title based on item position
        Drawable image = ContextCompat.getDrawable(context.getApplicationContext(), imageResId[position]);
        // Bounds must be set before the drawable goes into an ImageSpan, otherwise it has zero
        // size and draws nothing.
        image.setBounds(0, 0, image.getIntrinsicWidth(), image.getIntrinsicHeight());
        // Replace blank spaces with image icon
        String tabTitle = tabTitles[position];
        // The two leading spaces are placeholders for the icon. For position 1 the text is "
        // \nFavorites": indexes 0 and 1 are replaced by the second icon, and the title follows on
        // the next line.
        SpannableString sb = new SpannableString("  \n" + tabTitle);
        ImageSpan imageSpan = new ImageSpan(image);
        sb.setSpan(imageSpan, 0, 2, Spanned.SPAN_INTERMEDIATE);
        return sb;

    }

    /**
     * Logs, then starts the same refresh path as calling notifyDataSetChanged directly.
     */
    private void notifyViewPagerDataSetChanged() {
        Log.d("", "\nnotifyDataSetChanged()");
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        System.out.println("is updated");
        // Any fragment that is neither type gets no refresh call.
        if (object instanceof AllChannelFrag) {
            ((AllChannelFrag) object).update();
        }
        if (object instanceof FavFragment) {
            ((FavFragment) object).updateFav();
        }
        // The base implementation keeps every fragment in place. A notifyDataSetChanged on this
        // adapter therefore refreshes Channels and Favorites through update() and updateFav()
        // without recreating them.
        return super.getItemPosition(object);
    }

}
