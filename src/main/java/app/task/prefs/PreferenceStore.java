/*
 * Base class giving subclasses the context and the app's default SharedPreferences, which are
 * looked up once at construction.
 */
package app.task.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public abstract class PreferenceStore {
    public Context context;

    public SharedPreferences preferences;

    public PreferenceStore(Context context) {
        this.context = context;
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }
}
