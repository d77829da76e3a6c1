/*
 * A horizontal chip with an optional avatar and one line of text. show() picks the text from
 * string resources by Type. It then either posts a NotificationRunnable three seconds later on the
 * main-looper handler, when the notice is already visible, or starts the enter animation with two
 * NotificationVisibilityAction2 objects. The companion's slideIn starts the exit animation. Both
 * show() and detaching from the window clear whatever is queued on the handler.
 */
package com.ralravel.zavi.ui.widget.view

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import app.util.ActivityUtils
import app.widget.NotificationRunnable
import unnamed.NotificationVisibilityAction
import unnamed.NotificationVisibilityAction2
import vn.com.vng.zavi.R

/**
 * The in-call notice over the call screen (someone joined or left, raised a hand, the host muted
 * everyone, the room was locked, ...). It comes in, stays three seconds and goes out again; a new
 * notice while one shows replaces its text and restarts the three seconds.
 */
class ZaviNotification @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * True while the notice is animating in or out, so a new notice only changes its content.
     */
    @JvmField
    var persistent = false

    /**
     * Exposed as a field; show() and onDetachedFromWindow remove every callback and message queued
     * on it, whoever posted them.
     */
    @JvmField
    val handler = Handler(Looper.getMainLooper())

    private val avatarView = ZaviAvatarView(context)
    private val textView = TextView(context)

    /**
     * The width left for the avatar and the text inside the notice's margins.
     */
    var contentWidth: Int = 0
        set(value) {
            field = value
            // Removes the avatar and both side paddings: contentWidth 300 at density 2 (avatar 64,
            // padding 24) leaves 300 - 64 - 48 = 188 for the text.
            textView.maxWidth = value - avatarSize - padding * 2
        }

    private val padding = dp(12f)
    private val avatarSize = dp(32f)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // Vertical padding is half the horizontal padding, using integer division of the pixel
        // value.
        setPadding(padding, padding / 2, padding, padding / 2)
        setBackgroundResource(R.drawable.bg_chip_dark)
        // The avatar gets a square of avatarSize, with half the padding as a gap before the text.
        addView(avatarView, LayoutParams(avatarSize, avatarSize).apply { marginEnd = padding / 2 })
        textView.setTextColor(Color.WHITE)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
        addView(textView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    enum class Type {
        PARTICIPANT_JOIN,
        PARTICIPANT_LEAVE,
        RAISE_HAND,
        HOST_MUTE_ALL,
        MUTE_ALL_DONE,
        HOST_KICK_PEER,
        ROOM_LOCKED,
        ROOM_UNLOCKED,
        HOST_TRANSFER_TO_YOU,
        HOST_TRANSFER_TO_OWNER
    }

    /**
     * For joins, leaves and raised hands the second text is the person's avatar URL; for a host
     * hand-over to someone else the two texts are the old and the new host's names. count is the
     * number of raised hands.
     */
    @JvmOverloads
    fun show(name: String?, message: String?, type: Type, count: Int = 0) {
        // Only joins, leaves and raised hands show an avatar; for every other type it is GONE, so
        // the text starts at the padding.
        val withAvatar = type == Type.PARTICIPANT_JOIN || type == Type.PARTICIPANT_LEAVE || type == Type.RAISE_HAND
        if (withAvatar) {
            avatarView.setUserName(name.orEmpty())
            // For these types message holds the avatar URL; an empty one clears the picture, so
            // the initial shows.
            avatarView.setAvatarUrl(message.orEmpty())
            avatarView.show()
        } else {
            avatarView.hide()
        }
        textView.text = when (type) {
            Type.PARTICIPANT_JOIN -> context.getString(R.string.notification_participant_join, name.orEmpty())
            Type.PARTICIPANT_LEAVE -> context.getString(R.string.notification_participant_leave, name.orEmpty())
            // count includes the named person, so the others number count - 1: with count 3 the
            // text names one person and 2 others. A count of 0 or 1 uses the single-person text.
            Type.RAISE_HAND -> if (count > 1) context.getString(R.string.notification_raise_hand_others, name.orEmpty(), count - 1)
            else context.getString(R.string.notification_raise_hand, name.orEmpty())
            Type.HOST_MUTE_ALL -> context.getString(R.string.notification_host_mute_all)
            Type.MUTE_ALL_DONE -> context.getString(R.string.notification_mute_all_done)
            Type.HOST_KICK_PEER -> context.getString(R.string.notification_host_kick_peer, name.orEmpty())
            Type.ROOM_LOCKED -> context.getString(R.string.notification_room_locked)
            Type.ROOM_UNLOCKED -> context.getString(R.string.notification_room_unlocked)
            Type.HOST_TRANSFER_TO_YOU -> context.getString(R.string.notification_host_transfer_to_you)
            Type.HOST_TRANSFER_TO_OWNER -> context.getString(R.string.notification_host_transfer_to_owner, name.orEmpty(), message.orEmpty())
        }
        // The content above is always applied; only the timer and animation steps below are
        // skipped while persistent is true.
        if (persistent) return
        // A pending slide-out belongs to the notice being replaced.
        handler.removeCallbacksAndMessages(null)
        if (visibility == VISIBLE) {
            // 3000 ms from this call; the removal just above leaves this as the only pending
            // runnable.
            handler.postDelayed(NotificationRunnable(this), 3000L)
        } else {
            // The view is not visible yet, so the enter animation is started through
            // ActivityUtils; this branch posts no hide timer itself.
            ActivityUtils.startAnimation(
                this, R.anim.scale_center_enter,
                NotificationVisibilityAction2(0, this), NotificationVisibilityAction2(1, this)
            )
        }
    }

    override fun onDetachedFromWindow() {
        // Drops the pending runnable so none runs against a detached view.
        handler.removeCallbacksAndMessages(null)
        super.onDetachedFromWindow()
    }

    /**
     * Rounds to the nearest whole pixel, with halves going to even: 12 dp at density 1.375 is
     * 16.5, which becomes 16.
     */
    private fun dp(value: Float) = Math.rint(resources.displayMetrics.density * value.toDouble()).toInt()

    companion object {
        /**
         * Takes the notice off the screen.
         */
        @JvmStatic
        fun slideIn(notification: ZaviNotification) {
            // Uses the exit animation with NotificationVisibilityAction objects, where show() uses
            // the enter animation with the ...2 classes.
            ActivityUtils.startAnimation(
                notification, R.anim.scale_center_exit,
                NotificationVisibilityAction(0, notification), NotificationVisibilityAction(1, notification)
            )
        }
    }
}
