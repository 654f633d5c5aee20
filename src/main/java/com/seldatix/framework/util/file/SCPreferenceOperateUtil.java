package com.seldatix.framework.util.file;

import android.content.Context;
import android.content.SharedPreferences;

import com.seldatix.framework.application.SCBaseFrameworkApp;

import java.util.HashSet;
import java.util.Set;

/**
 * SharedPreferences 操作类。
 * The preferences are opened on each call through the application, so an instance can be created
 * before the application exists (e.g. as a static field).
 */
public class SCPreferenceOperateUtil {

    private static final String PREFERENCE_NAME = "sc_framework_preference";

    public SCPreferenceOperateUtil() {
    }

    private SharedPreferences getPreferences() {
        return SCBaseFrameworkApp.getApp().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return getPreferences().getBoolean(key, defValue);
    }

    public void setBoolean(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return getPreferences().getInt(key, defValue);
    }

    public void setInt(String key, int value) {
        getPreferences().edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return getPreferences().getLong(key, defValue);
    }

    public void setLong(String key, long value) {
        getPreferences().edit().putLong(key, value).apply();
    }

    /**
     * Doubles are kept as the long bits of the value, so nothing is lost.
     */
    public double getDouble(String key, double defValue) {
        SharedPreferences preferences = getPreferences();
        if (!preferences.contains(key)) {
            return defValue;
        }
        return Double.longBitsToDouble(preferences.getLong(key, Double.doubleToLongBits(defValue)));
    }

    public void setDouble(String key, double value) {
        getPreferences().edit().putLong(key, Double.doubleToLongBits(value)).apply();
    }

    public String getString(String key, String defValue) {
        return getPreferences().getString(key, defValue);
    }

    public void setString(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    /**
     * Returns a copy: the set held by SharedPreferences must not be changed by the caller.
     */
    public Set<String> getStringSet(String key, HashSet<String> defValue) {
        Set<String> values = getPreferences().getStringSet(key, defValue);
        return values == null ? null : new HashSet<String>(values);
    }

    public void setStringSet(String key, Set<String> values) {
        getPreferences().edit().putStringSet(key, values).apply();
    }

    public void remove(String key) {
        getPreferences().edit().remove(key).apply();
    }
}
