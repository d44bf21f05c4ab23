package zalroren.com.amazingiptvplayer;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.Arrays;

import zalroren.com.amazingiptvplayer.amazingiptvplayerIPTVFragments.AllChannelFrag;
import zalroren.com.amazingiptvplayer.amazingiptvplayerIPTVFragments.FavFragment;
import zalroren.com.amazingiptvplayer.amazingiptvplayerIPTVFragments.PlayListFrag;
import zalroren.com.amazingiptvplayer.amazingiptvplayeradapter.SampleFragmentPagerAdapter;

/**
 * The launcher: the Channels, Favorites and Playlist tabs over one pager. The pages refresh each
 * other through this pager's adapter.
 */
public class HomeActivity extends AppCompatActivity {
    /**
     * Static so that a playlist's screen, opened above this one, refreshes these tabs too.
     */
    static ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(new SampleFragmentPagerAdapter(getSupportFragmentManager(),
                Arrays.asList(new AllChannelFrag(), new FavFragment(), new PlayListFrag()), this));
        ((TabLayout) findViewById(R.id.sliding_tabs)).setupWithViewPager(viewPager);
    }

    public ViewPager getViewPager() {
        return viewPager;
    }
}
