/*
 * Hands out a device identifier, loading it from a local file and fetching a new one through the
 * store when it is absent or expired. init records the config, probes a marker file in storage,
 * and posts the first load message. Every later step runs on one lazily created handler thread,
 * driven by three message codes. Callers of requestDeviceId get an existing id at once, or wait in
 * pendingCallbacks until the worker loads or fetches one and notifyCallbacks drains the queue.
 * Boolean flags checked under the instance lock stop the id fetch and the credential fetch from
 * running twice at once.
 */
package app.preload.api;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import zalo.core.log.Logger;

public class DeviceTracker implements Handler.Callback {

    /**
     * These codes only need to differ from each other; handleMessage returns false for any other
     * code.
     */
    private static final int MSG_START_LOAD_LOCAL_DATA = 16384;
    private static final int MSG_UPDATE_DEVICE_INFO = 16385;
    private static final int MSG_REFRESH_DONE = 16386;

    public static DeviceTracker INSTANCE = new DeviceTracker();

    public boolean initialized;
    public Context context;
    public DeviceConfig config;
    /**
     * Set while refreshDeviceInfo runs, so a concurrent second call returns without fetching.
     */
    public boolean fetching;
    /**
     * Does the same job as fetching, for the credential fetch in refreshDeviceData.
     */
    public boolean refreshing;
    public HandlerThread workerThread;
    public Handler handler;
    /**
     * Callbacks waiting for an id; only notifyCallbacks empties it, under the instance lock.
     */
    public List<ResultCallback> pendingCallbacks = new ArrayList<>();
    public DeviceStore store = new DeviceStore();

    /**
     * Runs once; later calls return at once, even with other arguments. Callbacks queued by
     * requestDeviceId before this call are served by the load message posted at the end.
     */
    public synchronized void init(Context aContext, DeviceConfig aConfig, String appId) {
        if (initialized) {
            return;
        }
        config = aConfig;
        context = aContext;
        store.appId = appId;
        boolean lObtainedPermission;
        try {
            // The flag ends up true only when the marker file already existed. Creating it for the
            // first time, having no storage access, or any exception all leave it false.
            if (config.canUseStorage()) {
                File lFile = config.getStorageFile(config.context.getPackageName(), false);
                // An existing marker file means this check already ran before; otherwise create it
                if (lFile.exists()) {
                    lObtainedPermission = true;
                } else {
                    //noinspection ResultOfMethodCallIgnored
                    lFile.createNewFile();
                    lObtainedPermission = false;
                }
            } else {
                lObtainedPermission = false;
            }
        } catch (Exception er) {
            lObtainedPermission = false;
        }
        store.obtainedPermission = lObtainedPermission;

        // Set before posting, because the load step calls hasValidDeviceId, which reports false
        // while uninitialized.
        initialized = true;
        postMessage(MSG_START_LOAD_LOCAL_DATA);
    }

    /**
     * Example: entrance_from 3 gives from_source as the string "3", alongside the fixed sdk_ver
     * value.
     */
    public JSONObject buildRequestParams(int entrance_from) {
        JSONObject lParams = new JSONObject();
        try {
            lParams.put("from_source", "" + entrance_from);
            lParams.put("sdk_ver", "261122");
        } catch (JSONException er) {
            er.printStackTrace();
        }
        return lParams;
    }

    /**
     * An existing id, even an expired one, is passed back at once on the caller's thread, and an
     * expired id also posts a background refresh that will not call this callback again. Without
     * an id, the callback is queued and later called on the worker thread.
     */
    public void requestDeviceId(ResultCallback callback) {
        boolean hasDeviceId = false;
        if (initialized && config != null) {
            String deviceId = config.identity.did;
            hasDeviceId = deviceId != null && !deviceId.equals("");
        }
        if (hasDeviceId) {
            callback.onResult(config.identity.did);
            if (!hasValidDeviceId()) {
                postMessage(MSG_UPDATE_DEVICE_INFO);
            }
        } else {
            synchronized (this) {
                pendingCallbacks.add(callback);
            }
            // Before init, the callback just waits in the queue; the load message posted by init
            // drains it.
            if (initialized) {
                postMessage(MSG_UPDATE_DEVICE_INFO);
            }
        }
    }

    /**
     * Valid means initialized, a non-empty id, and an expire value later than now in epoch
     * milliseconds. An expire of 0, read from a file without that field, is never valid.
     */
    public final boolean hasValidDeviceId() {
        boolean hasValid = false;
        if (initialized && config != null) {
            String did = config.identity.did;
            if (config.identity.expire > System.currentTimeMillis()
                    && did != null && !did.equals("")) {
                hasValid = true;
            }
        }
        return hasValid;
    }

    /**
     * Creates the worker thread and handler on first use; synchronized so that two callers cannot
     * create two threads. Messages are then handled in order on that one thread.
     */
    public final synchronized void postMessage(int what) {
        if (handler == null) {
            workerThread = new HandlerThread("zdt-device-tracker", 5);
            workerThread.start();
            handler = new Handler(workerThread.getLooper(), this);
        }
        Message lMsg = handler.obtainMessage(what);
        if (lMsg != null) {
            handler.sendMessage(lMsg);
        }
    }

