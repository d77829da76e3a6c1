/*
 * Each function forwards to ActivityUtils with the fragment as the first argument; navigate passes
 * its optional arguments bundle through, while showDialog takes no arguments.
 */
package core.platform.android.ui.common.ext

import android.os.Bundle
import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import app.util.ActivityUtils

/**
 * The sign-in screen's helpers; they are ActivityUtils' shared ones written as extensions.
 */
fun Fragment.showLoading() = ActivityUtils.showLoading(this)

fun Fragment.dismissLoading() = ActivityUtils.dismissLoading(this)

fun Fragment.navigate(actionId: Int, args: Bundle? = null) = ActivityUtils.navigateTo(this, actionId, args)

fun Fragment.showDialog(tag: String, dialog: DialogFragment) = ActivityUtils.showDialog(this, tag, dialog)

fun Fragment.showToast(message: String) = ActivityUtils.showToast(this, message)

fun Fragment.showToastRes(@StringRes message: Int) = ActivityUtils.showToastRes(this, message)

/**
 * Not an extension: it takes the bundle explicitly and forwards the key and value unchanged.
 */
fun putBundleValue(bundle: Bundle, key: String, value: Any?) = ActivityUtils.putBundleValue(bundle, key, value)
