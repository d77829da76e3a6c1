package zalo.oauth;

/**
 * Stand-in for the third-party sign-in SDK's login result: the account id and the authorization code.
 */
public class LoginResult {
    public final long uid;
    public final String oauthCode;

    public LoginResult(long uid, String oauthCode) {
        this.uid = uid;
        this.oauthCode = oauthCode;
    }
}
