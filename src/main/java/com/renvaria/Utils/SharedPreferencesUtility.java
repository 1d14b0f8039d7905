/*
 * Wraps one SharedPreferences opened in private mode in the constructor. Getters return the given
 * default when a key is absent. Setters write with apply, which updates memory at once and the
 * file later, so a read right after a write in the same process sees the new value.
 */
package com.renvaria.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.renvaria.R;

/**
 * Reads and writes the app's one preferences file, named by R.string.preferences. Keys come from
 * SharedPreferenceKeys.
 */
public class SharedPreferencesUtility {

    private final SharedPreferences preferences;

    public SharedPreferencesUtility(Context context) {
        preferences = context.getSharedPreferences(context.getString(R.string.preferences), Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void setString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /**
     * The same as getString.
     */
    public String getPreferenceString(String key, String defValue) {
        return getString(key, defValue);
    }

    public boolean getPreferenceBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    /**
     * putBoolean takes a primitive, so a null value throws NullPointerException when it is
     * unboxed.
     */
    public void setBoolean(String key, Boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
