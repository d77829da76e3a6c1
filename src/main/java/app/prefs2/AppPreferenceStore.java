/*
 * Reads and writes typed values in the SharedPreferences held by PreferenceStore's preferences
 * field, and turns a missing key into PreferenceNotFoundException. Every getter calls require
 * first, so the default handed to SharedPreferences is never returned for an absent key. Each
 * write opens its own editor and ends with apply(), which updates the in-memory values at once and
 * writes to disk in the background, so a get right after a put already sees the new value.
 */
package app.prefs2;

import android.content.Context;

import app.task.prefs.PreferenceStore;

/**
 * The app's default SharedPreferences as a Preferences: an absent key throws
 * PreferenceNotFoundException, as the interface asks.
 */
public class AppPreferenceStore extends PreferenceStore implements Preferences {

    public AppPreferenceStore(Context context) {
        super(context);
    }

    /**
     * Checks only that the key exists, not its type: a key holding another type passes here, and
     * the typed getter then throws ClassCastException.
     */
    private void require(String key) {
        if (!preferences.contains(key)) {
            throw new PreferenceNotFoundException();
        }
    }

    @Override
    public String getString(String key) {
        require(key);
        return preferences.getString(key, null);
    }

    @Override
    public long getLong(String key) {
        require(key);
        return preferences.getLong(key, 0);
    }

    @Override
    public int getInt(String key) {
        require(key);
        return preferences.getInt(key, 0);
    }

    @Override
    public boolean getBoolean(String key) {
        require(key);
        return preferences.getBoolean(key, false);
    }

    @Override
    public boolean contains(String key) {
        return preferences.contains(key);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    @Override
    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    @Override
    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    @Override
    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    @Override
    public boolean remove(String key) {
        preferences.edit().remove(key).apply();
        return true;
    }
}
