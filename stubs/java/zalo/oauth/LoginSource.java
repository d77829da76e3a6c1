// Stands for the third-party sign-in SDK's login source: where a code came from, and the channel stored with it.
package zalo.oauth;

import java.util.Locale;

public enum LoginSource {
    ZALO;

    /** The source's name in lower case, as kept under PREFERECE_ZALO_SDK_OAUTH_CODE_CHANNEL. */
    public final String channel;

    LoginSource() {
        this.channel = name().toLowerCase(Locale.US);
    }
}
