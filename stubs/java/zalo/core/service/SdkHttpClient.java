// Stands for the third-party sign-in SDK's HTTP client, which its service-map, device-id and tracking
// calls go through. None of those calls may leave this machine: with the `zavi.backend` setting they are a
// plain GET to the stand-in backend (which answers or 404s), and without it they end at once with no data.
package zalo.core.service;

import java.io.IOException;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class SdkHttpClient {
    public static final SdkHttpClient INSTANCE = new SdkHttpClient();

    private final OkHttpClient http = new OkHttpClient();

    /**
     * The body of a 200 answer to GET backend+path?query; null means no data: no backend set, any other
     * status, or no connection. Callers run it off the main thread.
     */
    public String get(String path, Map<String, String> query) {
        String backend = System.getProperty("zavi.backend");
        HttpUrl base = backend == null ? null : HttpUrl.parse(backend);
        if (base == null) {
            return null;
        }
        HttpUrl.Builder url = base.newBuilder().addPathSegments(path.substring(1));
        if (query != null) {
            for (Map.Entry<String, String> entry : query.entrySet()) {
                url.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        try (Response response = http.newCall(new Request.Builder().url(url.build()).build()).execute()) {
            return response.code() == 200 ? response.body().string() : null;
        } catch (IOException e) {
            return null;
        }
    }
}
