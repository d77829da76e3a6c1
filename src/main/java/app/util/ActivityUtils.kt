/*
 * Gathers the stateless helpers that screens and dialogs reach through their extension functions:
 * app and device facts, toasts, dialogs, navigation, loading views, window flags and error
 * handling. An error starts at showError, which prefers the screen's own ErrorHandler. Otherwise
 * it goes to handleError, which opens the re-login dialog through showUserTypeFlow, opens a
 * dedicated alert through showDialog, or shows a toast. Dialogs are always added to a fragment's
 * childFragmentManager, and that is what lets sendMessage find the listening screen by walking up
 * parentFragment. Most methods need an attached fragment, because requireContext and getString
 * throw otherwise.
 */
package app.util

import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.annotation.AnimRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.content.pm.PackageInfoCompat
import androidx.core.view.ViewCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import app.dialog.AuthenticationFailedDialog
import app.dialog.InvalidCredentialsDialog
import app.dialog.RejoinBannedDialog
import app.error.ApiError
import app.errors.getExceptionMessage
import app.relogin.thirdparty.ReloginThirdPartyFragment
import app.ui.base.ErrorHandler
import app.ui.util.Message2
import app.ui.util.MessageHandler
import app.ui.util.ReloginInfo
import com.ralravel.zalo.zalosdk.oauth.LoginCallback
import com.ralravel.zalo.zalosdk.oauth.ZaloSDK
import com.ralravel.zavi.domain.entity.User
import com.ralravel.zavi.model.JoinMeetingDeeplinkInfo
import com.ralravel.zavi.ui.dialog.loading.ZaviAlerter
import ui.dialog.relogin.ReloginBaseDialog
import ui.dialog.relogin.accountpassword.ReloginAccountPasswordDialog
import vn.com.vng.zavi.R
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.channels.SendChannel

/**
 * The view, dialog and device helpers that screens, dialogs and the request builders share.
 */
object ActivityUtils {

    /**
     * Reads the full long version code of this app's own package and returns it as decimal text.
     */
    @JvmStatic
    fun getVersionCode(context: Context): String =
        PackageInfoCompat.getLongVersionCode(context.packageManager.getPackageInfo(context.packageName, 0)).toString()

    /**
     * PackageInfo.versionName may be null; that case becomes an empty string.
     */
    @JvmStatic
    fun getVersionName(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty()

    /**
     * Null when no network is active; callers treat null as offline.
     */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun getNetworkInfo(context: Context): NetworkInfo? =
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo

    /**
     * ANDROID_ID, or an empty string when the setting returns null.
     */
    @JvmStatic
    @SuppressLint("HardwareIds")
    fun getDeviceId(context: Context): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID).orEmpty()

    /**
     * Builds a new Moshi with the reflective Kotlin adapter on every call. It returns null for a
     * JSON null and throws on malformed input or on a missing non-null property.
     */
    @JvmStatic
    fun <T> fromJson(json: String, type: Class<T>): T? =
        Moshi.Builder().add(KotlinJsonAdapterFactory()).build().adapter(type).fromJson(json)

    @JvmStatic
    @JvmOverloads
    fun showToast(fragment: Fragment, message: String, duration: Int = Toast.LENGTH_SHORT) {
        Toast.makeText(fragment.requireContext(), message, duration).show()
    }

