// Stands for the third-party sign-in SDK's handling of a service-map answer: the hosts and their expiry
// go to the map and its store, under the keys start-up reads them back from.
package zalo.core.service;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

public class ServiceMapCallback {
    private static final String[][] KEYS = {
            {"oauth_http_s", "PREFERECE_KEY_URL_OAUTH"},
            {"graph_http_s", "PREFERECE_KEY_URL_GRAPH"},
            {"centralized_http_s", "PREFERECE_KEY_URL_CENTRALIZED"},
    };

    private final ServiceMapManager manager;
    private final Context context;

    public ServiceMapCallback(ServiceMapManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    /** No answer keeps the hosts and expiry as they are, so the next start asks again. */
    public void onResult(JSONObject serviceMap) {
        if (serviceMap == null) {
            return;
        }
        if (manager.store == null) {
            manager.store = new ServiceMapPreferences(context);
        }
        SharedPreferences.Editor editor = manager.store.preferences.edit();
        for (String[] key : KEYS) {
            String url = serviceMap.optString(key[0]);
            if (!url.isEmpty()) {
                manager.urls.put(key[0], url);
                editor.putString(key[1], url);
            }
        }
        long expireTime = serviceMap.optLong("expire_time");
        if (expireTime > 0L) {
            manager.expireTime = expireTime;
            editor.putLong("PREFERCE_EXPIRE_TIME", expireTime);
        }
        editor.apply();
    }
}
