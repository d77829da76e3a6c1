/*
 * View visibility and Bundle helpers for list rows, each passing to ActivityUtils; show/showView
 * and hide/hideView are the same calls under two names.
 */
package app.util.ext

import android.os.Bundle
import android.view.View
import app.util.ActivityUtils

/**
 * The list rows toggle their parts with these; they are the shared view helpers of ActivityUtils
 * written as extensions.
 */
fun View.show() = ActivityUtils.showView(this)

fun View.hide() = ActivityUtils.hideView(this)

fun View.showView() = ActivityUtils.showView(this)

fun View.hideView() = ActivityUtils.hideView(this)

/**
 * Follows the same rule as ActivityUtils.putBundleValue: an unsupported value type throws.
 */
fun Bundle.putBundleValue(key: String, value: Any?) = ActivityUtils.putBundleValue(this, key, value)

// The items of the given type; payloads of any other type are left out.
inline fun <reified T> List<*>.castList(): List<T> = filterIsInstance<T>()
