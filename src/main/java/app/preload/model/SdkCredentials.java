/*
 * Plain holder for an SDK id and private key, both null until assigned; toString prints both
 * values.
 */
package app.preload.model;

import java.util.Locale;

public class SdkCredentials {
    public String sdkId;
    public String privateKey;

    public SdkCredentials() {
    }

    public String toString() {
        return String.format(Locale.getDefault(), "sdkid: %s, privateKey: %s", new Object[]{this.sdkId, this.privateKey});
    }
}
