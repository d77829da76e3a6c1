package zalo.oauth;

/**
 * Stand-in for the third-party sign-in SDK's login result: the account id, the authorization code and
 * where the code came from.
 */
public class LoginResult {
    public final long uid;
    public final String oauthCode;
    public final LoginSource source;

    public LoginResult(long uid, String oauthCode) {
        this(uid, oauthCode, LoginSource.ZALO);
    }

    public LoginResult(long uid, String oauthCode, LoginSource source) {
        this.uid = uid;
        this.oauthCode = oauthCode;
        this.source = source;
    }
}
