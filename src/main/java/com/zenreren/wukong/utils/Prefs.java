/*
 * Reads and writes string and int values through one private SharedPreferences file; get is an
 * alias of getString.
 */
package com.zenreren.wukong.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one SharedPreferences file, "wukong".
 */
public class Prefs {

    private static final String FILE_NAME = "wukong";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, String value) {
        // apply writes to disk in the background, but a read right after already sees the new
        // value.
        sp(context).edit().putString(key, value).apply();
    }

    public static void put(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    public static String get(Context context, String key, String defValue) {
        return getString(context, key, defValue);
    }

    public static String getString(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public static int getInt(Context context, String key, int defValue) {
        // A key stored as a string must be read with getString; getInt on it throws
        // ClassCastException.
        return sp(context).getInt(key, defValue);
    }
}
