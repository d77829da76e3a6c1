// Stands for the third-party sign-in SDK's login session: the attempt under way (its listener, parameters and
// state) and the starting of a new one. The stand-in opens no sign-in app: a new attempt asks the stand-in
// backend for the code through ZaloSDK and tells this session's listener.
package zalo.oauth;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;

import com.ralravel.zalo.zalosdk.oauth.LoginCallback;
import com.ralravel.zalo.zalosdk.oauth.ZaloSDK;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import app.common.util.ActivityUtils;
import zalo.core.tracking.TrackingAction;
import zalo.oauth.error.LoginError;

public class LoginFlow {
    public final Context context;
    public final SharedPrefs preferenceStore;
    public final SdkConfig config;

    /** Registered while the sign-in app runs; the stand-in opens none, so it stays null. */
    public BroadcastReceiver receiver;
    public boolean cancelled;
    /** Sent with the request; a result with ext_info must carry it back. */
    public String state;
    public boolean skipProfileSave;
    /** Whether a web login the sign-in app must finish is tried again in the app. */
    public boolean fallbackToApp;
    /** The request's parameters; "code_challenge" binds the code to the app's PKCE verifier. */
    public Map<String, String> authParams;
    private LoginListener listener;

    public LoginFlow(Context context, SharedPrefs preferenceStore, SdkConfig config) {
        this.context = context;
        this.preferenceStore = preferenceStore;
        this.config = config;
    }

    public LoginListener getListener() {
        return listener;
    }

    public void authenticate(Activity activity, LoginTarget target, Map<String, String> authParams,
                             boolean skipProfileSave, JSONObject extInfo, LoginListener listener) {
        this.authParams = authParams;
        this.skipProfileSave = skipProfileSave;
        this.listener = listener;
        this.cancelled = false;
        this.state = UUID.randomUUID().toString();
        String challenge = authParams == null ? null : authParams.get("code_challenge");
        ZaloSDK.Instance.getAuthorizationCode(activity, challenge, new LoginCallback() {
            @Override
            public void onLoginSuccess(LoginResult result) {
                listener.onSuccess(result);
            }

            @Override
            public void onLoginError(LoginError error) {
                listener.onFailure(error);
                trackFailure("1");
            }
        });
    }

    /** Reports a failed login of the given type ("1" in the app, "2" in a web view). */
    public void trackFailure(String type) {
        HashMap<String, String> event = new HashMap<>();
        event.put("result", "0");
        event.put("type", type);
        ActivityUtils.trackEvent(TrackingAction.AUTHEN, event);
    }
}
