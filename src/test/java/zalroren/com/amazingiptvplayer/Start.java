package zalroren.com.amazingiptvplayer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/**
 * Starts the app as its launcher would, under Robolectric: HomeActivity, each tab selected in
 * turn, printing the tab titles and the rows shown, and saving a PNG of the screen for each tab.
 * With -Dm3u=FILE it first imports that playlist through the Playlist tab, as a person would.
 * Run it with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        HomeActivity activity = AppDriver.start();
        String m3u = System.getProperty("m3u");
        if (m3u != null) {
            File file = new File(m3u);
            AppDriver.importFile(activity, AppDriver.writeM3u(file.getName(), new String(Files.readAllBytes(file.toPath()), "UTF-8")));
        }
        TabLayout tabs = activity.findViewById(R.id.sliding_tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            AppDriver.selectTab(activity, i);
            System.out.println("Tab " + tabs.getTabAt(i).getText().toString().trim() + ":");
            for (String text : AppDriver.texts(AppDriver.page(activity))) {
                System.out.println("  " + text);
            }
            File png = new File("target/screen-tab" + i + ".png").getAbsoluteFile();
            View screen = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("  Screenshot: " + png);
        }
    }
}
