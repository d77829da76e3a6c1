/*
 * Takes the top system window inset from each insets dispatch and makes it this view's minimum
 * height, so its height follows the status bar or cutout.
 */
package com.ralravel.zavi.ui.widget.view.insets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.WindowInsets

/**
 * An empty view as tall as the top window inset (status bar or cutout), so the views constrained
 * below it start under the system bars while the screen draws behind them.
 */
class InsetsMarginView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    @Suppress("DEPRECATION")
    override fun onApplyWindowInsets(insets: WindowInsets): WindowInsets {
        // A minimum height, so a layout that sizes this view itself still wins when it is taller.
        if (minimumHeight != insets.systemWindowInsetTop) {
            minimumHeight = insets.systemWindowInsetTop
            // Layout is requested only when the value changed, so repeated dispatches with equal
            // insets cost no layout pass.
            requestLayout()
        }
        return insets
    }
}
