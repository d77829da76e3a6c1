/*
 * Callback for the device tracker's result. It logs that the app tracker is disabled and clears
 * the shared ZaloSdkApplication.tracker marker. It never reads the result string it receives.
 */
package zalo.oauth;

import android.content.Context;

import app.preload.api.DeviceConfig;
import app.preload.api.DeviceTracker;
import app.preload.api.Marker;
import app.preload.api.ResultCallback;
import zalo.core.log.Logger;

public final class AppTrackerCallback implements ResultCallback {
    public final Context context;
    public final DeviceConfig tracker;
    public final DeviceTracker sdk;

    public AppTrackerCallback(final Context context, final DeviceConfig tracker, final DeviceTracker sdk) {
        this.context = context;
        this.tracker = tracker;
        this.sdk = sdk;
    }

    @Override
    public void onResult(final String result) {
        final Context context = this.context;
        final String appId = ZaloSdkApplication.appId;
        context.getApplicationContext();
        Logger.print(3, "AppTracker", "AppTracker has been disable");
        final Marker marker = ZaloSdkApplication.tracker;
        // Setting the static marker to null affects every reader of ZaloSdkApplication.tracker,
        // not only this callback.
        ZaloSdkApplication.tracker = null;
    }
}
