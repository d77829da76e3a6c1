/*
 * Handles the four buttons of SelectSignInMethodDialog, chosen by kind. Kind 0 builds a PKCE pair:
 * a random code verifier and its SHA-256 hash as the code challenge. Both are stored on the
 * dialog, and only the challenge goes to ActivityUtils.requestAuthorizationCode with the dialog's
 * loginCallback. Kind 1 dismisses the dialog. Kinds 2 and 3 open the enterprise-email screen or
 * the self-host domain dialog as pop-overs, forwarding the joinMeetingDeeplinkInfo from the
 * dialog's arguments.
 */
package unnamed;

import android.os.Bundle;
import android.util.Base64;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.model.option.SelfHostInputDomainDialog;
import app.model.sso.InputEnterpriseEmailFragment;
import app.model.sso.SelectSignInMethodDialog;
import com.ralravel.zavi.model.JoinMeetingDeeplinkInfo;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.SecureRandom;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

import vn.com.vng.zavi.R;
import app.util.ActivityUtils;

public final class SelectSignInMethodClickListener implements View.OnClickListener {
    public final int kind;
    /**
     * Must be a SelectSignInMethodDialog for every kind, because each branch casts it.
     */
    public final Object owner;

    public SelectSignInMethodClickListener(int kind2, Object obj) {
        this.kind = kind2;
        this.owner = obj;
    }

