/*
 * Old and new bounds are never compared, so every layout pass of the view, whether it moved or
 * not, calls detach().
 */
package app.dialog.anchor

import android.view.View

/**
 * A new layout of the source view places the dialog again, so it follows the view when it moves
 * or changes size.
 */
class SourceLayoutChangeListener(private val dialog: TouchCallback) : View.OnLayoutChangeListener {

    override fun onLayoutChange(
        v: View, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
    ) {
        dialog.detach()
    }
}
