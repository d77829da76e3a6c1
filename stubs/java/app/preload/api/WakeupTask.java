// Stands for the third-party sign-in SDK's wake-up check-in: it reports the app's start with the device
// id and stores when the next one is due (the setting WakeupStarter reads), if the answer says so.
package app.preload.api;

import android.content.Context;
import android.os.AsyncTask;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.task.prefs.AppConfig;
import zalo.core.service.SdkHttpClient;

public class WakeupTask extends AsyncTask<Context, Void, Long> {
    private final Context context;
    private final Listener listener;
    private final String deviceId;

    public WakeupTask(Context context, Listener listener, String deviceId) {
        this.context = context;
        this.listener = listener;
        this.deviceId = deviceId;
    }

    /** The time of the next check-in, or null without an answer. */
    @Override
    protected Long doInBackground(Context... contexts) {
        Map<String, String> query = new HashMap<>();
        query.put("app_id", AppConfig.getAppId(context));
        query.put("did", deviceId);
        query.put("pkg", contexts[0].getPackageName());
        String body = SdkHttpClient.INSTANCE.get("/sdk/wakeup", query);
        try {
            return body == null ? null : new JSONObject(body).getLong("expire");
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(Long expireTime) {
        if (expireTime == null) {
            if (listener != null) {
                listener.onResult(-1, "no answer");
            }
            return;
        }
        context.getSharedPreferences("com.ralravel.zalo.sdk.preload.wakeup", 0).edit()
                .putLong("com.ralravel.zalo.sdk.wakeup.expiresetting", expireTime).apply();
        if (listener != null) {
            listener.onExpire(expireTime);
        }
    }
}
