/*
 * Puts typed reads and writes in front of three static tiers held in PreferenceAccess: an
 * in-memory overrides cache, a primary async store, and an optional backup store. Every key except
 * in contains first has "${UserID}" replaced with the current user id. Reads check the cache, then
 * the primary, then the backup, and cache whatever value results. Writes are skipped when the
 * cache already holds the same value, and otherwise go to every tier. Failures are logged through
 * Timber rather than thrown. The constructor installs the tiers, so it must run before any
 * accessor is used.
 */
package app.prefs2;

import com.ralravel.zavi.shared.BaseApplication;

import java.util.Objects;

import timber.log.Timber;

public class PreferenceFacade implements Preferences {
    /**
     * Sets all three static fields together under the PreferenceAccess class lock. Each new
     * instance replaces the stores and cache of any earlier one. The backup is set to null, which
     * the read paths treat as having no fallback.
     */
    public PreferenceFacade(PreferencesBase base) {
        AppPreferenceStore sp = new AppPreferenceStore(BaseApplication.getInstance().getApplicationContext());
        MemoryPreferences mem = new MemoryPreferences();
        AsyncPreferences primary = new AsyncPreferences(sp);
        synchronized (PreferenceAccess.class) {
            PreferenceAccess.primaryPreferences = primary;
            PreferenceAccess.backupPreferences = null;
            PreferenceAccess.overrides = mem;
        }
    }

    // Default value for the keys that have one, null for the rest.
    public static String lookupKey(String key) {
        switch (key) {
            case "TEST":
                return "";
            case "CURRENT_UID":
                return "";
            default:
                return null;
        }
    }
    @Override
    public String getString(String key) {
        String value;
        String resolvedKey = expandUserId(key);
        // The default is looked up with the raw key, so a templated key such as "name_${UserID}"
        // reaches lookupKey's default case and gets null.
        String defaultVal = lookupKey(key);
        value = PreferenceAccess.getString(resolvedKey, defaultVal);
        return value;
    }

    @Override
    public long getLong(String key) {
        long value;
        String resolvedKey = expandUserId(key);
        // The "TEST" check also uses the raw key: only "TEST" defaults to 1, and every other key
        // defaults to 0.
        long defaultVal = key.equals("TEST") ? 1 : 0;
        // A cache hit returns without touching either store, and this includes defaults that were
        // cached after a failed read.
        if (PreferenceAccess.overrides != null && PreferenceAccess.overrides.contains(resolvedKey)) {
            value = PreferenceAccess.overrides.getLong(resolvedKey);
        } else {
            value = defaultVal;
            // Primary first, then backup; whatever was read ends up cached in the overrides.
            try {
                if (PreferenceAccess.primaryPreferences != null)
                    value = PreferenceAccess.primaryPreferences.getLong(resolvedKey);
            }
            catch (Throwable e) {
                try {
                    if (PreferenceAccess.backupPreferences != null) {
                        value = PreferenceAccess.backupPreferences.getLong(resolvedKey);
                        // When the primary reported the key as missing, the value found in the
                        // backup is copied into the primary, so the next uncached read finds it
                        // there.
                        if (PreferenceAccess.primaryPreferences != null && e instanceof PreferenceNotFoundException)
                            PreferenceAccess.primaryPreferences.putLong(resolvedKey, value);
                    }
                }
                catch (Throwable e2) {
                    // A key missing from the backup only logs a warning, and any other failure
                    // logs an error. Either way the method returns the default and does not throw.
                    if (e2 instanceof PreferenceNotFoundException)
                        Timber.w("preference not found: %s", new Object[]{resolvedKey});
                    else Timber.e(e2);
                }
            }
            finally {
                // Example: the backup is null, as the constructor leaves it, and key "x" is absent
                // from the primary. The primary throws, 0 is cached here, and every later
                // getLong("x") returns 0 from the cache until a put or remove changes it. If the
                // primary is null, the default is cached in the same way.
                if (PreferenceAccess.overrides != null) PreferenceAccess.overrides.putLong(resolvedKey, value);
            }
        }

        return value;
    }

