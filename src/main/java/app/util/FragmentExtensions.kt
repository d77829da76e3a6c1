/*
 * View show/hide and Fragment loading and toast calls that pass to ActivityUtils. The same-named
 * helpers in app.ui.util and app.util.ext reach the same code, and the imports decide which one
 * applies.
 */
package app.util

import android.view.View
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment

/**
 * The account dialogs' helpers; they are ActivityUtils' shared ones written as extensions.
 */
fun View.show() = ActivityUtils.showView(this)

fun View.hide() = ActivityUtils.hideView(this)

fun Fragment.showLoading() = ActivityUtils.showLoading(this)

fun Fragment.hideLoading() = ActivityUtils.dismissLoading(this)

fun Fragment.showToast(@StringRes message: Int) = ActivityUtils.showToastRes(this, message)
