package com.ralravel.zalo.zalosdk.oauth;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import zalo.oauth.LoginResult;
import zalo.oauth.error.LoginError;

/**
 * Stand-in for the third-party sign-in SDK, which can't run here. Signing in asks the stand-in
 * backend named by the {@code zavi.backend} setting for an authorization code bound to the PKCE
 * challenge ({@code GET /oauth/authorize?challenge=...}, answering {@code {code, uid}}), off the main
 * thread, and hands the code to the callback on the main thread, as the sign-in service would. It
 * signs in the account the device keeps, the same one each time; the setting {@code zavi.sdk.account}
 * (a numeric user id) makes it another, as if the user had switched accounts in the service's app.
 */
public final class ZaloSDK {
    public static final ZaloSDK Instance = new ZaloSDK();

    // What the real service answers when it can't be reached.
    private static final int ERROR_NO_SERVICE = -7008;

    private ZaloSDK() {
    }

    public void getAuthorizationCode(Activity activity, String codeChallenge, LoginCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                JSONObject grant = authorize(codeChallenge);
                LoginResult result = new LoginResult(grant.optLong("uid"), grant.getString("code"));
                main.post(() -> callback.onLoginSuccess(result));
            } catch (Exception e) {
                main.post(() -> callback.onLoginError(new LoginError(ERROR_NO_SERVICE, String.valueOf(e.getMessage()))));
            }
        }, "sign-in").start();
    }

    // Signing out of the service: the stand-in keeps no sign-in of its own.
    public void unauthenticate() {
    }

    // No sign-in activity is started, so no result comes back to the activity.
    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        return false;
    }

    private static JSONObject authorize(String codeChallenge) throws Exception {
        String backend = System.getProperty("zavi.backend");
        if (backend == null) throw new IllegalStateException("zavi.backend is not set");
        String uid = System.getProperty("zavi.sdk.account", "1001");
        URL url = new URL(backend + "/oauth/authorize?challenge=" + URLEncoder.encode(codeChallenge, "UTF-8")
                + "&uid=" + URLEncoder.encode(uid, "UTF-8"));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            if (connection.getResponseCode() != 200) {
                throw new IllegalStateException("authorize answered " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) body.write(buffer, 0, n);
                return new JSONObject(body.toString("UTF-8"));
            }
        } finally {
            connection.disconnect();
        }
    }
}
