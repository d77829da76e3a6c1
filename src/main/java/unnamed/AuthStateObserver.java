/*
 * Reacts to each Result emitted inside a Consumable for the AuthFragment. Loading shows a progress
 * indicator, and Success or Failure dismisses it. The kind given at construction decides what
 * Success does: kind 0 navigates to home, and kind 1 either resumes a pending join-meeting
 * deeplink or opens the join dialog. Both kinds turn a Failure into a toast whose text comes from
 * ErrorMessages. Any other kind makes onChanged throw a NullPointerException.
 */
package unnamed;

import android.content.Context;

import androidx.lifecycle.Observer;

import com.ralravel.zavi.model.JoinMeetingDeeplinkInfo;
import com.ralravel.zavi.ui.screen.auth.AuthFragment;

import app.ui.util.Consumable;
import app.model2.Result;
import app.errors.ErrorMessages;
import app.meeting.join.JoinMeetingDialog;
import app.auth.viewmodel.CheckDeeplinkDomainViewModel;
import app.util.ActivityUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import kotlin.Pair;

import vn.com.vng.zavi.R;

public final class AuthStateObserver<T> implements Observer {

    /**
     * Picks the branch in onChanged; only 0 and 1 are handled.
     */
    public final int kind;
    /**
     * Cast to AuthFragment at every use, so any other type makes onChanged fail with a
     * ClassCastException.
     */
    public final Object target;

    public AuthStateObserver(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onChanged(Object value) {
        switch (kind) {

            case 0: {
                // takeContent pulls the payload out of the Consumable. A null payload, or a Result
                // of some other subtype, matches no branch, so nothing happens.
                Result result = (Result) ((Consumable) value).takeContent();
                if (result instanceof Result.Loading) {
                    ActivityUtils.showLoading((AuthFragment) target);
                } else if (result instanceof Result.Success) {
                    ActivityUtils.dismissLoading((AuthFragment) target);
                    // Uses the home action with null arguments and options.
                    ActivityUtils.navigateTo((AuthFragment) target, R.id.action_auth_navigate_to_home, null, null);
                } else if (result instanceof Result.Failure) {
                    ActivityUtils.dismissLoading((AuthFragment) target);
                    Throwable error = ((Result.Failure) result).getError();
                    // Only kind 0 reports the error to Crashlytics; kind 1 shows the toast alone.
                    FirebaseCrashlytics.getInstance().recordException(error);
                    AuthFragment fragment = (AuthFragment) target;
                    Context context = fragment.requireContext();
                    // The message is resolved against the fragment's context, so the fragment must
                    // still be attached or requireContext throws.
                    ActivityUtils.showToast(fragment, ErrorMessages.getExceptionMessage(context, ((Result.Failure) result).getError()), 0);
                }
                return;
            }
            case 1: {
                Result result = (Result) ((Consumable) value).takeContent();
                if (result instanceof Result.Loading) {
                    ActivityUtils.showLoading((AuthFragment) target);
                } else if (result instanceof Result.Success) {
                    ActivityUtils.dismissLoading((AuthFragment) target);
                    // The deeplink state is a pair of a pending flag and the stored info. When the
                    // flag is set, any stored info goes to checkDeeplinkDomain. The pair is then
                    // reset to (false, null) so a later Success does not replay the same deeplink.
                    if (((AuthFragment) target).getCreateOrJoinViewModel().getDeeplinkState().getFirst().booleanValue()) {
                        JoinMeetingDeeplinkInfo info = ((AuthFragment) target).getCreateOrJoinViewModel().getDeeplinkState().getSecond();
                        if (info != null) {
                            ((AuthFragment) target).getJoinMeetingViewModel().checkDeeplinkDomain(info);
                        }
                        ((AuthFragment) target).getCreateOrJoinViewModel().setDeeplinkState(new Pair<Boolean, JoinMeetingDeeplinkInfo>(false, null));
                    } else {
                        // With no pending deeplink, a JoinMeetingDialog is shown under the tag
                        // "join".
                        ActivityUtils.showDialog((AuthFragment) target, "join", new JoinMeetingDialog(), null, false);
                    }
                } else if (result instanceof Result.Failure) {
                    ActivityUtils.dismissLoading((AuthFragment) target);
                    AuthFragment fragment = (AuthFragment) target;
                    Context context = fragment.requireContext();
                    ActivityUtils.showToast(fragment, ErrorMessages.getExceptionMessage(context, ((Result.Failure) result).getError()), 0);
                }
                return;
            }
            default:
                // throw null raises a NullPointerException for an unknown kind.
                throw null;
        }
    }



}