    /**
     * The same tiered read, backfill and caching as getLong, for int values; the default is 1 for
     * "TEST" and 0 otherwise.
     */
    @Override
    public int getInt(String key) {
        int value;
        String resolvedKey = expandUserId(key);
        int defaultVal = key.equals("TEST") ? 1 : 0;
        if (PreferenceAccess.overrides != null && PreferenceAccess.overrides.contains(resolvedKey)) {
            value = PreferenceAccess.overrides.getInt(resolvedKey);
        } else {
            value = defaultVal;
            try {
                if (PreferenceAccess.primaryPreferences != null) {
                    value = PreferenceAccess.primaryPreferences.getInt(resolvedKey);
                }
            }
            catch (Throwable e) {
                try {
                    if (PreferenceAccess.backupPreferences != null) {
                        value = PreferenceAccess.backupPreferences.getInt(resolvedKey);
                        if (PreferenceAccess.primaryPreferences != null && e instanceof PreferenceNotFoundException)
                            PreferenceAccess.primaryPreferences.putInt(resolvedKey, value);
                    }
                }
                catch (Throwable e2) {
                    if (e2 instanceof PreferenceNotFoundException)
                        Timber.w("preference not found: %s", new Object[]{resolvedKey});
                    else Timber.e(e2);
                }
            }
            finally {
                if (PreferenceAccess.overrides != null) PreferenceAccess.overrides.putInt(resolvedKey, value);
            }
        }
        return value;
    }
    @Override
    public void putBoolean(String key, boolean value) {
        String resolvedKey = expandUserId(key);
        try {
            // The write is skipped when the cache already holds the same value. For example, if
            // the cache has k=true, putBoolean(k, true) touches no store. A null cache or an
            // uncached key forces the write.
            if (PreferenceAccess.overrides == null || !PreferenceAccess.overrides.contains(resolvedKey)
                    || PreferenceAccess.overrides.getBoolean(resolvedKey) != value) {
                // Tiers are written in the order primary, backup, cache. If an earlier write
                // throws, the later ones are skipped and the exception is only logged, so the
                // cache keeps its old value.
                if (PreferenceAccess.primaryPreferences != null)
                    PreferenceAccess.primaryPreferences.putBoolean(resolvedKey, value);
                if (PreferenceAccess.backupPreferences != null)
                    PreferenceAccess.backupPreferences.putBoolean(resolvedKey, value);
                if (PreferenceAccess.overrides != null)
                    PreferenceAccess.overrides.putBoolean(resolvedKey, value);
            }
        } catch (Throwable t) {
            Timber.e(t);
        }
    }
    /**
     * The same skip-if-unchanged, write-through order as putBoolean, comparing int values.
     */
    @Override
    public void putInt(String key, int value) {
        String resolvedKey = expandUserId(key);
        try {
            if (PreferenceAccess.overrides == null || !PreferenceAccess.overrides.contains(resolvedKey)
                    || PreferenceAccess.overrides.getInt(resolvedKey) != value) {
                if (PreferenceAccess.primaryPreferences != null)
                    PreferenceAccess.primaryPreferences.putInt(resolvedKey, value);
                if (PreferenceAccess.backupPreferences != null)
                    PreferenceAccess.backupPreferences.putInt(resolvedKey, value);
                if (PreferenceAccess.overrides != null)
                    PreferenceAccess.overrides.putInt(resolvedKey, value);
            }
        } catch (Throwable t) {
            Timber.e(t);
        }
    }
    /**
     * Uses the resolved key. The cache and the first non-null store below it both drop the key: left in
     * the store, the next read would find it again.
     */
    @Override
    public boolean remove(String key) {
        boolean ok = false;
        String resolvedKey = expandUserId(key);
        try {
            if (PreferenceAccess.overrides != null) {
                ok = PreferenceAccess.overrides.remove(resolvedKey);
            }
            if (PreferenceAccess.primaryPreferences != null) {
                // primary.remove is the left operand of ||, so it is always called, even when the
                // cache already reported a removal.
                ok = PreferenceAccess.primaryPreferences.remove(resolvedKey) || ok;
            } else {
                // The backup is touched only when there is no primary, and then its result alone
                // is returned.
                if (PreferenceAccess.backupPreferences != null) {
                    ok = PreferenceAccess.backupPreferences.remove(resolvedKey);
                }
            }
        } catch (Throwable t) {
            Timber.e(t);
        }
        return ok;
    }
    /**
     * Checks the key as passed, without ${UserID} expansion, and consults neither the cache nor
     * the defaults. The backup is asked only when the primary answers false. Any exception is
     * logged and yields false.
     */
    @Override
    public boolean contains(String key) {
        boolean ok = false;
        try {
            if (PreferenceAccess.primaryPreferences != null) {
                ok = PreferenceAccess.primaryPreferences.contains(key);
            }
            if (!ok && PreferenceAccess.backupPreferences != null) {
                ok = PreferenceAccess.backupPreferences.contains(key);
            }
        } catch (Throwable t) {
            Timber.e(t);
        }
        return ok;
    }
    @Override
    public boolean getBoolean(String key) {
        // The same tiered read, backfill and caching as getLong; every key defaults to false, so a
        // failed lookup caches false.
        boolean value = false;
        String s = expandUserId(key);
        if (PreferenceAccess.overrides != null && PreferenceAccess.overrides.contains(s)) {
            value = PreferenceAccess.overrides.getBoolean(s);
        } else {
            try {
                if (PreferenceAccess.primaryPreferences != null) {
                    value = PreferenceAccess.primaryPreferences.getBoolean(s);
                }
            } catch (Throwable e) {
                try {
                    if (PreferenceAccess.backupPreferences != null) {
                        value = PreferenceAccess.backupPreferences.getBoolean(s);
                        if (PreferenceAccess.primaryPreferences != null && e instanceof PreferenceNotFoundException)
                            PreferenceAccess.primaryPreferences.putBoolean(s, value);
                    }
                } catch (Throwable e2) {
                    if (e2 instanceof PreferenceNotFoundException)
                        Timber.w("preference not found: %s", new Object[]{s});
                    else Timber.e(e2);
                }
            } finally {
                if (PreferenceAccess.overrides != null) PreferenceAccess.overrides.putBoolean(s, value);
            }
        }
        return value;
    }
    /**
     * The same skip-if-unchanged, write-through order as putBoolean, comparing long values.
     */
    @Override
    public void putLong(String key, long value) {
        String resolvedKey = expandUserId(key);
        try {
            if (PreferenceAccess.overrides == null || !PreferenceAccess.overrides.contains(resolvedKey)
                    || PreferenceAccess.overrides.getLong(resolvedKey) != value) {
                if (PreferenceAccess.primaryPreferences != null)
                    PreferenceAccess.primaryPreferences.putLong(resolvedKey, value);
                if (PreferenceAccess.backupPreferences != null)
                    PreferenceAccess.backupPreferences.putLong(resolvedKey, value);
                if (PreferenceAccess.overrides != null)
                    PreferenceAccess.overrides.putLong(resolvedKey, value);
            }
        } catch (Throwable t) {
            Timber.e(t);
        }
    }
    @Override
    public void putString(String key, String value) {
        String resolvedKey = expandUserId(key);
        try {
            // Objects.equals compares safely when either side is null, so a cached null and a new
            // null value count as unchanged and no write happens.
            if (PreferenceAccess.overrides == null || !PreferenceAccess.overrides.contains(resolvedKey)
                    || !Objects.equals(PreferenceAccess.overrides.getString(resolvedKey), value)) {
                if (PreferenceAccess.primaryPreferences != null)
                    PreferenceAccess.primaryPreferences.putString(resolvedKey, value);
                if (PreferenceAccess.backupPreferences != null)
                    PreferenceAccess.backupPreferences.putString(resolvedKey, value);
                if (PreferenceAccess.overrides != null)
                    PreferenceAccess.overrides.putString(resolvedKey, value);
            }
        } catch (Throwable t) {
            Timber.e(t);
        }
    }
    /**
     * Replaces every literal "${UserID}" with CURRENT_UID, which is read through PreferenceAccess
     * on each call using lookupKey's default. For example, "pin_${UserID}" with CURRENT_UID "42"
     * becomes "pin_42", and keys without the placeholder pass through unchanged.
     */
    public final String expandUserId(String key) {
        return key.replace("${UserID}", PreferenceAccess.getString("CURRENT_UID", lookupKey("CURRENT_UID")));
    }
}
