/*
 * The dialog is held strongly; every detach of the view calls clearSourceView, also when an
 * earlier detach already did.
 */
package app.dialog.anchor

import android.view.View

/**
 * The source view of an AttachedSheetDialog leaving its window drops it as the source, as
 * DetachDismissListener does for AnchorDialog; attaching does nothing.
 */
class SourceAttachStateListener(private val dialog: AttachedSheetDialog) : View.OnAttachStateChangeListener {

    override fun onViewAttachedToWindow(v: View) {
    }

    override fun onViewDetachedFromWindow(v: View) {
        dialog.clearSourceView()
    }
}
