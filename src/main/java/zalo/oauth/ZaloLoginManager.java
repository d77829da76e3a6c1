/*
 * Shared login manager that turns the result of a Zalo login Activity into listener callbacks,
 * stored profile preferences and tracking events. ZaloSdkApplication.initialize must run first,
 * because it creates the store and session and sets initialized under this instance's lock.
 * handleActivityResult reads the error extra and checks the returned state against the session.
 * Unless the session skips profile saving, it stores viewer, channel, protection flag and display
 * name, then reports success or a LoginError. clearLoginData later blanks part of that stored
 * data.
 */
package zalo.oauth;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.HashMap;

import app.common.util.ActivityUtils;
import org.json.JSONObject;
import app.task.error.TaskRuntimeException;
import zalo.core.log.Logger;
import zalo.core.tracking.TrackingAction;
import zalo.oauth.error.LoginError;

public class ZaloLoginManager {
    public static ZaloLoginManager instance = new ZaloLoginManager();
    public LoginFlow session;
    public SharedPrefs store;
    /**
     * Set to true only inside initialize, while holding this object's lock, after store and
     * session exist.
     */
    public boolean initialized = false;
    public SdkConfig config = new SdkConfig();

    /**
     * Guard for public entry points. It throws an unchecked TaskRuntimeException instead of
     * letting calls run without a session.
     */
    public void checkInitialized() {
        if (!this.initialized) {
            throw new TaskRuntimeException("Missing call declare com.ralravel.zalo.zalosdk.oauth.ZaloSDKApplication in Application or call wrap init");
        }
    }

    /**
     * Parses the static app id. "123" gives 123, while a null or non-numeric id such as "abc"
     * gives 0 instead of an exception.
     */
    public long getAppId() {
        try {
            return Long.parseLong(ZaloSdkApplication.appId);
        } catch (Exception e) {
            return 0;
        }
    }

