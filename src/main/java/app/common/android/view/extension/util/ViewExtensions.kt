/*
 * The call grid has a like-named pair in another package; the caller's import decides which one
 * runs.
 */
package app.common.android.view.extension.util

import android.view.View
import app.util.ActivityUtils

// The member list's rows toggle their icons with these: ActivityUtils' view helpers as extensions.
fun View.visible() = ActivityUtils.showView(this)

fun View.gone() = ActivityUtils.hideView(this)
