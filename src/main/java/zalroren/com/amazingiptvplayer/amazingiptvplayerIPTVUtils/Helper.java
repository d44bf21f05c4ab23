package zalroren.com.amazingiptvplayer.amazingiptvplayerIPTVUtils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class Helper {

    /**
     * Opens the stream as video in the player with that package name, passing the title along.
     * When that package is not installed, its store page opens instead.
     */
    public static void startNewActivity(Context context, String packageName, String url, String title) {
        Intent intent;
        if (context.getPackageManager().getLaunchIntentForPackage(packageName) == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        } else {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse(url), "video/*");
            intent.setPackage(packageName);
            intent.putExtra("title", title);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
