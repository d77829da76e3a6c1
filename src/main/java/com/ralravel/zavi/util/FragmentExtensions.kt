/*
 * Each function forwards to the ActivityUtils method with the same purpose, passing the fragment
 * or context as the first argument, so call sites read as methods of the screen.
 */
package com.ralravel.zavi.util

import android.content.BroadcastReceiver
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import app.util.ActivityUtils

/**
 * The call screen's helpers: those of ActivityUtils written as extensions of the screen.
 */
fun Fragment.showDialog(tag: String, dialog: DialogFragment, args: Bundle? = null) = ActivityUtils.showDialog(this, tag, dialog, args)

fun Fragment.showLoadingDialog() = ActivityUtils.showLoading(this)

fun Fragment.hideLoadingDialog() = ActivityUtils.dismissLoading(this)

fun Fragment.hideKeyboard() {
    // Before the fragment's view exists, or after it is destroyed, view is null and nothing
    // happens.
    view?.let { ActivityUtils.hideKeyboard(it) }
}

fun Fragment.isNetworkAvailable() = ActivityUtils.isNetworkAvailable(this)

fun Fragment.safeNavigate(actionId: Int) = ActivityUtils.navigateTo(this, actionId)

fun Context.hasPermissions(vararg permissions: String) = ActivityUtils.hasPermissions(this, *permissions)

fun Context.unregisterReceiverSafely(receiver: BroadcastReceiver) = ActivityUtils.unregisterReceiver(this, receiver)
