/*
 * Pairs a device id with its expiry time; both fields are public and mutable.
 */
package app.preload.api;

public class DeviceInfo {
    public String deviceId;
    public long expiredTime;

    public DeviceInfo(String deviceId, long expiredTime) {
        this.deviceId = deviceId;
        this.expiredTime = expiredTime;
    }
}
