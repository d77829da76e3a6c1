/*
 * Each extension is one call. openMeetingFragment passes null for the helper's last two arguments,
 * and toast shows at once with the caller's duration, such as Toast.LENGTH_SHORT or
 * Toast.LENGTH_LONG.
 */
package app.meeting.client.ext

import android.content.Context
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import app.ui.util.Message2
import app.util.ActivityUtils
import com.ralravel.zavi.domain.entity.User

/**
 * The meeting list's helpers; they are ActivityUtils' shared ones written as extensions.
 */
fun View.show() = ActivityUtils.showView(this)

fun View.hide() = ActivityUtils.hideView(this)

fun Fragment.sendMessage(msg: Message2<Any?>) = ActivityUtils.sendMessage(this, msg)

// Opens what the user's type needs before a meeting: the re-login flow for its account.
fun Fragment.openMeetingFragment(userType: User.UserType) = ActivityUtils.showUserTypeFlow(this, userType, null, null)

fun Context.toast(message: String, duration: Int) = Toast.makeText(this, message, duration).show()
