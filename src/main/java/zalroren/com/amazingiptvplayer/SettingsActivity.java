package zalroren.com.amazingiptvplayer;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The player settings in the default shared preferences: "checkinternal" and
 * "externalplayerchose", which the channel adapters read.
 */
public class SettingsActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
