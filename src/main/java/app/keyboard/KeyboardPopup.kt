package app.keyboard

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import com.ralravel.zavi.ui.screen.chat.ChatFragment
import kotlinx.android.synthetic.main.fragment_chat.*
import vn.com.vng.zavi.R
import timber.log.Timber
import app.util.ActivityUtils

/**
 * A zero-width, full-height popup whose layout changes are used to measure the keyboard height.
 */
class KeyboardPopup(val activity: Activity) : PopupWindow(activity) {
    val popupView: View?
    val rootView: View

    var listener: KeyboardHeightListener? = null
    /**
     * Gap under 100 px recorded by KeyboardLayoutListener, subtracted from every later keyboard
     * height.
     */
    var lastKeyboardHeight = 0

    companion object {}

    init {
        val inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        popupView = inflater.inflate(R.layout.popupwindow, null, false)

        setContentView(popupView)

        // Set it to be resizeable with the keyboard. This is the key point,
        // we are going to send this value as the height to our listeners
        setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
        )

        // The popup must work with the input method, so its visible frame shrinks when the
        // keyboard opens.
        inputMethodMode =
            PopupWindow.INPUT_METHOD_NEEDED

        // The activity's root view
        rootView = activity.findViewById(R.id.root)

        // Set the popup window to 0 width and the height of the screen
        width = 0
        // Full height lets the popup's visible frame end exactly where the keyboard begins.
        height = ViewGroup.LayoutParams.MATCH_PARENT

        // Now, we need to know the size of the keyboard, so we find the content root view
        // and set a GlobalLayoutListener to receive updates on the keyboard's height
        popupView?.viewTreeObserver?.addOnGlobalLayoutListener(KeyboardLayoutListener(this))
    }

    /**
     * Shown once, and only while the root view has a window token: showing a popup against a view
     * without one throws BadTokenException. ColorDrawable(0) is fully transparent, so the popup
     * draws nothing visible.
     */
    fun start() {
        if (!isShowing && rootView.windowToken != null) {
            setBackgroundDrawable(ColorDrawable(0))
            showAtLocation(rootView, 0, 0, 0)
        }
    }

    /**
     * A positive height shows and sizes keyboardView; zero or less hides it and runs
     * pendingAction.
     */
    fun onKeyboardHeightChanged(height: Int) {
        listener?.let {
            // The cast throws ClassCastException if any listener other than ChatFragment is set.
            val fragment = it as ChatFragment
            Timber.d("onKeyboardHeightChanged in pixels: $height")

            // Updates are skipped once the fragment's view is gone, since keyboardView is reached
            // through it.
            if (fragment.view != null) {
                if (height > 0) {
                    ActivityUtils.showView(fragment.keyboardView)
                    fragment.keyboardView.layoutParams.height = height
                    fragment.keyboardView.requestLayout()
                } else {
                    ActivityUtils.hideView(fragment.keyboardView)
                    // Run the action that waited for the keyboard to close, once
                    fragment.pendingAction?.let { action ->
                        action()
                        // Cleared after the call, so an action set from inside action() is dropped
                        // as well.
                        fragment.pendingAction = null
                    }
                }
            }
        }
    }
}
