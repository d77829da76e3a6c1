/*
 * Key-based contract for reading and writing string, long, int and boolean values, shared by the
 * in-memory store and asynchronous wrapper.
 */
package app.prefs2;

public interface Preferences {

    String getString(String key);

    long getLong(String key);

    int getInt(String key);

    void putBoolean(String key, boolean value);

    void putInt(String key, int value);

    boolean remove(String key);

    boolean contains(String key);

    boolean getBoolean(String key);

    void putLong(String key, long value);

    void putString(String key, String value);
}
