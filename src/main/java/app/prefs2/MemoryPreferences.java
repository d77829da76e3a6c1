/*
 * Keeps preferences in a synchronized in-memory map of boxed values, one entry per key. The typed
 * getters throw PreferenceNotFoundException when the key is absent or holds another type.
 */
package app.prefs2;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class MemoryPreferences implements Preferences {

    public final Map<String, Object> values = Collections.synchronizedMap(new HashMap<>());

    @Override
    public String getString(String key) {
        var value = values.get(key);
        // A key present with a non-String value, such as null stored by putString, yields null
        // instead of throwing; only an absent key throws.
        if (value instanceof String) {
            return (String) value;
        }
        else if (values.containsKey(key)) {
            return null;
        }
        throw new PreferenceNotFoundException();
    }

    @Override
    public long getLong(String key) {
        var value = values.get(key);
        // Type must match exactly: after putInt("a", 1), getLong("a") throws, since the stored
        // Integer is not a Long.
        if (value instanceof Long) {
            return (Long) value;
        }
        throw new PreferenceNotFoundException();
    }

    @Override
    public int getInt(String key) {
        var value = values.get(key);
        if (value instanceof Integer) {
            return (Integer) value;
        }
        throw new PreferenceNotFoundException();
    }

    @Override
    public void putBoolean(String key, boolean value) {
        values.put(key, value);
    }

    @Override
    public void putInt(String key, int value) {
        values.put(key, value);
    }

    @Override
    public boolean remove(String key) {
        // Returns false both for an absent key and for a key mapped to null, though the null entry
        // is still removed.
        return values.remove(key) != null;
    }

    @Override
    public boolean contains(String key) {
        return values.containsKey(key);
    }

    @Override
    public boolean getBoolean(String key) {
        var value = values.get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        throw new PreferenceNotFoundException();
    }

    @Override
    public void putLong(String key, long value) {
        values.put(key, value);
    }

    @Override
    public void putString(String key, String value) {
        values.put(key, value);
    }
}
