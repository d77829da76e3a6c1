package app.keyboard

import android.graphics.Point
import android.graphics.Rect
import android.view.ViewTreeObserver

class KeyboardLayoutListener(val popup: KeyboardPopup) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val point = Point()
        popup.activity.windowManager.defaultDisplay.getSize(point)

        val r = Rect()
        // If popupView is null, r stays empty, so the full screen height counts as the gap.
        popup.popupView?.getWindowVisibleDisplayFrame(r)
        // screen height minus the visible frame height
        val currentKeyboardHeight = point.y - (r.bottom - r.top)
        if (currentKeyboardHeight == 0) {
            popup.onKeyboardHeightChanged(0)
        } else {
            // A small difference is only a fixed offset: remember it and report no keyboard
            if (currentKeyboardHeight < 100) {
                popup.lastKeyboardHeight = currentKeyboardHeight
                popup.onKeyboardHeightChanged(0)
            } else {
                // Subtracts the remembered offset: screen 2000, frame 1100, offset 60 reports 900
                // - 60 = 840.
                popup.onKeyboardHeightChanged(currentKeyboardHeight - popup.lastKeyboardHeight)
            }
        }
    }
}
