// Stands for the third-party sign-in SDK's store of its service map (the hosts it signs in through and
// when they expire), kept in the app's default preferences like its other settings.
package zalo.core.service;

import android.content.Context;

import app.task.prefs.PreferenceStore;

public class ServiceMapPreferences extends PreferenceStore {
    public ServiceMapPreferences(Context context) {
        super(context);
    }
}
