package unnamed;

import app.model2.Result;
import app.captcha.CaptchaInputDialog;
import app.meeting.info.InfoMeetingDialog;
import app.ui.util.Consumable;
import app.ui.util.ReloginInfo;
import com.ralravel.zavi.data.model.CaptchaData;
import com.ralravel.zavi.domain.entity.User;
import app.util.ActivityUtils;

/**
 * Kind 0 handles the captcha result for fetching meeting info, kind 1 for joining a meeting; the
 * branches differ only in the source string given to the captcha dialog.
 */
public final class CaptchaResultObserver<T> implements d2.o.z {
    public final int kind;
    public final Object target;

    public CaptchaResultObserver(int kind2, Object obj) {
        this.kind = kind2;
        this.target = obj;
    }

    @Override
    public final void a(Object obj) {
        int i = this.kind;
        String str = "Captcha";
        if (i != 0) {
            if (i == 1) {
                // Empty content is ignored, so nothing is dismissed or shown.
                Result result = (Result) ((Consumable) obj).takeContent();
                if (result != null) {
                    ActivityUtils.dismissLoading((InfoMeetingDialog) this.target);
                    if (result instanceof Result.Success) {
                        CaptchaInputDialog.Companion companion = CaptchaInputDialog.Companion;
                        Result.Success success = (Result.Success) result;
                        CaptchaInputDialog newInstance = companion.newInstance(((CaptchaData) success.data).getToken(), ((CaptchaData) success.data).getCaptcha(), ((CaptchaData) success.data).getExpireSec(), "join_meeting");
                        // Shown under the tag Captcha on the dialog's manager from y().
                        newInstance.U0(((InfoMeetingDialog) this.target).y(), str);
                    } else if (result instanceof Result.Failure) {
                        InfoMeetingDialog infoMeetingDialog = (InfoMeetingDialog) this.target;
                        Throwable error = ((Result.Failure) result).error;
                        // With no current user, ReloginInfo gets a null user type.
                        User user = InfoMeetingDialog.viewModelOf$app_release(infoMeetingDialog).getCurrentUser();
                        ActivityUtils.handleError(infoMeetingDialog, error, new ReloginInfo(user != null ? user.type : null, null, 2, null));
                    }
                }
            } else {
                // Any kind other than 0 or 1 throws NullPointerException.
                throw null;
            }
        } else {
            Result result2 = (Result) ((Consumable) obj).takeContent();
            if (result2 != null) {
                ActivityUtils.dismissLoading((InfoMeetingDialog) this.target);
                if (result2 instanceof Result.Success) {
                    CaptchaInputDialog.Companion companion2 = CaptchaInputDialog.Companion;
                    Result.Success success2 = (Result.Success) result2;
                    CaptchaInputDialog newInstance2 = companion2.newInstance(((CaptchaData) success2.data).getToken(), ((CaptchaData) success2.data).getCaptcha(), ((CaptchaData) success2.data).getExpireSec(), "fetch_meeting_info");
                    newInstance2.U0(((InfoMeetingDialog) this.target).y(), str);
                } else if (result2 instanceof Result.Failure) {
                    InfoMeetingDialog infoMeetingDialog2 = (InfoMeetingDialog) this.target;
                    Throwable error2 = ((Result.Failure) result2).error;
                    User user2 = InfoMeetingDialog.viewModelOf$app_release(infoMeetingDialog2).getCurrentUser();
                    ActivityUtils.handleError(infoMeetingDialog2, error2, new ReloginInfo(user2 != null ? user2.type : null, null, 2, null));
                }
            }
        }
    }
}
