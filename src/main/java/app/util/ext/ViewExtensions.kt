package app.util.ext

import android.view.View
import app.util.ActivityUtils

/**
 * The list rows toggle their parts with these; they are the shared view helpers of ActivityUtils
 * written as extensions.
 */
fun View.show() = ActivityUtils.showView(this)

fun View.hide() = ActivityUtils.hideView(this)
