/*
 * Turns an OAuthError result into the finishing result of the host activity. onAttach stores the
 * host as the listener. Each send method casts the listener to WebLoginActivity and builds an
 * Intent with top-level extras plus a JSON string under "data". It then sets RESULT_OK and
 * finishes the activity. Success and failure both use RESULT_OK, so the receiver tells them apart
 * only by the extras. After onDetach clears the listener, both methods do nothing.
 */
package app.platform.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import app.oauth.error.OAuthError;
import app.task.log.Logger;
import com.ralravel.zalo.zalosdk.oauth.WebLoginActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ZaloLoginFragment extends Fragment {
	
	public static interface LoginListener {
	}

  public LoginListener listener;

  public void sendLoginSuccess(OAuthError result){
    if(listener != null) {
      // The cast throws ClassCastException if the listener is any other LoginListener type.
      Activity activity = (WebLoginActivity) listener;
      Intent i = new Intent();
      i.putExtra("error", result.error);
      i.putExtra("uid", result.uid);
      i.putExtra("code", result.code);
      i.putExtra("isRegister", result.isRegister);

      JSONObject jsonObject = new JSONObject();
      JSONObject jsonData = new JSONObject();
      try {
        // Malformed ext_info is dropped silently, and the remaining fields are still written.
        if(!TextUtils.isEmpty(result.extInfo)){
          jsonData.put("ext_info", new JSONObject(result.extInfo));
        }
      } catch (JSONException e) {
      }
      try {
        jsonData.put("viewer", result.viewer);
        jsonData.put("state", result.state);
        jsonData.put("display_name", result.displayName);
        jsonData.put("zprotect", result.zprotect);
        jsonObject.put("data", jsonData);
      } catch (JSONException e) {
        Logger.logWarning("onLoginCompleted", e);
      }
      i.putExtra("data", jsonObject.toString());
      // Only the success path sets isWebview.
      i.putExtra("isWebview", true);
      activity.setResult(Activity.RESULT_OK, i);
      activity.finish();
    }
  }
  
  public void sendLoginFailure(OAuthError result){
    if(listener != null) {
      Activity activity = (WebLoginActivity) listener;
      Intent i = new Intent();
      i.putExtra("error", result.error);

      JSONObject jsonObject = new JSONObject();
      JSONObject jsonData = new JSONObject();
      try {
        jsonData.put("errorMsg", result.errorMsg);
        jsonData.put("error_description", result.errorDescription);
        jsonData.put("error_reason", result.errorReason);
        jsonData.put("from_source", result.fromSource);
        // The "data" key is written only if all four puts succeed; otherwise the extra holds an
        // empty JSON object.
        jsonObject.put("data", jsonData);
      } catch (JSONException e) {
        Logger.logException("onLoginFailed", e);
      }

      i.putExtra("data", jsonObject.toString());
      activity.setResult(Activity.RESULT_OK, i);
      activity.finish();
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    try {
      // If the host does not implement LoginListener, only a log line is written and listener is
      // left unassigned.
      listener = (LoginListener) context;
    } catch (ClassCastException e) {
      Logger.log(context.getClass().getSimpleName() + " must implement "
        + LoginListener.class.getSimpleName());
    }
  }

  @Override
	public void onDetach() {
		super.onDetach();
		listener = null;
	}
}
