// Stands for the third-party sign-in SDK's listener of one login attempt: told the result or the error.
package zalo.oauth;

import zalo.oauth.error.LoginError;

public interface LoginListener {
    void onSuccess(LoginResult result);

    void onFailure(LoginError error);
}