    /**
     * The shared fallback for a screen's errors: the message for the error as a toast, or, for an
     * expired or invalid session of a known user, the re-login dialog with the request to retry. A
     * guest has nothing to sign in with again: it gets the message, and the next join signs in anew.
     */
    @JvmStatic
    fun handleError(fragment: Fragment, error: Throwable, reloginInfo: ReloginInfo?) {
        // A null reloginInfo leaves userType null, which rules out the re-login branch. For
        // example, ErrorCode102 with no reloginInfo ends in the toast below.
        val userType = reloginInfo?.userType
        // The userType != null check also smart-casts reloginInfo to non-null for the call that
        // follows.
        if ((error == ApiError.ErrorCode102 || error == ApiError.ErrorCode103) && userType != null && userType != User.UserType.GUEST) {
            showUserTypeFlow(fragment, userType, reloginInfo.requestCode, null)
            return
        }
        // The errors that have an alert of their own (a banned user's join, a wrong password, a
        // failed authentication) open it instead of the toast.
        val alert = when (error) {
            ApiError.ErrorCode123 -> RejoinBannedDialog()
            ApiError.ErrorCode124 -> InvalidCredentialsDialog()
            ApiError.ErrorCode105 -> AuthenticationFailedDialog()
            else -> return showToast(fragment, getExceptionMessage(fragment.requireContext(), error))
        }
        // The alert's class name serves as its tag, so each kind of alert is listed under its own
        // name in the child fragment manager.
        showDialog(fragment, alert.javaClass.simpleName, alert)
    }

    // Layouts that differ by orientation are measured again for the new configuration.
    @JvmStatic
    fun applyConfigurationChange(fragment: Fragment) {
        // Does nothing when the view has not been created yet or has already been destroyed.
        fragment.view?.requestLayout()
    }

    /**
     * A missing NetworkInfo compares as not true, so having no active network reads as false.
     */
    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean = getNetworkInfo(context)?.isConnected == true

    @JvmStatic
    fun isNetworkAvailable(fragment: Fragment): Boolean = isNetworkAvailable(fragment.requireContext())

    @JvmStatic
    fun showView(view: View) {
        view.visibility = View.VISIBLE
    }

    @JvmStatic
    fun hideView(view: View) {
        // GONE, unlike INVISIBLE, also gives up the view's space in the layout.
        view.visibility = View.GONE
    }

    @JvmStatic
    @JvmOverloads
    fun showToastRes(fragment: Fragment, @StringRes message: Int, duration: Int = Toast.LENGTH_SHORT) {
        // Resolves the text from the fragment's resources first, then takes the same path as a
        // plain message.
        showToast(fragment, fragment.getString(message), duration)
    }

    /**
     * Dialogs are children of the screen that opens them, so their messages reach it as their
     * parent fragment.
     */
    @JvmStatic
    @JvmOverloads
    fun showDialog(fragment: Fragment, tag: String, dialog: DialogFragment, args: Bundle? = null, allowStateLoss: Boolean = false) {
        // Arguments are replaced only when given; null keeps whatever the dialog already carries.
        args?.let { dialog.arguments = it }
        if (allowStateLoss) {
            // Committing with state loss lets a dialog be added after onSaveInstanceState, where
            // show would throw IllegalStateException; a dialog added this way is not restored
            // after recreation.
            fragment.childFragmentManager.beginTransaction().add(dialog, tag).commitAllowingStateLoss()
        } else {
            dialog.show(fragment.childFragmentManager, tag)
        }
    }

    /**
     * Opens a dialog over another one; with dismissParent the one it opens from goes away.
     */
    @JvmStatic
    @JvmOverloads
    fun showPopOver(parent: Fragment, dialog: DialogFragment, tag: String, dismissParent: Boolean = false) {
        // With dismissParent, the new dialog goes to the parent's own host, because the children
        // of a dismissed dialog's fragment manager are destroyed along with it; a parent that has
        // no parentFragment hosts the dialog itself.
        val host = if (dismissParent) parent.parentFragment ?: parent else parent
        dialog.show(host.childFragmentManager, tag)
        // Dismisses only after the new dialog has been shown, and only when the parent is a
        // DialogFragment.
        if (dismissParent && parent is DialogFragment) parent.dismiss()
    }

    @JvmStatic
    fun dismissDialogs(fragment: Fragment) {
        // Only direct child dialogs are dismissed, and with state loss allowed, so this also works
        // after the state has been saved; nested dialogs leave with their parents.
        fragment.childFragmentManager.fragments.filterIsInstance<DialogFragment>().forEach { it.dismissAllowingStateLoss() }
    }