    @Override
    public final void onClick(View view) {
        // These three texts serve only as the expression labels reported by the not-null checks
        // below.
        String str = "MessageDigest.getInstance(\"SHA-256\")";
        String str2 = "(this as java.lang.String).getBytes(charset)";
        String str3 = "Charset.forName(charsetName)";
        switch (this.kind) {
            case 0:
                // Sign-in only starts with a network. Otherwise the user is sent to the
                // no-network destination.
                if (ActivityUtils.isNetworkAvailable((SelectSignInMethodDialog) this.owner)) {
                    // The loading indicator is dismissed here only when an exception reaches the
                    // outer catch; on the success path it is left showing.
                    ActivityUtils.showLoading((SelectSignInMethodDialog) this.owner);
                    try {
                        SelectSignInMethodDialog selectSignInMethodDialog = (SelectSignInMethodDialog) this.owner;
                        // If the hashing below throws, the exception is only printed, and this
                        // initial value is what gets stored as the challenge.
                        String obj = "";
                        // PKCE code verifier: 32 random bytes, URL-safe Base64 without wrapping or padding
                        SecureRandom secureRandom = new SecureRandom();
                        // 32 bytes encode to 43 characters. Flag 11 is URL_SAFE | NO_WRAP |
                        // NO_PADDING.
                        byte[] bArr = new byte[32];
                        // SecureRandom fills all 32 bytes, giving the verifier 256 bits of
                        // entropy.
                        secureRandom.nextBytes(bArr);
                        // Trace: 32 bytes are 256 bits; at 6 bits per character that is 42.7,
                        // rounded up to 43 characters. Padding would have added one '=' for 44.
                        String encodeToString = Base64.encodeToString(bArr, 11);
                        Intrinsics.checkExpressionValueIsNotNull(encodeToString, "Base64.encodeToString(co\u2026RAP or Base64.NO_PADDING)");
                        selectSignInMethodDialog.codeVerifier = encodeToString;
                        String verifier = ((SelectSignInMethodDialog) this.owner).codeVerifier;
                        // The field was just assigned. This check only mirrors the lateinit
                        // property contract.
                        if (verifier == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("codeVerifier");
                            throw null;
                        }
                        try {
                            // code challenge: SHA-256 of the verifier, encoded the same way
                            Charset forName = Charset.forName("US-ASCII");
                            Intrinsics.checkExpressionValueIsNotNull(forName, str3);
                            // The verifier holds only URL-safe Base64 characters, all of them
                            // ASCII, so each character becomes one byte and 43 bytes go into the
                            // hash.
                            byte[] bytes = verifier.getBytes(forName);
                            Intrinsics.checkExpressionValueIsNotNull(bytes, str2);
                            MessageDigest instance = MessageDigest.getInstance("SHA-256");
                            Intrinsics.checkExpressionValueIsNotNull(instance, str);
                            instance.update(bytes, 0, bytes.length);
                            // digest finishes the hash and resets the MessageDigest; the instance
                            // is local, so no state carries over to the next click.
                            byte[] digest = instance.digest();
                            Intrinsics.checkExpressionValueIsNotNull(digest, "md.digest()");
                            // The 32-byte SHA-256 digest also encodes to 43 characters with the
                            // same flags.
                            String encodeToString2 = Base64.encodeToString(digest, 11);
                            Intrinsics.checkExpressionValueIsNotNull(encodeToString2, "Base64.encodeToString(di\u2026RAP or Base64.NO_PADDING)");
                            obj = encodeToString2;
                        } catch (Exception e) {
                            // Execution continues after this catch, so the dialog still gets a
                            // challenge and the request still goes out.
                            e.printStackTrace();
                        }
                        ((SelectSignInMethodDialog) this.owner).codeChallenge = obj;
                        // requireActivity throws when the dialog is not attached; that exception
                        // lands in the outer catch, which hides the loading indicator.
                        FragmentActivity activity = ((SelectSignInMethodDialog) this.owner).requireActivity();
                        Intrinsics.checkExpressionValueIsNotNull(activity, "requireActivity()");
                        SelectSignInMethodDialog selectSignInMethodDialog2 = (SelectSignInMethodDialog) this.owner;
                        String codeChallenge = selectSignInMethodDialog2.codeChallenge;
                        // The field holds the value assigned just above, so this branch is taken.
                        if (codeChallenge != null) {
                            // Only the challenge goes to the sign-in; the verifier stays on the
                            // dialog for the later step.
                            ActivityUtils.requestAuthorizationCode(activity, codeChallenge, selectSignInMethodDialog2.loginCallback);
                            return;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("codeChallenge");
                        throw null;
                    } catch (Exception unused) {
                        // Any exception from building the pair, looking up the activity or making
                        // the authorization request ends here, and nothing else is reported.
                        ActivityUtils.dismissLoading((SelectSignInMethodDialog) this.owner);
                    }
                } else {
                    // No loading indicator was shown on this path, so there is nothing to dismiss.
                    ActivityUtils.navigateTo((SelectSignInMethodDialog) this.owner, R.id.action_navigate_to_no_network, null, null);
                }
                return;
            case 1:
                ((SelectSignInMethodDialog) this.owner).dismiss();
                return;
            case 2:
                SelectSignInMethodDialog dialog = (SelectSignInMethodDialog) this.owner;
                // getArguments is null when the dialog was created without a bundle.
                Bundle bundle = dialog.getArguments();
                // With no arguments, the deeplink info passed on is null.
                JoinMeetingDeeplinkInfo info = (JoinMeetingDeeplinkInfo) (bundle != null ? bundle.getParcelable("joinMeetingDeeplinkInfo") : null);
                InputEnterpriseEmailFragment emailFragment = new InputEnterpriseEmailFragment();
                // The target domain starts empty; only the deeplink info is carried over.
                emailFragment.setArguments(androidx.core.os.BundleKt.bundleOf(new Pair<>("targetDomain", ""), new Pair<>("joinMeetingDeeplinkInfo", info)));
                // Added under the tag InputEnterpriseEmail.
                ActivityUtils.showPopOver(dialog, emailFragment, "InputEnterpriseEmail", false);
                return;
            case 3:
                SelectSignInMethodDialog dialog2 = (SelectSignInMethodDialog) this.owner;
                SelfHostInputDomainDialog.Companion companion2 = SelfHostInputDomainDialog.Companion;
                Bundle bundle2 = dialog2.getArguments();
                // Read exactly as in kind 2, so without arguments the forwarded info is null.
                JoinMeetingDeeplinkInfo info2 = (JoinMeetingDeeplinkInfo) (bundle2 != null ? bundle2.getParcelable("joinMeetingDeeplinkInfo") : null);
                Bundle args = new Bundle();
                args.putParcelable("joinMeetingDeeplinkInfo", info2);
                SelfHostInputDomainDialog domainDialog = new SelfHostInputDomainDialog();
                domainDialog.setArguments(args);
                // Added under the tag BAInputServerUrl. Only the deeplink info is forwarded.
                ActivityUtils.showPopOver(dialog2, domainDialog, "BAInputServerUrl", false);
                return;
            default:
                throw null;
        }
    }
}
