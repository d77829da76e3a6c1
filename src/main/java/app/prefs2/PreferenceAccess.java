/*
 * Holds three global stores and resolves string reads through them: overrides first, then primary,
 * then backup. Values are copied forward so later reads hit the earlier stores.
 */
package app.prefs2;

import timber.log.Timber;

public abstract class PreferenceAccess {

    public static Preferences primaryPreferences;

    public static Preferences backupPreferences;

    public static Preferences overrides;

    /**
     * Reads from the primary store, falling back to the backup store; the
     * result is always cached in the overrides store when one is set.
     */
    public static String getString(String key, String defValue) {
        if (overrides != null && overrides.contains(key)) {
            var value = overrides.getString(key);
            return value;
        }
        // If primaryPreferences is null, the backup is never consulted and defValue is returned.
        var value = defValue;
        try {
            if (primaryPreferences != null) {
                value = primaryPreferences.getString(key);
            }
        }
        catch (Throwable ignore) {
            try {
                if (backupPreferences != null) {
                    value = backupPreferences.getString(key);
                    // Only a missing key in primary is repaired; for other failures the backup
                    // value is returned but not copied.
                    if (primaryPreferences != null && ignore instanceof PreferenceNotFoundException) {
                        primaryPreferences.putString(key, value);
                    }
                }
            }
            catch (Throwable ignore1) {
                if (ignore1 instanceof PreferenceNotFoundException) {
                    Timber.w("preference not found: %s", key);
                }
                else {
                    Timber.e(ignore1);
                }
            }
        }
        finally {
            // Caching runs even when both stores failed, so defValue is stored and later calls
            // return it without consulting primary again.
            if (overrides != null) {
                overrides.putString(key, value);
            }
        }
        return value;
    }

}
