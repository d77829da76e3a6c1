// Stands for the third-party sign-in SDK's service-map refresh: it asks for the current hosts in the
// background and hands the answer (null when there is none) to its callback on the main thread.
package zalo.core.service;

import android.os.AsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceMapTask extends AsyncTask<Integer, Void, JSONObject> {
    private final SdkHttpClient client;
    private final ServiceMapCallback callback;

    public ServiceMapTask(SdkHttpClient client, ServiceMapCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    protected JSONObject doInBackground(Integer... params) {
        String body = client.get("/sdk/service-map", null);
        try {
            return body == null ? null : new JSONObject(body);
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(JSONObject serviceMap) {
        callback.onResult(serviceMap);
    }
}
