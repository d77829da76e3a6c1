// Stands for the third-party sign-in SDK's logger, which is not in this tree: it writes to the device log.
package zalo.core.log;

import android.util.Log;

import java.util.Locale;

public final class Logger {
    private static final String TAG = "SignInSdk";

    private Logger() {
    }

    public static void print(int priority, String tag, String message) {
        Log.println(priority, tag, message);
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void warn(String tag, String format, Object... args) {
        Log.w(tag, String.format(Locale.US, format, args));
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }

    public static void error(String tag, Throwable error) {
        Log.e(tag, String.valueOf(error), error);
    }
}
