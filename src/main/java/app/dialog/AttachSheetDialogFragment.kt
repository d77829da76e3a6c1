/*
 * Extends the pop-over dialog fragment with anchor parameters for an attached sheet. The
 * parameters live in attachParams. onCreate restores them from saved state, onSaveInstanceState
 * writes them back under the same keys, and syncAttributesToDialog copies them into the state of
 * an AttachedSheetDialog. That dialog is built only when the presentation style is
 * "ModalBottomSheet". Every other style falls back to the parent's dialog, and the copy and
 * attachTo steps are then skipped. Callers set attachParams before the dialog is synced, since
 * later changes reach the dialog only when syncAttributesToDialog runs again.
 */
package app.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import app.dialog.anchor.AttachSheetParams
import app.dialog.anchor.AttachedSheetDialog
import app.dialog.anchor.PopOverFragment
import vn.com.vng.zavi.R

abstract class AttachSheetDialogFragment(@LayoutRes layoutResId: Int) : PopOverDialogFragment(layoutResId) {

    /**
     * There is one instance for the fragment's life. Its two arrays are filled in place by
     * copyInto, so each must hold at least two elements or the copies throw
     * IndexOutOfBoundsException.
     */
    val attachParams = AttachSheetParams()

    override fun createDialog(savedInstanceState: Bundle?, presentationStyle: String?): Dialog {
        val dialog: Dialog
        // Any other style, including null, goes to the parent's dialog.
        if (presentationStyle == "ModalBottomSheet") {
            val theme = PopOverFragment.resolveThemeResourceId(
                requireContext(),
                R.style.ModalPresentationDialog_Zavi_AttachSheet,
                R.attr.bottomSheetDialogTheme
            )
            dialog = AttachedSheetDialog(requireContext(), theme)
        } else {
            dialog = super.createDialog(savedInstanceState, presentationStyle)
        }
        return dialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            val attachParams = this@AttachSheetDialogFragment.attachParams
            // Each value is read with its current value as the default, so a key missing from the
            // bundle leaves that field unchanged.
            attachParams.sourceViewId = savedInstanceState.getInt(KEY_SOURCE_VIEW_ID, attachParams.sourceViewId)
            attachParams.allowOverlap = savedInstanceState.getBoolean(KEY_ALLOW_OVERLAP, attachParams.allowOverlap)

            savedInstanceState.getIntArray(KEY_ATTACH_ANCHOR_SIZE)?.let {
                // An array of any length other than two is ignored and the current anchor size
                // stays. The same check guards the location below.
                if (it.size == 2) {
                    it.copyInto(attachParams.anchorSize, startIndex = 0, endIndex = 2)
                }
            }

            savedInstanceState.getIntArray(KEY_ATTACH_ANCHOR_LOCATION)?.let {
                if (it.size == 2) {
                    it.copyInto(attachParams.anchorLocation, startIndex = 0, endIndex = 2)
                }
            }
            attachParams.sheetDirection = savedInstanceState.getInt(KEY_SHEET_DIRECTION, attachParams.sheetDirection)
            attachParams.verticalSheetOffset = savedInstanceState.getInt(KEY_VERTICAL_SHEET_OFFSET, attachParams.verticalSheetOffset)
        }
    }

    override fun syncAttributesToDialog(dialog: Dialog, savedInstanceState: Bundle?) {
        super.syncAttributesToDialog(dialog, savedInstanceState)
        if (dialog is AttachedSheetDialog) {
            val state = dialog.state
            val attachParams = this@AttachSheetDialogFragment.attachParams
            if (attachParams is AttachSheetParams) {
                state.allowOverlap = attachParams.allowOverlap
                state.sourceViewId = attachParams.sourceViewId
                // The arrays are copied, not shared, so the dialog state keeps these two values
                // until the next sync.
                attachParams.anchorLocation.copyInto(state.anchorLocation, startIndex = 0, endIndex = 2)
                attachParams.anchorSize.copyInto(state.anchorSize, startIndex = 0, endIndex = 2)
                state.sheetDirection = attachParams.sheetDirection
                state.verticalSheetOffset = attachParams.verticalSheetOffset
            }
        }
    }

    override fun attachTo(view: View) {
        // The parent's attachTo runs first, and the dialog receives the view only when it is an
        // AttachedSheetDialog.
        super.attachTo(view)
        val dialog = dialog
        if (dialog is AttachedSheetDialog) {
            dialog.attachTo(view)
        }
    }

    /**
     * These keys must stay the same as the ones read in onCreate, or restored values fall
     * back to defaults.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val attachParams = this@AttachSheetDialogFragment.attachParams
        outState.putInt(KEY_SOURCE_VIEW_ID, attachParams.sourceViewId)
        outState.putBoolean(KEY_ALLOW_OVERLAP, attachParams.allowOverlap)
        outState.putIntArray(KEY_ATTACH_ANCHOR_SIZE, attachParams.anchorSize)
        outState.putIntArray(KEY_ATTACH_ANCHOR_LOCATION, attachParams.anchorLocation)
        outState.putInt(KEY_SHEET_DIRECTION, attachParams.sheetDirection)
        outState.putInt(KEY_VERTICAL_SHEET_OFFSET, attachParams.verticalSheetOffset)
    }

    override fun getThemeResId(): Int {
        return R.style.ModalPresentationDialog_Zavi_AttachSheet
    }

    override fun onStart() {
        super.onStart()
        onStartDialog()
    }


    companion object {

        private const val KEY_SOURCE_VIEW_ID = "attach-sheet-source-view-id"
        private const val KEY_ALLOW_OVERLAP = "attach-sheet-allow-overlap"
        private const val KEY_ATTACH_ANCHOR_SIZE = "attach-sheet-anchor-size"
        private const val KEY_ATTACH_ANCHOR_LOCATION = "attach-sheet-anchor-location"
        private const val KEY_SHEET_DIRECTION = "attach-sheet-sheet-direction"
        private const val KEY_VERTICAL_SHEET_OFFSET = "attach-sheet-vertical-sheet-offset"
    }

}
