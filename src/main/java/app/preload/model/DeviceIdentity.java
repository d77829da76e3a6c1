/*
 * Mutable holder that pairs an identifier string with a long expiry value.
 */
package app.preload.model;

import java.util.Locale;

public class DeviceIdentity {
    public long expire;
    public String did;

    public DeviceIdentity() {
        // Starts empty rather than null, while expire defaults to 0.
        this.did = "";
    }

    public String toString() {
        return String.format(Locale.getDefault(), "did: %s, expire: %d", new Object[]{this.did, this.expire});
    }
}
