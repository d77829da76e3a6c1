// Stands for the third-party sign-in SDK's device settings: the device id with its expiry and the SDK
// credentials, kept in files and the app's default preferences so they outlive the process.
package app.preload.api;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import app.preload.model.DeviceIdentity;
import app.preload.model.SdkCredentials;
import app.task.prefs.PreferenceStore;
import zalo.core.log.Logger;

public class DeviceConfig extends PreferenceStore {
    private static final String DEVICE_FILE = "ddinfo2";
    private static final String SDK_ID = "PREFERECE_SDK_ID";
    private static final String PRIVATE_KEY = "PREFERECE_SDK_PRIVATE_KEY";

    public final DeviceIdentity identity = new DeviceIdentity();
    public final SdkCredentials credentials = new SdkCredentials();

    public DeviceConfig(Context context) {
        super(context);
    }

    /** Shared storage keeps the device id across reinstalls, but only with the app's permission to write there. */
    public boolean canUseStorage() {
        return context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** A file in the SDK's folder on shared storage; create makes the folder first. */
    public File getStorageFile(String name, boolean create) {
        File folder = new File(Environment.getExternalStorageDirectory(), ".sdkdata");
        if (create) {
            //noinspection ResultOfMethodCallIgnored
            folder.mkdirs();
        }
        return new File(folder, name);
    }

    public StringBuilder readFile(File file) throws IOException {
        StringBuilder text = new StringBuilder();
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            char[] buffer = new char[1024];
            for (int n; (n = reader.read(buffer)) > 0; ) {
                text.append(buffer, 0, n);
            }
        }
        return text;
    }

    /** Written where DeviceTracker loads it from: the app's no-backup folder, and shared storage when allowed. */
    public void saveDeviceInfo(String deviceId, long expiredTime) {
        identity.did = deviceId == null ? "" : deviceId;
        identity.expire = expiredTime;
        try {
            byte[] content = new JSONObject().put("deviceId", identity.did).put("expiredTime", expiredTime)
                    .toString().getBytes(StandardCharsets.UTF_8);
            writeFile(new File(context.getNoBackupFilesDir(), DEVICE_FILE), content);
            if (canUseStorage()) {
                writeFile(getStorageFile(DEVICE_FILE, true), content);
            }
        } catch (IOException | JSONException e) {
            Logger.error("ZDK", e);
        }
    }

    public void loadLocalData() {
        credentials.sdkId = preferences.getString(SDK_ID, "");
        credentials.privateKey = preferences.getString(PRIVATE_KEY, "");
    }

    public void saveCredentials(String sdkId, String privateKey) {
        credentials.sdkId = sdkId == null ? "" : sdkId;
        credentials.privateKey = privateKey == null ? "" : privateKey;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(SDK_ID, credentials.sdkId);
        editor.putString(PRIVATE_KEY, credentials.privateKey);
        editor.apply();
    }

    private static void writeFile(File file, byte[] content) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
        }
    }
}
