package zalroren.com.amazingiptvplayer;

import android.Manifest;
import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.ActionMenuView;

import com.google.android.material.tabs.TabLayout;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import zalroren.com.amazingiptvplayer.amazingiptvplayeradapter.SampleFragmentPagerAdapter;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app under Robolectric as a person would: starts the launcher, lets its delayed and
 * background work run, taps menu items and reads what the screen shows.
 */
final class AppDriver {

    static HomeActivity start() {
        Robolectric.setupContentProvider(PicassoProvider.class, "zalroren.com.amazingiptvplayer.com.squareup.picasso");
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle();
        return activity;
    }

    /** Starts the launcher, imports a playlist of three channels and shows the Channels tab. */
    static HomeActivity startWithThreeChannels() throws Exception {
        HomeActivity activity = start();
        importFile(activity, writeM3u("three.m3u", PlaylistImportTest.THREE));
        selectTab(activity, 0);
        return activity;
    }

    /** Lets the delayed loads, their background work and their results run. */
    static void settle() {
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        for (int i = 0; i < 40 || (tasks.getActiveCount() > 0 && i < 3000); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void selectTab(HomeActivity activity, int tab) {
        ((TabLayout) activity.findViewById(R.id.sliding_tabs)).getTabAt(tab).select();
        settle();
    }

    /** The view of the page that the pager shows. */
    static View page(HomeActivity activity) {
        SampleFragmentPagerAdapter adapter = (SampleFragmentPagerAdapter) activity.getViewPager().getAdapter();
        return adapter.getItem(activity.getViewPager().getCurrentItem()).getView();
    }

    /** The action bar's menu, with the items of the page shown. */
    static Menu menu(HomeActivity activity) {
        return find(activity.getWindow().getDecorView(), ActionMenuView.class).getMenu();
    }

    static void choose(Menu menu, int id) {
        menu.performIdentifierAction(id, 0);
        settle();
    }

    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of the TextViews shown below view, one line each. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                texts.add(((TextView) view).getText().toString().replace("\n", " ").trim());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return texts;
    }

    /** Writes an M3U file into external storage, where the chooser opens. */
    static File writeM3u(String name, String text) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes("UTF-8"));
        }
        return file;
    }

    /** Grants storage, opens the Playlist tab's "Add M3U file" and picks the file in the chooser. */
    static void importFile(HomeActivity activity, File file) {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        selectTab(activity, 2);
        choose(menu(activity), R.id.addfile);
        pick(file.getName());
        settle();
    }

    /** Taps the entry with that name in the chooser that shows. */
    static void pick(String name) {
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        ListAdapter entries = chooser.getListView().getAdapter();
        for (int i = 0; i < entries.getCount(); i++) {
            if (entries.getItem(i).toString().equals(name)) {
                shadowOf(chooser).clickOnItem(i);
                return;
            }
        }
        throw new AssertionError(name + " is not in the chooser");
    }
}
