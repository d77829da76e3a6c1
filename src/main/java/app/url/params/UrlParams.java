/*
 * Builds a URL-encoded JSON string by merging the request parameters from DeviceTracker into an
 * optional caller object. It also reports the default locale's language code.
 */
package app.url.params;

import app.preload.api.DeviceTracker;
import app.core.sdk.internal.task.types.SdkType;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONObject;

public abstract class UrlParams {
    public static String buildEncodedParams(JSONObject jSONObject) {
		try {
			String buildRequestParams;
			JSONObject buildRequestParams2 = DeviceTracker.instance.buildRequestParams(SdkType.SDK.value);
			// The caller's object is changed in place, and same-named keys take the DeviceTracker
			// values; null yields just those values.
			if (jSONObject != null) {
				Iterator keys = buildRequestParams2.keys();
				while (keys.hasNext()) {
					String str = (String) keys.next();
					jSONObject.put(str, buildRequestParams2.get(str));
				}
				buildRequestParams = jSONObject.toString();
			} else {
				buildRequestParams = buildRequestParams2.toString();
			}
			// UTF-8 form encoding turns spaces into '+'.
			return URLEncoder.encode(buildRequestParams, "UTF-8");
		} catch (Throwable thrown) {
			// Any failure, checked or not, propagates unchanged.
			throw sneakyThrow(thrown);
		}
	}
    
    /**
     * Only the language part of the locale, e.g. "en" for en_US.
     */
    public static String currentLanguage() {
        return Locale.getDefault().getLanguage();
    }

	// Rethrows checked exceptions unchanged without declaring them
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
