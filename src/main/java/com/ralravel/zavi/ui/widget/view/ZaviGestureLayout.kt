/*
 * Feeds every touch it sees to a GestureDetector, both while children get the chance to handle it
 * and when it handles touches itself. When the detector confirms a single tap, it sends the
 * listener a Message2 carrying ACTION_SINGLE_TAP. A tap is confirmed only after the double-tap
 * timeout passes with no second tap.
 */
package com.ralravel.zavi.ui.widget.view

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.FrameLayout
import app.ui.util.Message2
import app.ui.util.MessageHandler

/**
 * A container that reports a confirmed single tap anywhere over it to its listener, while its
 * children (a pager, a message list) keep handling their own touches and scrolls.
 */
class ZaviGestureLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var gestureEventListener: MessageHandler? = null

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        // Returning true from onDown makes the detector follow the rest of the gesture, which it
        // needs before it can report onSingleTapConfirmed.
        override fun onDown(e: MotionEvent): Boolean = true

        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            gestureEventListener?.invoke(Message2(Unit, ACTION_SINGLE_TAP))
            return true
        }
    })

    fun setGestureEventListener(listener: MessageHandler?) {
        gestureEventListener = listener
    }

    // The detector only watches: the event still goes on to the children.
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        gestureDetector.onTouchEvent(ev)
        return false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        gestureDetector.onTouchEvent(event)
        // Claiming events that no child took keeps them coming, so taps on empty space still reach
        // the detector.
        return true
    }

    companion object {
        const val ACTION_SINGLE_TAP = "action tap_handle_single_tap_confirmed"
    }
}
