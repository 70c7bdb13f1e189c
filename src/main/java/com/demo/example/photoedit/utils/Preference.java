/*
 * Keeps booleans, integers and strings in one private preferences file named after the app's
 * package, with a get and a set method for each type. Every instance made on the same app reads
 * the same file, so a value set through one is seen through another.
 */
package com.demo.example.photoedit.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's shared preferences; a key never set reads false, 0 or null.
 */
public class Preference {
    private final SharedPreferences preferences;

    public Preference(Context context) {
        preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public void setBoolean(String key, boolean value) {
        // apply() changes the in-memory values at once and writes to disk in the background, so a
        // get right after a set already returns the new value.
        preferences.edit().putBoolean(key, value).apply();
    }

    public int getInteger(String key) {
        return preferences.getInt(key, 0);
    }

    public void setInteger(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public String getString(String key) {
        return preferences.getString(key, null);
    }

    public void setString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
