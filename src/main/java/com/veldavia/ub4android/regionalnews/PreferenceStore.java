/*
 * Wraps the app's default SharedPreferences, storing plain strings and string lists, each list
 * joined into one string with a fixed separator.
 */
package com.veldavia.ub4android.regionalnews;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class PreferenceStore {

    private String defaultValue = "";
    private SharedPreferences prefs;

    public PreferenceStore(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Returns the empty string, not null, for a missing key.
     */
    public String get(String key) {
        return prefs.getString(key, defaultValue);
    }

    public void put(String key, String value) {
        checkKey(key);
        checkValue(value);
        prefs.edit().putString(key, value).apply();
    }

    /**
     * Only the key is checked; an element containing the separator comes back from getList as
     * several elements.
     */
    public void putList(String key, ArrayList<String> value) {
        checkKey(key);
        prefs.edit().putString(key, TextUtils.join("‚‗‚", value)).apply();
    }

    /**
     * A missing key gives an empty list, never null.
     */
    public ArrayList<String> getList(String key) {
        return new ArrayList<String>(Arrays.asList(TextUtils.split(prefs.getString(key, ""),"‚‗‚")));
    }

    public void checkKey(String key) {
        if (key == null) {
            throw new NullPointerException();
        }
    }

    public void checkValue(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }
}
