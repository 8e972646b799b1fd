/*
 * Stores and reads single values in one private SharedPreferences file, picking the typed put or
 * get from the value's runtime class. A value saved with saveData must be read with getData using
 * a default of the same type. SharedPreferences throws ClassCastException when a key is read
 * through another type's getter.
 */
package com.seltaza.igas.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePUtils {
    private static final String FILE_NAME = "igas_share_data";

    /**
     * Every call looks up the same file by name, so all helpers and callers share one store.
     */
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /** Stores the value under its own type; null is stored as "". */
    public static void saveData(Context context, String key, Object value) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other type is stored as its text; for example, a Double 1.5 becomes "1.5" and
            // must be read back with a String default.
            editor.putString(key, value == null ? "" : value.toString());
        }
        // apply writes to disk in the background and reports no failure.
        editor.apply();
    }

    /** Reads the value stored under key with the type of defaultValue. */
    public static Object getData(Context context, String key, Object defaultValue) {
        SharedPreferences sp = sp(context);
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        }
        // A null default falls through to getString with a null fallback, so a missing key then
        // returns null.
        return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
    }
}
