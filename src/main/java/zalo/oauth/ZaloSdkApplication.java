/*
 * Runs SDK startup from an Application. It records the app id and application, restores cached
 * service URLs and schedules a URL refresh when they are due. It then starts the device tracker,
 * starts an analytics SDK if reflection finds one, and builds the shared login manager's store and
 * session. Everything before the locked block runs again on every call, but the login manager is
 * set up only once.
 */
package zalo.oauth;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import java.lang.reflect.Method;

import app.preload.api.DeviceConfig;
import app.preload.api.DeviceTracker;
import app.preload.api.Marker;
import app.preload.state.AppContextHolder;
import app.preload.state.FlagHolder;
import app.preload.state.WakeupStarter;
import app.task.prefs.AppConfig;
import app.task.prefs.PreferenceStore;
import zalo.core.service.ServiceMapCallback;
import zalo.core.service.ServiceMapManager;
import zalo.core.service.ServiceMapPreferences;
import zalo.core.service.ServiceMapTask;

public abstract class ZaloSdkApplication extends Application
{
    /**
     * Read by ZaloLoginManager.getAppId and AppTrackerCallback, and null until initialize runs.
     */
    public static String appId;
    /**
     * Set to null by AppTrackerCallback when the tracker reports its result.
     */
    public static Marker tracker;

    public static void initialize(final Application application) {
        ZaloSdkApplication.appId = AppConfig.getAppId(application);
        final String channel = AppConfig.getAppInfo(application).channel;
        AppContextHolder.application = application;
        final ServiceMapManager serviceMap = ServiceMapManager.getInstance();
        if (serviceMap.store == null) {
            serviceMap.store = new ServiceMapPreferences(application);
        }
        final PreferenceStore urlStore = serviceMap.store;
        final String oauthUrl = urlStore.preferences.getString("PREFERECE_KEY_URL_OAUTH", "");
        final String graphUrl = urlStore.preferences.getString("PREFERECE_KEY_URL_GRAPH", "");
        final String centralizedUrl = urlStore.preferences.getString("PREFERECE_KEY_URL_CENTRALIZED", "");
        // The cached URLs are applied only when all three are non-empty, so a partly stored set
        // leaves the service map's current URLs in place.
        if (!TextUtils.isEmpty(oauthUrl) && !TextUtils.isEmpty(graphUrl) && !TextUtils.isEmpty(centralizedUrl)) {
            serviceMap.urls.put("oauth_http_s", oauthUrl);
            serviceMap.urls.put("graph_http_s", graphUrl);
            serviceMap.urls.put("centralized_http_s", centralizedUrl);
        }
        final long currentTimeMillis = System.currentTimeMillis();
        if (serviceMap.store == null) {
            serviceMap.store = new ServiceMapPreferences(application);
        }
        final PreferenceStore expiryStore = serviceMap.store;
        // -1 marks an expiry not yet loaded. A stored value of 0 means none was saved, so expiry
        // becomes the current time and the check below starts a refresh on that first run.
        if (serviceMap.expireTime == -1L) {
            serviceMap.expireTime = expiryStore.preferences.getLong("PREFERCE_EXPIRE_TIME", 0L) != 0L
                    ? expiryStore.preferences.getLong("PREFERCE_EXPIRE_TIME", 0L)
                    : currentTimeMillis;
        }
        // Refresh the stored service URLs once they have expired
        if (currentTimeMillis >= serviceMap.expireTime && !FlagHolder.enabled) {
            new ServiceMapTask(serviceMap.client, new ServiceMapCallback(serviceMap, application)).execute(new Integer[0]);
        }
        final String appid = AppConfig.getAppId(application);
        final DeviceConfig config = new DeviceConfig(application);
        final DeviceTracker wakeupTracker = DeviceTracker.INSTANCE;
        // The same DeviceTracker instance is initialised twice. The first call uses the id from
        // AppConfig with a WakeupStarter callback, and the second uses the static app id with an
        // AppTrackerCallback.
        wakeupTracker.init(application, config, appid);
        wakeupTracker.requestDeviceId(new WakeupStarter(application));

        final DeviceConfig config3 = new DeviceConfig(application);
        final DeviceTracker sdk = DeviceTracker.INSTANCE;
        sdk.init(application, config3, ZaloSdkApplication.appId);
        sdk.requestDeviceId(new AppTrackerCallback(application, config3, sdk));

        final String appId2 = ZaloSdkApplication.appId;
        // The analytics SDK is optional and only initialized when it is on the classpath
        try {
            final Class<?> forName = Class.forName("com.ralravel.zalo.devicetrackingsdk.ZingAnalyticsManager");
            final Method method = forName.getMethod("getInstance");
            if (method != null) {
                // getInstance is invoked as a static method. A missing class or method, or a
                // failed invocation, is ignored so startup continues without analytics.
                final Object invoke = method.invoke(null);
                if (invoke != null) {
                    final Method method2 = forName.getMethod("init", Application.class, String.class);
                    if (method2 != null) {
                        method2.invoke(invoke, application, appId2);
                    }
                }
            }
        }
        catch (Exception ex) {
        }
        final ZaloLoginManager loginManager = ZaloLoginManager.instance;
        // Holding the shared manager's lock and checking initialized stops repeated calls from
        // replacing an existing session.
        synchronized (loginManager) {
            if (!loginManager.initialized) {
                final Context applicationContext = application.getApplicationContext();
                loginManager.store = new SharedPrefs(applicationContext);
                loginManager.session = new LoginFlow(applicationContext, loginManager.store, loginManager.config);
                loginManager.initialized = true;
            }
        }
    }
}
