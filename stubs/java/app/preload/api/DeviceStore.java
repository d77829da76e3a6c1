// Stands for the third-party sign-in SDK's device service client: it asks for the device id and for the
// SDK credentials. An answer without data gives an empty id or pair, which DeviceTracker saves and hands on.
package app.preload.api;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import zalo.core.service.SdkHttpClient;

public class DeviceStore {
    public String appId;
    public boolean obtainedPermission;
    public String viewer;
    public String duid;

    public DeviceInfo fetchDeviceInfo(Context context, String deviceId) throws JSONException {
        Map<String, String> query = query(context);
        query.put("did", deviceId);
        query.put("duid", duid);
        query.put("shared_storage", obtainedPermission ? "1" : "0");
        String body = SdkHttpClient.INSTANCE.get("/sdk/device-id", query);
        if (body == null) {
            return new DeviceInfo(null, 0L);
        }
        JSONObject answer = new JSONObject(body);
        return new DeviceInfo(answer.optString("deviceId"), answer.optLong("expiredTime"));
    }

    public KeyValuePair fetchCredentials(Context context) throws JSONException {
        String body = SdkHttpClient.INSTANCE.get("/sdk/credentials", query(context));
        if (body == null) {
            return new KeyValuePair(null, null);
        }
        JSONObject answer = new JSONObject(body);
        return new KeyValuePair(answer.optString("sdkId"), answer.optString("privateKey"));
    }

    private Map<String, String> query(Context context) {
        Map<String, String> query = new HashMap<>();
        query.put("app_id", appId);
        query.put("pkg", context.getPackageName());
        query.put("viewer", viewer);
        return query;
    }
}
