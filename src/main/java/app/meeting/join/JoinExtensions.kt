/*
 * fromJson's receiver is the JSON text and its result is nullable, so callers have to handle null.
 */
package app.meeting.join

import androidx.fragment.app.Fragment
import app.util.ActivityUtils

// The join dialog's loading helpers and the captcha's parsing: ActivityUtils' shared ones written
// as extensions.
fun Fragment.showLoading() = ActivityUtils.showLoading(this)

fun Fragment.hideLoading() = ActivityUtils.dismissLoading(this)

fun <T> String.fromJson(type: Class<T>): T? = ActivityUtils.fromJson(this, type)
