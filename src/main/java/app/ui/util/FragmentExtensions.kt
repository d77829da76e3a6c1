/*
 * Short Fragment, View and Bundle calls for screens and dialogs. Each one passes to the
 * ActivityUtils method with the same purpose and adds no logic of its own. The show/gone pair
 * exists under two names, and both names reach the same code.
 */
package app.ui.util

import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import app.util.ActivityUtils

/**
 * The screens' and dialogs' helpers; they are ActivityUtils' shared ones written as extensions.
 */
fun Fragment.showLoading() = ActivityUtils.showLoading(this)

fun Fragment.hideLoading() = ActivityUtils.dismissLoading(this)

fun Fragment.showToast(message: String) = ActivityUtils.showToast(this, message)

fun Fragment.showToast(@StringRes message: Int) = ActivityUtils.showToastRes(this, message)

fun Fragment.showDialog(tag: String, dialog: DialogFragment, args: Bundle? = null) =
    ActivityUtils.showDialog(this, tag, dialog, args)

/**
 * Unlike the overload above, the tag comes second and no arguments are set; allowStateLoss chooses
 * commitAllowingStateLoss over show.
 */
fun Fragment.showDialog(dialog: DialogFragment, tag: String, allowStateLoss: Boolean) =
    ActivityUtils.showDialog(this, tag, dialog, null, allowStateLoss)

fun Fragment.navTo2(actionId: Int, args: Bundle? = null) = ActivityUtils.navigateTo(this, actionId, args)

fun Fragment.sendMessage(msg: Message2<Any?>) = ActivityUtils.sendMessage(this, msg)

fun Fragment.showError(error: Throwable) = ActivityUtils.showError(this, error)

/**
 * Skips the screen's own ErrorHandler and passes no re-login info, so an expired session gets only
 * its toast here and never the re-login dialog.
 */
fun Fragment.handleError(error: Throwable) = ActivityUtils.handleError(this, error, null)

fun Bundle.putValue(key: String, value: Any?) = ActivityUtils.putBundleValue(this, key, value)

fun View.makeVisible() = ActivityUtils.showView(this)

fun View.makeGone() = ActivityUtils.hideView(this)

fun View.visible() = ActivityUtils.showView(this)

fun View.gone() = ActivityUtils.hideView(this)