    /**
     * Adds the loading view to the activity's decor view, above the whole activity content; with
     * no activity, nothing happens.
     */
    @JvmStatic
    fun showLoading(fragment: Fragment) {
        (fragment.activity?.window?.decorView as? ViewGroup)?.let { ZaviAlerter.showLoadingView(it, false, null, null) }
    }

    /**
     * Undoes showLoading by removing the view that carries R.id.progress_loading from the decor;
     * with no activity, nothing happens.
     */
    @JvmStatic
    fun dismissLoading(fragment: Fragment) {
        (fragment.activity?.window?.decorView as? ViewGroup)?.run { removeView(findViewById(R.id.progress_loading)) }
    }

    @JvmStatic
    @JvmOverloads
    fun navigateTo(fragment: Fragment, actionId: Int, args: Bundle? = null, navOptions: NavOptions? = null) {
        // findNavController throws when the fragment is not inside a NavHostFragment. navigate
        // throws IllegalArgumentException when the action is unknown from the current destination.
        fragment.findNavController().navigate(actionId, args, navOptions)
    }

    /**
     * Hands a message to the screen that listens for it: a dialog opened over another dialog reports
     * to the nearest of the target and its parents that listens.
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun sendMessage(target: Fragment?, message: Message2<Any?>) {
        var handler = target
        // Example: for a dialog opened over a dialog over a listening screen, the walk reaches the
        // screen after two steps up. When no fragment on the chain listens, the message is
        // dropped.
        while (handler != null && handler !is MessageHandler) handler = handler.parentFragment
        (handler as? MessageHandler)?.invoke(message as Message2<Any>)
    }

    @JvmStatic
    fun <T> observe(data: LiveData<T>, owner: LifecycleOwner, observer: Observer<T>) {
        data.observe(owner, observer)
    }

    @JvmStatic
    fun putBundleValue(bundle: Bundle, key: String, value: Any?) {
        // bundleOf picks the typed put for the value and throws IllegalArgumentException for a
        // type a Bundle cannot hold; putAll then overwrites any value already stored under the
        // key.
        bundle.putAll(bundleOf(key to value))
    }

    @JvmStatic
    fun putArgument(fragment: Fragment, key: String, value: Any?) {
        // When the fragment has no arguments, an empty bundle is created and attached first, so
        // the value always lands in the fragment's arguments.
        putBundleValue(fragment.arguments ?: Bundle().also { fragment.arguments = it }, key, value)
    }

    @JvmStatic
    fun unregisterReceiver(context: Context, receiver: BroadcastReceiver) {
        // Lets teardown code call this whether or not the receiver was registered, and more than
        // once.
        try {
            context.unregisterReceiver(receiver)
        } catch (e: IllegalArgumentException) {
            // not registered: nothing to undo
        }
    }

    /**
     * Sends an error to the screen's own handler when it has one, else to the shared handling.
     */
    @JvmStatic
    @JvmOverloads
    fun showError(fragment: Fragment, error: Throwable, reloginInfo: ReloginInfo? = null) {
        // canHandleError lets a screen that has its own handler still defer to the shared
        // handling.
        if (fragment is ErrorHandler && fragment.canHandleError()) fragment.handleError(error, reloginInfo)
        else handleError(fragment, error, reloginInfo)
    }

    // The call and splash screens use the whole display.
    @JvmStatic
    @Suppress("DEPRECATION")
    fun hideSystemUi(activity: Activity) {
        // LAYOUT_STABLE and LAYOUT_FULLSCREEN keep the content laid out under the status bar, so
        // hiding the bar with FULLSCREEN does not shift the layout.
        activity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_FULLSCREEN
    }

    @JvmStatic
    @Suppress("DEPRECATION")
    fun showSystemUi(activity: Activity) {
        // Keeps only LAYOUT_STABLE and clears the two fullscreen flags, so the status bar comes
        // back and content is laid out below it again.
        activity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
    }

