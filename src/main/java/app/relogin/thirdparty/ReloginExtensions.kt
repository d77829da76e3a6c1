/*
 * Gives the third-party re-login screen short Fragment, Bundle and Activity calls that pass
 * straight to ActivityUtils, so loading, navigation, errors, toasts and the sign-in request behave
 * as they do on every other screen. loginWithZalo hands the PKCE challenge and the callback
 * unchanged to requestAuthorizationCode.
 */
package app.relogin.thirdparty

import android.app.Activity
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import app.util.ActivityUtils
import com.ralravel.zalo.zalosdk.oauth.LoginCallback

/**
 * The third-party re-login's helpers; they are ActivityUtils' shared ones written as extensions.
 */
fun Fragment.showLoadingDialog() = ActivityUtils.showLoading(this)

fun Fragment.dismissLoadingDialog() = ActivityUtils.dismissLoading(this)

fun Fragment.safeNavigate(actionId: Int, args: Bundle? = null) = ActivityUtils.navigateTo(this, actionId, args)

fun Fragment.showError(error: Throwable) = ActivityUtils.showError(this, error)

fun Fragment.showToast(@StringRes message: Int) = ActivityUtils.showToastRes(this, message)

fun Bundle.putAppString(key: String, value: String) = ActivityUtils.putBundleValue(this, key, value)

fun loginWithZalo(activity: Activity, codeChallenge: String, callback: LoginCallback) =
    ActivityUtils.requestAuthorizationCode(activity, codeChallenge, callback)
