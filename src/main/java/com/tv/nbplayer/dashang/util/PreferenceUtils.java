/*
 * Reads and writes booleans in the app's default SharedPreferences, the same store that
 * PreferenceManager.getDefaultSharedPreferences returns.
 */
package com.tv.nbplayer.dashang.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceUtils {
    private final SharedPreferences preferences;

    public PreferenceUtils(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public boolean getBooleanPreference(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void setBooleanPreference(String key, boolean value) {
        // apply changes memory at once and writes to disk in the background, so a read right after
        // already sees the value.
        preferences.edit().putBoolean(key, value).apply();
    }
}
