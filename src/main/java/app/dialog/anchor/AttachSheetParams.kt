/*
 * A plain holder with no behavior; @JvmField makes each property a bare Java field, so readers and
 * writers reach it without getters.
 */
package app.dialog.anchor

import android.view.View
import java.lang.ref.WeakReference

/**
 * Where an attached sheet sits next to its source view. AttachSheetDialogFragment keeps one, saves
 * it across recreation and copies it into AttachedSheetDialog.state, whose detach() fills in the
 * source view's place and the margin that follows from it.
 */
class AttachSheetParams {
    /**
     * A WeakReference does not keep the view alive, so it can turn null once the view is gone.
     */
    @JvmField
    var viewRef: WeakReference<View>? = null

    /** Lets the source view be found again in the activity once viewRef is cleared; 0 for none. */
    @JvmField
    var sourceViewId = 0

    @JvmField
    var allowOverlap = false

    /** The source view's location in its window and its size, both as [x, y]. */
    @JvmField
    val anchorLocation = intArrayOf(0, 0)

    @JvmField
    val anchorSize = intArrayOf(0, 0)

    /** 0: a bottom sheet that opens above the source view; 1: a top sheet that opens below it. */
    @JvmField
    var sheetDirection = 0

    /** Extra gap, in dp, between the source view and the sheet. */
    @JvmField
    var verticalSheetOffset = 0

    /** The coordinator margin, in pixels, that detach() worked out last. */
    @JvmField
    var offset = 0

    /** A Gravity value the opener asks for. */
    @JvmField
    var gravity = 0
}