    /**
     * Runs on the worker thread; returning true marks the message as consumed.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_START_LOAD_LOCAL_DATA: {
                DeviceConfig lConfig = config;
                Context lContext = lConfig.context;
                String lContent = null;
                // Prefer the copy in shared storage, then fall back to the app's no-backup directory
                try {
                    if (lConfig.canUseStorage()) {
                        File lFile = lConfig.getStorageFile("ddinfo2", false);
                        if (lFile.exists()) {
                            lContent = lConfig.readFile(lFile).toString();
                        }
                    }
                } catch (Exception er) {
                    Logger.error("ZDK", er);
                }
                if (lContent == null) {
                    try {
                        lContent = lConfig.readFile(new File(lContext.getNoBackupFilesDir(), "ddinfo2")).toString();
                    } catch (FileNotFoundException er) {
                        Logger.warn("ZDK", "file %s not found in internal storage", "ddinfo2");
                    } catch (Exception er) {
                        Logger.error("ZDK", er);
                    }
                    if (lContent == null) {
                        Logger.debug("can't read file ddinfo2");
                    }
                }
                // Empty or unreadable content leaves identity unchanged, and malformed JSON is
                // ignored the same way. Missing fields become an empty string and 0.
                if (!TextUtils.isEmpty(lContent)) {
                    try {
                        JSONObject lJson = new JSONObject(lContent);
                        lConfig.identity.did = lJson.optString("deviceId");
                        lConfig.identity.expire = lJson.optLong("expiredTime");
                    } catch (JSONException ignored) {
                    }
                }
                Logger.debug("Loaded device info: " + lConfig.identity.toString());
                // First answers queued callbacks with the loaded id or fetches a new one, then
                // lets the config load its own data and runs the credential check.
                if (hasValidDeviceId()) {
                    notifyCallbacks(config.identity.did);
                } else {
                    refreshDeviceInfo();
                }
                config.loadLocalData();
                refreshDeviceData();
                break;
            }
            case MSG_UPDATE_DEVICE_INFO:
                if (hasValidDeviceId()) {
                    notifyCallbacks(config.identity.did);
                } else {
                    refreshDeviceInfo();
                }
                break;
            // Reruns only the credential check.
            case MSG_REFRESH_DONE:
                refreshDeviceData();
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * The flag is checked and set under the lock, but the fetch runs outside it, so
     * requestDeviceId and notifyCallbacks are not blocked meanwhile. An Exception from fetching or
     * saving is swallowed, leaving queued callbacks waiting for the next update message; fetching
     * is cleared either way.
     */
    public final void refreshDeviceInfo() {
        synchronized (this) {
            if (fetching || hasValidDeviceId()) {
                return;
            }
            fetching = true;
        }
        store.viewer = config.preferences.getString("PREFERECE_VIEWER", "");
        store.duid = config.credentials.sdkId;
        try {
            DeviceInfo lInfo = store.fetchDeviceInfo(context, config.identity.did);
            config.saveDeviceInfo(lInfo.deviceId, lInfo.expiredTime);
            // A null id is reported as an empty string, so callbacks never receive null from here.
            String lDeviceId = lInfo.deviceId == null ? "" : lInfo.deviceId;
            notifyCallbacks(lDeviceId);
        } catch (Exception ignored) {
        }
        synchronized (this) {
            fetching = false;
        }
    }

    /**
     * Fetches credentials only when the sdk id or the private key is empty; with both present it
     * returns at once.
     */
    public final void refreshDeviceData() {
        String lDUID = config.credentials.sdkId;
        String lPrivate = config.credentials.privateKey;
        if (!(TextUtils.isEmpty(lDUID) || TextUtils.isEmpty(lPrivate))) {
            return;
        }
        synchronized (this) {
            if (refreshing) {
                return;
            }
            refreshing = true;
        }
        try {
            store.viewer = config.preferences.getString("PREFERECE_VIEWER", "");
            KeyValuePair lPair = store.fetchCredentials(context);
            config.saveCredentials(lPair.key, lPair.value);
        } catch (Exception er) {
            Logger.error("ZDK", er);
        }
        synchronized (this) {
            refreshing = false;
        }
    }

    /**
     * Copies and clears the queue under the lock, then calls the callbacks outside it. A callback
     * that calls requestDeviceId can therefore add to the list without deadlock or concurrent
     * modification, and each queued callback is called once.
     */
    public final void notifyCallbacks(String deviceId) {
        ArrayList<ResultCallback> callbacks;
        synchronized (this) {
            if (pendingCallbacks == null || pendingCallbacks.size() == 0) {
                return;
            }
            callbacks = new ArrayList<>(pendingCallbacks);
            pendingCallbacks.clear();
        }
        for (ResultCallback callback : callbacks) {
            callback.onResult(deviceId);
        }
    }
}
