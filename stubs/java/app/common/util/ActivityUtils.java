package app.common.util;

/**
 * Stand-in for the third-party sign-in SDK's helper that turns its error codes into the codes it
 * reports; here a code is reported as it is.
 */
public final class ActivityUtils {
    private ActivityUtils() {
    }

    public static int mapErrorCode(int code) {
        return code;
    }
}
