/*
 * Wraps one private SharedPreferences file with typed getters and putters for booleans and
 * strings.
 */
package com.yw.babyowner.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings and user fields.
 */
public class SpUtils {

    private final SharedPreferences sp;

    public SpUtils(Context context) {
        sp = context.getSharedPreferences("babyowner", Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean def) {
        return sp.getBoolean(key, def);
    }

    public String getString(String key) {
        // A missing key reads as "", not null.
        return getString(key, "");
    }

    public String getString(String key, String def) {
        return sp.getString(key, def);
    }

    public void putString(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after sees the new value.
        sp.edit().putString(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }
}
