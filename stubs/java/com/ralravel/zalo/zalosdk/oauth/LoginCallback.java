package com.ralravel.zalo.zalosdk.oauth;

import android.content.Context;

import zalo.oauth.LoginResult;
import zalo.oauth.error.LoginError;

/**
 * Stand-in for the third-party sign-in SDK's login callback: the app overrides what it needs.
 */
public abstract class LoginCallback {
    public void onLoginSuccess(LoginResult result) {
    }

    public void onLoginError(LoginError error) {
    }

    public void onLoginCancel(Context context) {
    }
}
