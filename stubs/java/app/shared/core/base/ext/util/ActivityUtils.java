// Stands for the third-party sign-in SDK's internal helper of this name (not the app's app.util.ActivityUtils):
// only its reading of the SDK's own settings, which it keeps in named preference files.
package app.shared.core.base.ext.util;

import android.content.Context;

public final class ActivityUtils {
    private ActivityUtils() {
    }

    /** The setting as text, or "" when it was never set. */
    public static String getSetting(Context context, String name, String key) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE).getString(key, "");
    }
}
