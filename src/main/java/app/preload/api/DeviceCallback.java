/*
 * Listener with a success signal or an error code and message.
 */
package app.preload.api;

public interface DeviceCallback {
    void onSuccess();

    void onError(int errorCode, String errorMsg);
}
