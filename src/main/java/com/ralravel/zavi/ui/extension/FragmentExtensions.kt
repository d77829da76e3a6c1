/*
 * Each extension passes the fragment itself to an ActivityUtils helper; hideLoading maps to
 * dismissLoading.
 */
package com.ralravel.zavi.ui.extension

import androidx.fragment.app.Fragment
import app.ui.util.Message2
import app.util.ActivityUtils

/**
 * The re-login dialogs' helpers; they are ActivityUtils' shared ones written as extensions.
 */
fun Fragment.showLoading() = ActivityUtils.showLoading(this)

fun Fragment.hideLoading() = ActivityUtils.dismissLoading(this)

fun Fragment.sendMessage(msg: Message2<Any?>) = ActivityUtils.sendMessage(this, msg)

fun Fragment.showError(error: Throwable) = ActivityUtils.showError(this, error)
