/*
 * A click listener whose action, fixed at construction, picks one of three behaviours on an
 * AuthFragment target. Action 0 checks the network, shows loading, builds a PKCE verifier and
 * challenge, stores both on the fragment, and passes the challenge and the fragment's
 * loginCallback to ActivityUtils.requestAuthorizationCode. Action 1 starts joining a meeting when
 * online. Action 2 shows the sign-in method dialog. Actions 0 and 1 send the user to the
 * no-network destination when offline, and any other action throws a NullPointerException.
 */
package unnamed;

import android.util.Base64;
import android.view.View;

import app.model.sso.SelectSignInMethodDialog;
import com.ralravel.zavi.ui.screen.auth.AuthFragment;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.SecureRandom;

import vn.com.vng.zavi.R;
import app.util.ActivityUtils;

/**
 * Each instance is bound to one action and one target, and every case casts the target to
 * AuthFragment, so the target must be an AuthFragment whatever the action.
 */
public final class AuthClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    public AuthClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (this.action) {
            case 0:
                // Without a network the sign-in is not started and the user goes to the
                // no-network destination instead.
                if (ActivityUtils.isNetworkAvailable((AuthFragment) this.target)) {
                    ActivityUtils.showLoading((AuthFragment) this.target);
                    // PKCE: a random code verifier and its SHA-256 code challenge start the sign-in
                    try {
                        AuthFragment authFragment = (AuthFragment) target;
                        SecureRandom sr = new SecureRandom();
                        // 32 random bytes give a 43-character verifier. Base64 of 32 bytes is 44
                        // characters with one '=' of padding, and NO_PADDING drops it. URL_SAFE
                        // uses '-' and '_' so the value needs no escaping in a URL.
                        byte[] code = new byte[32];
                        sr.nextBytes(code);
                        String encoded = Base64.encodeToString(code, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
                        authFragment.codeVerifier = encoded;
                        AuthFragment authFragment2 = (AuthFragment) target;
                        String codeVerifier = authFragment2.codeVerifier;
                        // Reads back the verifier just stored; the null branch follows Kotlin's
                        // uninitialized-property check and throws.
                        if (codeVerifier == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("codeVerifier");
                            throw null;
                        }
                        String codeChallenge;
                        try {
                            // The challenge hashes the ASCII bytes of the encoded verifier string,
                            // not the 32 raw random bytes, so it can be recomputed by anyone
                            // holding that string.
                            byte[] bytes = codeVerifier.getBytes(Charset.forName("US-ASCII"));
                            MessageDigest md = MessageDigest.getInstance("SHA-256");
                            md.update(bytes, 0, bytes.length);
                            byte[] digest = md.digest();
                            codeChallenge = Base64.encodeToString(digest, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // If hashing fails, the challenge becomes an empty string instead of
                            // aborting, and the authorization request below is still made with it.
                            codeChallenge = "";
                        }
                        authFragment2.codeChallenge = codeChallenge;
                        androidx.fragment.app.FragmentActivity activity = ((AuthFragment) this.target).requireActivity();
                        String challenge = ((AuthFragment) this.target).codeChallenge;
                        if (challenge != null) {
                            ActivityUtils.requestAuthorizationCode(activity, challenge, ((AuthFragment) this.target).loginCallback);
                        } else {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("codeChallenge");
                            throw null;
                        }
                    } catch (Exception e) {
                        // Any exception during verifier setup or the request call hides the
                        // loading indicator shown above; on success this listener leaves it shown.
                        ActivityUtils.dismissLoading((AuthFragment) this.target);
                    }
                } else {
                    ActivityUtils.navigateTo((AuthFragment) this.target, R.id.action_navigate_to_no_network, null, null);
                }
                return;
            case 1:
                if (ActivityUtils.isNetworkAvailable((AuthFragment) this.target)) {
                    ((AuthFragment) this.target).startJoinMeeting(false, null);
                } else {
                    ActivityUtils.navigateTo((AuthFragment) this.target, R.id.action_navigate_to_no_network, null, null);
                }
                return;
            case 2:
                // Opened under the tag "SelectSignInMethodDialog"; this action makes no network
                // check.
                ActivityUtils.showDialog((AuthFragment) this.target, "SelectSignInMethodDialog",
                        SelectSignInMethodDialog.Companion.newInstance(false, null),
                        null, false);
                return;
            default:
                throw null;
        }
    }
}
