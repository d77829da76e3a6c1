// Stands for the third-party sign-in SDK's app settings: the app id and distribution channel the app
// declares to the SDK in its manifest meta-data (empty when not declared), and the app's name.
package app.task.prefs;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class AppConfig {
    private static AppConfig instance;

    public final String appId;
    public final String channel;
    public final String appName;

    private AppConfig(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        Bundle metaData = null;
        try {
            metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        appId = metaValue(metaData, "com.ralravel.zalo.sdk.appID");
        channel = metaValue(metaData, "com.ralravel.zalo.sdk.channel");
        appName = String.valueOf(info.loadLabel(context.getPackageManager()));
    }

    public static synchronized AppConfig getInstance(Context context) {
        if (instance == null) {
            instance = new AppConfig(context.getApplicationContext());
        }
        return instance;
    }

    public static AppConfig getAppInfo(Context context) {
        return getInstance(context);
    }

    public static String getAppId(Context context) {
        return getInstance(context).appId;
    }

    public static String getApplicationId(Context context) {
        return getAppId(context);
    }

    // A numeric meta-data value comes back as a number, so it is read as an object.
    private static String metaValue(Bundle metaData, String key) {
        Object value = metaData == null ? null : metaData.get(key);
        return value == null ? "" : String.valueOf(value);
    }
}
