/*
 * Receives the device id, which DeviceTracker may pass as empty.
 */
package app.preload.api;

public interface ResultCallback {
    void onResult(String deviceId);
}
