// Stands for the third-party sign-in SDK's preload report: on a device that came with the app
// pre-installed (PreloadChecker), it tells the SDK's tracking so, in the background.
package app.preload.api;

import android.content.Context;
import android.os.AsyncTask;

import java.util.HashMap;
import java.util.Map;

import app.preload.model.PreloadChecker;
import app.task.prefs.AppConfig;
import zalo.core.service.SdkHttpClient;

public class PreloadTask extends AsyncTask<Context, Void, Boolean> {
    private final Context context;
    private final DeviceCallback callback;
    private final String deviceId;

    public PreloadTask(Context context, DeviceCallback callback, String deviceId) {
        this.context = context;
        this.callback = callback;
        this.deviceId = deviceId;
    }

    /** True when there was nothing to report or the report was taken. */
    @Override
    protected Boolean doInBackground(Context... contexts) {
        PreloadChecker checker = new PreloadChecker(contexts[0]);
        if (!checker.isPreload()) {
            return true;
        }
        Map<String, String> query = new HashMap<>();
        query.put("app_id", AppConfig.getAppId(context));
        query.put("did", deviceId);
        query.put("type", checker.preloadType);
        return SdkHttpClient.INSTANCE.get("/sdk/preload", query) != null;
    }

    @Override
    protected void onPostExecute(Boolean done) {
        if (callback == null) {
            return;
        }
        if (done) {
            callback.onSuccess();
        } else {
            callback.onError(-1, "no answer");
        }
    }
}
