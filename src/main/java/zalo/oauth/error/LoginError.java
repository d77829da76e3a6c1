/*
 * Login failure value holding a code mapped through ActivityUtils.mapErrorCode plus a message. The
 * five-argument constructor stores nothing else.
 */
package zalo.oauth.error;

import app.common.util.ActivityUtils;

public class LoginError
{
    public int code;
    public String message;

    public LoginError(final int n, final String message) {
        this.code = ActivityUtils.mapErrorCode(n);
        this.message = message;
    }

    public LoginError(final int n, final String message, final String s, final String s2, final String s3) {
        this.message = message;
        this.code = ActivityUtils.mapErrorCode(n);
    }
}
