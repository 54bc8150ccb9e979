/*
 * Shows the wallpaper's settings screen, bound to the same shared preferences file that the
 * wallpaper engine reads and listens to.
 */
package com.brilerel.aurora_free;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/** Настройки обоев: хранятся в aurora_free.SHARED_PREFS_NAME */
public class aurora_freeSettings extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is set before the screen is inflated, so each preference reads and writes that file
        // instead of the activity's default one.
        getPreferenceManager().setSharedPreferencesName(aurora_free.SHARED_PREFS_NAME);
        addPreferencesFromResource(R.xml.wallpaper_settings);
    }
}