    public final boolean handleActivityResult(final Activity activity, final int requestCode, final int resultCode, final Intent intent) {
        // Without a session from initialize this throws a NullPointerException, so the method
        // never returns false for that case.
        if (this.session == null) {
            throw null;
        }
        // Only the result of the Zalo login request is handled here
        if (requestCode != 64725) {
            return false;
        }
        final LoginSource zalo = LoginSource.ZALO;
        try {
            // The receiver may already be unregistered or may never have been registered. The
            // exception that follows is ignored so result handling continues.
            activity.unregisterReceiver(session.receiver);
        } catch (Exception ex) {
        }
        // A cancelled flow records only a type 1 failure event, and the listener gets no callback.
        if (session.cancelled) {
            session.trackFailure("1");
            return true;
        }
        if (intent == null) {
            final String message = ActivityUtils.getErrorMessage(session.context, -7008);
            final LoginError loginError = new LoginError(-7008, message, "", "", "web_login");
            session.getListener().onFailure(loginError);
            session.trackFailure("1");
            return true;
        }
        // An absent error extra defaults to 0, which counts as success below.
        final int intExtra = intent.getIntExtra("error", 0);
        if (intExtra == 203) {
            session.getListener().onFailure(new LoginError(-7007, "Không thể đăng nhập Zalo."));
            session.trackFailure("2");
            return true;
        }
        if (intExtra == 0) {
            final long uid = intent.getLongExtra("uid", 0L);
            final String code = intent.getStringExtra("code");
            intent.getBooleanExtra("isRegister", false);
            final String data = intent.getStringExtra("data");
            final boolean isWebview = intent.getBooleanExtra("isWebview", false);
            String viewer = "";
            int hasExtInfo = 0;
            String state;
            // If data is missing or not JSON, the parse throws before hasExtInfo is set. The catch
            // then leaves hasExtInfo at 0 and state at "", which passes the state check.
            try {
                final JSONObject dataObject = new JSONObject(data).getJSONObject("data");
                final JSONObject extInfo = dataObject.optJSONObject("ext_info");
                hasExtInfo = ((extInfo != null) ? 1 : 0);
                // With ext_info present, the viewer comes from it and a missing state becomes "".
                // Without ext_info, a missing state becomes null, which fails the check below.
                if (hasExtInfo != 0) {
                    viewer = extInfo.optString("viewer");
                    state = dataObject.optString("state", "");
                }
                else {
                    viewer = dataObject.optString("viewer");
                    state = dataObject.optString("state", null);
                }
            }
            catch (Exception e) {
                e.printStackTrace();
                state = "";
            }
            // The returned state must match the one sent with the login request
            stateValid: {
                // Example: with ext_info, the returned state must equal session.state exactly, so
                // a null session state always fails. Without ext_info only an empty state passes,
                // so a returned state of "abc" gives error -5018.
                if (hasExtInfo != 0) {
                    final String expectedState = session.state;
                    if (expectedState != null && expectedState.equals(state)) {
                        break stateValid;
                    }
                }
                else if ("".equals(state)) {
                    break stateValid;
                }
                Logger.debug("State invalid");
                session.getListener().onFailure(new LoginError(-5018, "Không thể đăng nhập Zalo."));
                session.trackFailure(isWebview ? "2" : "1");
                return true;
            }
            // Viewer and the ZALO channel are saved first. Then the zprotect flag and display name
            // come from a second parse of the same data, and a failure there only prints a stack
            // trace while login still succeeds.
            if (!session.skipProfileSave) {
                session.preferenceStore.preferences.edit().putString("PREFERECE_VIEWER", viewer).apply();
                session.preferenceStore.preferences.edit().putString("PREFERECE_ZALO_SDK_OAUTH_CODE_CHANNEL", zalo.channel).apply();
                try {
                    final String profileData = intent.getStringExtra("data");
                    final JSONObject profileObject = new JSONObject(profileData).getJSONObject("data");
                    final String displayName = profileObject.optString("display_name", "");
                    final int optInt = profileObject.optInt("zprotect");
                    final SharedPreferences.Editor edit = session.preferenceStore.preferences.edit();
                    edit.putInt("PREF_IS_PROTECTED", optInt);
                    edit.apply();
                    final SharedPreferences.Editor edit2 = session.preferenceStore.preferences.edit();
                    edit2.putString("PREFERECE_ZALO_SDK_ZALO_DISPLAY_NAME", displayName);
                    edit2.apply();
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Success is tracked as an AUTHEN event with result 1 and type 2 for a webview login
            // or type 1 otherwise, not through trackFailure.
            session.getListener().onSuccess(new LoginResult(uid, code, zalo));
            final String type = isWebview ? "2" : "1";
            final HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("result", "1");
            hashMap.put("type", type);
            ActivityUtils.trackEvent(TrackingAction.AUTHEN, hashMap);
        }
        else if (intExtra == 4) {
            // Error 4 retries the login against the app, reusing the session's auth parameters,
            // profile-save flag and listener, so this result gives no callback of its own.
            if (session.fallbackToApp) {
                session.authenticate(activity, LoginTarget.APP, session.authParams, session.skipProfileSave, null, session.getListener());
            }
            else {
                session.getListener().onFailure(new LoginError(-7008, ""));
                session.trackFailure("1");
            }
        }
        else if (intExtra == 3 || intExtra == 2) {
            final int errorCode = ActivityUtils.mapErrorCode(intExtra);
            final String message = ActivityUtils.getErrorMessage(session.context, intExtra);
            final LoginError loginError = new LoginError(errorCode, message, "", "", "app");
            session.getListener().onFailure(loginError);
        }
        else {
            final int errorCode = ActivityUtils.mapErrorCode(intExtra);
            String message = ActivityUtils.getErrorMessage(session.context, errorCode);
            try {
                final String errorData = intent.getStringExtra("data");
                if (!TextUtils.isEmpty((CharSequence)errorData)) {
                    // The data field of this payload is itself a JSON string, so it is parsed a
                    // second time. Its errorMsg is appended to the message, and the reason,
                    // description and source go to LoginError.
                    final JSONObject jsonObject = new JSONObject(errorData);
                    final JSONObject errorObject = new JSONObject(jsonObject.optString("data"));
                    final String errorMsg = errorObject.optString("errorMsg");
                    if (!TextUtils.isEmpty((CharSequence)errorMsg)) {
                        message = message + " " + errorMsg;
                    }
                    final String errorDescription = errorObject.optString("error_description");
                    final String errorReason = errorObject.optString("error_reason");
                    final String fromSource = errorObject.optString("from_source");
                    final LoginError loginError = new LoginError(errorCode, message, errorReason, errorDescription, fromSource);
                    session.getListener().onFailure(loginError);
                    session.trackFailure(intent.getBooleanExtra("isWebview", false) ? "2" : "1");
                    return true;
                }
            }
            catch (Exception e) {
                // A malformed payload appends the exception text to the message and falls through
                // to the two-argument error below.
                message = message + " " + e;
                Logger.error(message);
            }
            session.getListener().onFailure(new LoginError(errorCode, message));
            session.trackFailure(intent.getBooleanExtra("isWebview", false) ? "2" : "1");
        }
        return true;
    }

    /**
     * Requires initialize and a session. It blanks the stored channel, display name and social id,
     * leaves viewer and protection flag unchanged, and ignores preference errors.
     */
    public void clearLoginData() {
        checkInitialized();
        if (this.session == null) {
            throw null;
        }
        try {
            final SharedPreferences.Editor edit = session.preferenceStore.preferences.edit();
            edit.putString("PREFERECE_ZALO_SDK_OAUTH_CODE_CHANNEL", "");
            edit.apply();
            final SharedPreferences.Editor edit2 = session.preferenceStore.preferences.edit();
            edit2.putString("PREFERECE_ZALO_SDK_ZALO_DISPLAY_NAME", "");
            edit2.apply();
            final SharedPreferences.Editor edit3 = session.preferenceStore.preferences.edit();
            edit3.putString("PREFERECE_SOCIAL_ID", "");
            edit3.apply();
        }
        catch (Exception ex) {}
    }
}
