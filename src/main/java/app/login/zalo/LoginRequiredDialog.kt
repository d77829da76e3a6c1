package app.login.zalo

import android.os.Bundle
import android.util.Base64
import androidx.lifecycle.Observer
import app.dialog.ModalSheetFragment
import app.meeting.view.MeetingCallback
import app.model2.Result
import app.ui.util.Message2
import app.ui.util.MessageHandler
import java.security.MessageDigest
import java.security.SecureRandom
import kotlinx.android.synthetic.main.dialog_login_zalo_require.*
import vn.com.vng.zavi.R
import app.util.ActivityUtils

/**
 * Dialog yêu cầu người dùng đăng nhập luồng Zalo.
 * Lớp này hiển thị UI đăng nhập và xử lý OAuth PKCE.
 */
class LoginRequiredDialog : ModalSheetFragment(R.layout.dialog_login_zalo_require),
    MeetingCallback {

    /** Dùng khi dialog được tạo lại sau khi thay đổi config. */
    lateinit var codeVerifier: String

    /** Dùng khi dialog được tạo lại sau khi thay đổi config. */
    lateinit var codeChallenge: String

    // Lấy ViewModel để xử lý.
    internal val loginService by lazy(LazyThreadSafetyMode.NONE, LoginServiceProvider(this))

    /**
     * Both values stay uninitialized unless they were saved, and later code checks isInitialized
     * before reading them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstanceState?.getString(KEY_VERIFIER)?.let { codeVerifier = it }
        savedInstanceState?.getString(KEY_CHALLENGE)?.let { codeChallenge = it }
    }

    /**
     * Bound to viewLifecycleOwner so observation ends when the view is destroyed and is not
     * duplicated when it is recreated.
     */
    override fun onPostViewCreated() {
        // Lắng nghe kết quả trả về từ quá trình đăng nhập trong ViewModel.
        loginService.loginResult.observe(viewLifecycleOwner, Observer { loginState ->
            when (val state = loginState.takeContent()) {
                is Result.Loading ->
                    // Hiển thị con quay tiến trình khi đang đăng nhập.
                    ActivityUtils.showLoading(this)
                is Result.Success -> {
                    // Đăng nhập thành công, ẩn quay tiến trình.
                    // Báo cho fragment cha và đóng dialog.
                    ActivityUtils.dismissLoading(this)

                    ActivityUtils.sendMessage(parentFragment, Message2(null, "login_zalo_success"))
                    // The parent is told of the success before dismissing, while the
                    // parentFragment lookup is still made from an attached dialog.
                    dismiss()
                }
                is Result.Failure -> {
                    // Hiển thị thông báo lỗi nếu đăng nhập thất bại.
                    ActivityUtils.dismissLoading(this)
                    ActivityUtils.showError(this, state.error, null)
                }
                else -> {}
            }
        })
    }

    override fun onViewBound() {
        imgClose.setOnClickListener { dismiss() }
        // Xử lý sự kiện click nút đăng nhập.
        // Khởi tạo code verifier và challenge cho PKCE.
        // Sau đó khởi chạy luồng đăng nhập Zalo.
        btnLogin.setOnClickListener {
            // Hiển thị con quay chờ xoay
            ActivityUtils.showLoading(this)

            // Tạo code verifier và challenge cho quy trình PKCE.
            // Nếu tạo challenge lỗi, dùng chuỗi rỗng.
            try {
                // A new verifier and challenge pair is created on each click, replacing any
                // earlier pair.
                val random = SecureRandom()
                val bytes = ByteArray(32)
                random.nextBytes(bytes)
                // 32 random bytes encoded as URL-safe Base64 without padding or line breaks give a
                // 43-character verifier.
                codeVerifier = Base64.encodeToString(bytes, Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
                codeChallenge = try {
                    // The SHA-256 digest of the verifier's ASCII bytes is 32 bytes, which encode
                    // to a 43-character challenge with the same Base64 flags.
                    val verifyBytes = codeVerifier.toByteArray(charset("US-ASCII"))
                    val md = MessageDigest.getInstance("SHA-256")
                    md.update(verifyBytes, 0, verifyBytes.size)
                    val digestBytes = md.digest()
                    Base64.encodeToString(digestBytes, Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
                } catch (exception: Exception) {
                    exception.printStackTrace()
                    ""
                }
                // Khởi chạy luồng đăng nhập Zalo với code challenge và callback .
                ActivityUtils.requestAuthorizationCode(requireActivity(), codeChallenge, LoginZaloCallback(this))
            } catch (exception: Exception) {
                // Nếu quá trình đăng nhập lỗi, ẩn quay tiến trình.
                ActivityUtils.dismissLoading(this)
            }
        }
    }

    /**
     * Nhận mã code OAuth và bắt đầu đăng nhập bằng mã này.
     *
     * @param oauthCode: Mã code OAuth nhận được từ Zalo.
     */
    override fun onUserSelected(oauthCode: String) {
        ActivityUtils.dismissLoading(this)
        // Nếu có mã code và PKCE đã được tạo, khởi chạy xác thực mã code.
        if (oauthCode.isNotEmpty() && ::codeVerifier.isInitialized && ::codeChallenge.isInitialized) {
            loginService.loginWithOauthCode(oauthCode, codeVerifier, codeChallenge)
        }
        // Nếu không, hiển thị thông báo lỗi đăng nhập.
        else {
            ActivityUtils.showToastRes(this, R.string.couldnt_log_in_via_zalo, 0)
        }
    }

    /**
     * Hiển thị thông báo lỗi đăng nhập Zalo cho người dùng.
     */
    override fun onPageSelected(position: Int) {
        ActivityUtils.dismissLoading(this)
        ActivityUtils.showToastRes(this, R.string.couldnt_log_in_via_zalo, 0)
    }

    /**
     * Lưu trạng thái của dialog trong trường hợp cần tạo lại config.
     * @param outState Bundle để lưu trạng thái của fragment.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        // Lưu trữ code verifier và code challenge để có thể tái sử dụng sau khi thay đổi config.
        if (::codeChallenge.isInitialized && ::codeVerifier.isInitialized) {
            // Values are saved only as a complete pair, so a restore never brings back a verifier
            // without its challenge.
            ActivityUtils.putBundleValue(outState, KEY_VERIFIER, codeVerifier)
            ActivityUtils.putBundleValue(outState, KEY_CHALLENGE, codeChallenge)
        }
        super.onSaveInstanceState(outState)
    }

    private companion object {
        /**
         * These keys must match between onSaveInstanceState and onCreate.
         */
        const val KEY_VERIFIER = "code_verifier"
        const val KEY_CHALLENGE = "code_challenge"
    }
}
