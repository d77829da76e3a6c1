package app.login.zalo

import android.content.Context
import com.ralravel.zalo.zalosdk.oauth.LoginCallback
import zalo.oauth.LoginResult
import zalo.oauth.error.LoginError
import vn.com.vng.zavi.R
import app.util.ActivityUtils

/**
 * Lớp xử lý kết quả trả về từ luồng đăng nhập của Zalo SDK.
 * Gửi mã code OAuth nhận được tới ViewModel đăng nhập của [LoginRequiredDialog],
 * hoặc hiển thị lỗi nếu không có mã.
 */
class LoginZaloCallback(private val fragmentHolder: LoginRequiredDialog) : LoginCallback() {

    //------------------------------------------------------------------------------------------------------------------
    //	OVERRIDE FUNCTIONS
    //------------------------------------------------------------------------------------------------------------------

    /**
     * Ẩn quay tiến trình.
     * @param context Context được SDK truyền vào.
     */
    override fun onLoginCancel(context: Context?) {
        super.onLoginCancel(context)
        ActivityUtils.dismissLoading(fragmentHolder)
    }

    /**
     * Gọi khi Zalo SDK trả về kết quả đăng nhập.
     * @param response Kết quả đăng nhập từ Zalo SDK, chứa mã code OAuth.
     */
    override fun onLoginSuccess(response: LoginResult) {
        ActivityUtils.dismissLoading(fragmentHolder)
        val code = response.oauthCode
        // A null code and an empty code are handled the same way; only a non-empty code goes on to
        // the view model.
        if (code.isNullOrEmpty()) {
            // Hiển thị lỗi đăng nhập bằng Zalo nếu không có mã OAuth được trả về.
            ActivityUtils.showToastRes(fragmentHolder, R.string.couldnt_log_in_via_zalo, 0)
        } else {
            // This passes the verifier and challenge of the dialog that started the flow, so the
            // same pair is sent with the code.
            fragmentHolder.loginService.loginWithOauthCode(
                    code,
                    fragmentHolder.codeVerifier,
                    fragmentHolder.codeChallenge
            )
        }
    }

    /**
     * Gọi khi đăng nhập Zalo thất bại.
     * @param error Lỗi đăng nhập được trả về từ SDK.
     */
    override fun onLoginError(error: LoginError) {
        ActivityUtils.dismissLoading(fragmentHolder)
    }
}
