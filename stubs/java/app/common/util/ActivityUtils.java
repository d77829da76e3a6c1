package app.common.util;

import android.content.Context;

import java.util.Map;

import app.task.ErrorMessages;
import zalo.core.log.Logger;
import zalo.core.tracking.TrackingAction;

/**
 * Stand-in for the third-party sign-in SDK's helper that turns its error codes into the codes it
 * reports (here a code is reported as it is) and into messages, and that tracks its events.
 */
public final class ActivityUtils {
    // What the sign-in service answers when it can't be reached.
    private static final int ERROR_NO_SERVICE = -7008;

    private ActivityUtils() {
    }

    public static int mapErrorCode(int code) {
        return code;
    }

    /** The stand-in has no message per code: an unreachable service reads as no network, the rest as a failed sign-in. */
    public static String getErrorMessage(Context context, int code) {
        return context.getString(code == ERROR_NO_SERVICE ? ErrorMessages.no_network : ErrorMessages.cant_login_zalo);
    }

    /** The SDK sends its events to its own tracker; the stand-in sends nothing and only logs them. */
    public static void trackEvent(TrackingAction action, Map<String, String> params) {
        Logger.debug("track " + action + " " + params);
    }
}
