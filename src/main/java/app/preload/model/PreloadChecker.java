/*
 * Decides whether the app counts as a preload install. Explicit type or name metadata settles it
 * at once. Otherwise isPreload reads three JSON-array settings and uses matchesJsonList to test
 * the lowercased device brand, device model and configured app name against them. It needs a brand
 * hit plus either a model hit or an app-name hit. A positive match records a type, so later calls
 * on the same instance skip the settings lookup.
 */
package app.preload.model;

import android.content.Context;
import android.os.Build;

import app.shared.core.base.ext.util.ActivityUtils;

import app.task.prefs.AppConfig;

import org.json.JSONArray;
import org.json.JSONException;

public class PreloadChecker {
    public Context context;
    public String preloadType;
    public String preloadName;

    /**
     * Leaves type and name null, so the first isPreload call always falls through to the settings
     * check.
     */
    public PreloadChecker(Context context) {
        this.context = context;
    }

    public PreloadChecker(Context context, String preloadType, String preloadName) {
        this.context = context;
        this.preloadType = preloadType;
        this.preloadName = preloadName;
    }

    /**
     * Substring test that returns true as soon as value contains any element of the parsed array,
     * checked in array order. Malformed JSON or no hit gives false. The test is case-sensitive:
     * for example, value "samsung sm-a105" with ["xiaomi","samsung"] matches on the second
     * element.
     */
    public final boolean matchesJsonList(String value, String jsonArray) {
        try {
            JSONArray array = new JSONArray(jsonArray);

            for (int i = 0; i < array.length(); ++i) {
                if (value.contains(array.optString(i))) {
                    return true;
                }
            }
        } catch (JSONException e) {

        }

        return false;
    }

    public boolean isPreload() {
        boolean hasPreloadMetadata = true;
        // Whitespace-only strings count as absent; either type or name with visible text is enough
        // to return true.
        if (preloadType == null || preloadType.trim().length() <= 0) {
            if (preloadName == null || preloadName.trim().length() <= 0) {
                hasPreloadMetadata = false;
            } else {
                hasPreloadMetadata = true;
            }
        }

        if (!hasPreloadMetadata) {
            // Matches the device brand, then the model or the default list, against the preload settings
            String preloadBrand = ActivityUtils.getSetting(this.context, "com.ralravel.zalo.sdk.preload", "com.ralravel.zalo.sdk.settings.preload.brand_preload");
            String preloadModel = ActivityUtils.getSetting(this.context, "com.ralravel.zalo.sdk.preload", "com.ralravel.zalo.sdk.settings.preload.model_preload");
            String preloadDefault = ActivityUtils.getSetting(this.context, "com.ralravel.zalo.sdk.preload", "com.ralravel.zalo.sdk.settings.preload.preload_default");
            // Device and app values are lowercased but list entries are not, so only lowercase
            // entries can ever match.
            String appName = AppConfig.getInstance(this.context).appName.toLowerCase();
            String brand = Build.BRAND.toLowerCase();
            String model = Build.MODEL.toLowerCase();
            boolean iBrand = this.matchesJsonList(brand, preloadBrand);
            boolean iModel = this.matchesJsonList(model, preloadModel);
            boolean iDefault = this.matchesJsonList(appName, preloadDefault);
            // Brand is mandatory. For example, a brand hit, model miss and app-name hit gives
            // true, while model and app-name hits without a brand hit give false.
            boolean valid = iBrand && (iModel || iDefault);
            if (valid) {
                // Recording a type here makes every later isPreload call on this instance return
                // true without reading settings.
                preloadType = "preload_apk";
            }
            return valid;
        } else {
            return true;
        }
    }
}
