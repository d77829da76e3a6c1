// Stands for the third-party sign-in SDK's preference store: what a sign-in leaves behind (viewer, channel,
// display name) is kept in the app's default preferences like the SDK's other settings.
package zalo.oauth;

import android.content.Context;

import app.task.prefs.PreferenceStore;

public class SharedPrefs extends PreferenceStore {
    public SharedPrefs(Context context) {
        super(context);
    }
}
