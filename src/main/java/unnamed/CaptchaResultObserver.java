/*
 * Reacts to captcha results for an InfoMeetingDialog. Kind 0 serves fetching meeting info and kind
 * 1 serves joining a meeting, and the two paths differ only in the purpose string given to the
 * captcha dialog. Each change unwraps a Consumable and ends the dialog's loading state. A success
 * then opens a CaptchaInputDialog built from the token, captcha and expiry in the result, while a
 * failure goes to shared error handling.
 */
package unnamed;

import app.model2.Result;
import app.captcha.CaptchaInputDialog;
import app.meeting.info.InfoMeetingDialog;
import app.ui.util.Consumable;
import app.ui.util.ReloginInfo;
import com.ralravel.zavi.data.model.CaptchaData;
import com.ralravel.zavi.domain.entity.User;
import app.util.ActivityUtils;

public final class CaptchaResultObserver<T> implements androidx.lifecycle.Observer {
    /**
     * Chooses the branch in onChanged: 0 for fetching info, 1 for joining, and any other value
     * makes onChanged throw NullPointerException.
     */
    public final int kind;
    /**
     * The InfoMeetingDialog that owns the flow; it is cast on every use, so any other object fails
     * with ClassCastException once a result arrives.
     */
    public final Object target;

    public CaptchaResultObserver(int kind2, Object obj) {
        this.kind = kind2;
        this.target = obj;
    }

    @Override
    public final void onChanged(Object obj) {
        int i = this.kind;
        String str = "Captcha";
        if (i != 0) {
            if (i == 1) {
                // When takeContent yields null, nothing happens, not even dismissing the loading
                // indicator.
                Result result = (Result) ((Consumable) obj).takeContent();
                if (result != null) {
                    // Loading ends before the type check, so it also ends for a Result that is
                    // neither Success nor Failure.
                    ActivityUtils.dismissLoading((InfoMeetingDialog) this.target);
                    if (result instanceof Result.Success) {
                        CaptchaInputDialog.Companion companion = CaptchaInputDialog.Companion;
                        Result.Success success = (Result.Success) result;
                        // The success data is cast to CaptchaData, so any other payload throws
                        // ClassCastException; join_meeting is the only difference from kind 0.
                        CaptchaInputDialog newInstance = companion.newInstance(((CaptchaData) success.getData()).getToken(), ((CaptchaData) success.getData()).getCaptcha(), ((CaptchaData) success.getData()).getExpireSec(), "join_meeting");
                        // Shown under the tag Captcha as a child of the info dialog, which receives its answer.
                        newInstance.show(((InfoMeetingDialog) this.target).getChildFragmentManager(), str);
                    } else if (result instanceof Result.Failure) {
                        InfoMeetingDialog infoMeetingDialog = (InfoMeetingDialog) this.target;
                        Throwable error = ((Result.Failure) result).getError();
                        User user = infoMeetingDialog.getViewModel().getCurrentUser();
                        // ReloginInfo carries the current user's type, or null when the view model
                        // has no current user, with a null second value.
                        ActivityUtils.handleError(infoMeetingDialog, error, new ReloginInfo(user != null ? user.getType() : null, null));
                    }
                }
            } else {
                // throw null raises NullPointerException for any kind other than 0 or 1.
                throw null;
            }
        } else {
            Result result2 = (Result) ((Consumable) obj).takeContent();
            if (result2 != null) {
                ActivityUtils.dismissLoading((InfoMeetingDialog) this.target);
                if (result2 instanceof Result.Success) {
                    CaptchaInputDialog.Companion companion2 = CaptchaInputDialog.Companion;
                    Result.Success success2 = (Result.Success) result2;
                    // Same steps as kind 1, tagged fetch_meeting_info instead.
                    CaptchaInputDialog newInstance2 = companion2.newInstance(((CaptchaData) success2.getData()).getToken(), ((CaptchaData) success2.getData()).getCaptcha(), ((CaptchaData) success2.getData()).getExpireSec(), "fetch_meeting_info");
                    newInstance2.show(((InfoMeetingDialog) this.target).getChildFragmentManager(), str);
                } else if (result2 instanceof Result.Failure) {
                    InfoMeetingDialog infoMeetingDialog2 = (InfoMeetingDialog) this.target;
                    Throwable error2 = ((Result.Failure) result2).getError();
                    User user2 = infoMeetingDialog2.getViewModel().getCurrentUser();
                    ActivityUtils.handleError(infoMeetingDialog2, error2, new ReloginInfo(user2 != null ? user2.getType() : null, null));
                }
            }
        }
    }
}
