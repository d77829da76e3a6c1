/*
 * Like-named to the member list's pair in another package; imports decide which one a caller gets.
 */
package app.common.ui.widget.view.ext

import android.view.View
import app.util.ActivityUtils

// The call grid's tiles toggle their parts with these: ActivityUtils' view helpers as extensions.
fun View.visible() = ActivityUtils.showView(this)

fun View.gone() = ActivityUtils.hideView(this)
