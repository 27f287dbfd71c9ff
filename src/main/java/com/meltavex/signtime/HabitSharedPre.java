/*
 * Wraps the private "habit" SharedPreferences file with typed getters and setters. Missing keys
 * read as "", false or 0, and each setter saves in the background through apply. Every instance()
 * call makes a new wrapper, and every access reopens the file through Application.context, so
 * Application.onCreate must have run first. logout() wipes every key except the agreement flag.
 */
package com.meltavex.signtime;

import android.content.Context;
import android.content.SharedPreferences;

public class HabitSharedPre {

    public static HabitSharedPre instance() {
        return new HabitSharedPre();
    }

    private SharedPreferences preferences() {
        return Application.context.getSharedPreferences("habit", Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        return preferences().getString(key, defValue);
    }

    public boolean getBoolean(String key) {
        return preferences().getBoolean(key, false);
    }

    public int getInt(String key) {
        return preferences().getInt(key, 0);
    }

    public void setString(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    public void setBoolean(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }

    public void setLong(String key, long value) {
        preferences().edit().putLong(key, value).apply();
    }

    public void setInt(String key, int value) {
        preferences().edit().putInt(key, value).apply();
    }

    public void logout() {
        // The flag is read before clear() so that a user who accepted the agreement is not asked
        // again after logout. In one editor the clear is applied before the put, whatever order
        // they are written in.
        boolean agreed = getBoolean("show_agreement");
        preferences().edit().clear().putBoolean("show_agreement", agreed).apply();
    }
}
