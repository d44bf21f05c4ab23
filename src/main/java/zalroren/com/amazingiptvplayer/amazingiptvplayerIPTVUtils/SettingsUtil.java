package zalroren.com.amazingiptvplayer.amazingiptvplayerIPTVUtils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SettingsUtil  {

    /**
     Returns the app's shared preferences
     @param context The context
     @return The app's shared preferences
     */
    public static SharedPreferences getPreferences(Context context)  {
        // Every helper here uses the default preference file, so keys are shared with anything
        // else reading that file.
        return PreferenceManager.getDefaultSharedPreferences(context);
    }


    /**
     Retrieves a String-based user preference
     @param context The context
     @param option The option name
     @param defaultVal The default value
     @return The option value
     */
    public static String getStringOption(Context context, String option, String defaultVal) {
        // There is no null check here, unlike the setters, so the context must be non-null. A key
        // already stored with a non-String type makes getString throw ClassCastException.
        return getPreferences(context).getString(option, defaultVal);
    }

    /**
     Sets a String-based user preference
     @param context The context
     @param option The option name
     @param value The value
     */
    public static void setOption(Context context, String option, String value) {
        // A null context turns the write into a silent no-op instead of an exception.
        if (context != null) {
            SharedPreferences preferences = getPreferences(context.getApplicationContext());
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(option, value);
            // commit() writes to disk synchronously, so the value is stored when this returns;
            // avoid calling it on hot UI paths.
            editor.commit();
        }
    }

    /**
     Retrieves a preference specified by option
     @param context The application context
     @param option The option
     @param defaultVal The default value
     @return The preference
     */
    public static int getIntOption(Context context, String option,int defaultVal) {
        // The context must be non-null here too. A key stored as a String, for example by
        // setOption, makes getInt throw ClassCastException.
        return getPreferences(context).getInt(option,defaultVal);
    }

    /**
     * Store an integer value in the program preference file.
     * @param context A context to access the preferences.
     * @param option The name of the preference to modify.
     * @param value The new value for the preference.
     */
    public static void setOptionInt(Context context, String option, int value) {
        if (context != null) {
            SharedPreferences prefs = getPreferences(context.getApplicationContext());
            SharedPreferences.Editor edit = prefs.edit();
            edit.putInt(option, value);
            edit.commit();
        }
    }

}