    // Events are offered, not sent: a socket or ping callback must not block on a full or closed
    // channel, so an event that does not fit is dropped.
    @JvmStatic
    fun <E> offerEvent(channel: SendChannel<E>, event: E): Boolean = channel.trySend(event).isSuccess

    /**
     * Plays a view animation; onStart runs as it starts and onEnd once it is over (a view made
     * visible in onStart, or hidden in onEnd, keeps that state after the animation).
     */
    @JvmStatic
    @JvmOverloads
    fun startAnimation(view: View, @AnimRes anim: Int, onStart: (() -> Unit)? = null, onEnd: (() -> Unit)? = null) {
        val animation = AnimationUtils.loadAnimation(view.context, anim)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}

            override fun onAnimationEnd(animation: Animation) {
                onEnd?.invoke()
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        // Run before starting: a view that onStart makes visible would not animate while gone.
        onStart?.invoke()
        view.startAnimation(animation)
    }

    @JvmStatic
    fun hasPermissions(context: Context, vararg permissions: String): Boolean = permissions.all {
        // all() over an empty vararg is true, so asking for no permissions reports them as
        // granted.
        ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
    }

    @JvmStatic
    fun hideKeyboard(view: View) {
        (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * The chat measures the keyboard itself (app.keyboard.KeyboardPopup) and makes room for it, so
     * while it is shown the window must not resize; resetWindow gives the window its resizing back.
     */
    @JvmStatic
    fun setUpWindow(activity: Activity) {
        // ADJUST_NOTHING neither resizes nor pans the window when the keyboard opens.
        activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
    }

    @JvmStatic
    fun resetWindow(activity: Activity) {
        activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

    /**
     * A screen added over one that already got the window insets asks for them again, so its
     * inset views (InsetsMarginView) are sized too.
     */
    @JvmStatic
    fun applyWindowInsets(fragment: Fragment) {
        // With no view yet, no request is made.
        fragment.view?.let { ViewCompat.requestApplyInsets(it) }
    }

    /**
     * A copy the caller may change without touching the list it came from.
     */
    @JvmStatic
    fun <T> copyList(list: List<T>): List<T> = ArrayList(list)

    /**
     * Starts the third-party sign-in for a PKCE challenge; the authorization code comes back to the
     * callback on the main thread.
     */
    @JvmStatic
    fun requestAuthorizationCode(activity: Activity, codeChallenge: String, callback: LoginCallback) {
        ZaloSDK.Instance.getAuthorizationCode(activity, codeChallenge, callback)
    }

    /**
     * Opens the re-login dialog for the signed-in user's type: a user-name account types its
     * password again, a third-party or SSO account goes through its provider; a guest has nothing to
     * sign in with again. The request code and the deeplink come back with the success message, so
     * the screen can retry what needed the session.
     */
    @JvmStatic
    fun showUserTypeFlow(fragment: Fragment, userType: User.UserType, requestCode: Int?, deeplinkInfo: JoinMeetingDeeplinkInfo?) {
        val args = Bundle()
        // The request code is put only when one is given, so a reader of ARG_REQUEST_CODE can tell
        // a missing code from a value.
        requestCode?.let { args.putInt(ReloginBaseDialog.ARG_REQUEST_CODE, it) }
        // The deeplink is stored even when it is null.
        args.putParcelable(ReloginBaseDialog.ARG_PARAM_DEEPLINK_INFO, deeplinkInfo)
        when (userType) {
            // ZALO and SSO share the third-party dialog; each kind of dialog is tagged with its
            // own fixed name.
            User.UserType.ZALO, User.UserType.SSO ->
                showDialog(fragment, "ReloginThirdPartyDialog", ReloginThirdPartyFragment(), args)
            User.UserType.ACCOUNT_PWD ->
                showDialog(fragment, "ReloginAccountPasswordDialog", ReloginAccountPasswordDialog(), args)
            // A guest gets no dialog; handleError already turns guests away before it reaches this
            // call.
            User.UserType.GUEST -> {}
        }
    }
}
