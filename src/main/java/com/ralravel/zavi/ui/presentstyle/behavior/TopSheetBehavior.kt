/*
 * A CoordinatorLayout behavior that moves its child vertically with a ViewDragHelper and reports
 * state and slide offset to BottomSheetCallbacks. onLayoutChild records the laid-out top as
 * expandedTop, then offsets the child to the top its state implies. Touches pass through the drag
 * helper, whose callback clamps the drag between the hidden and expanded tops and picks a target
 * state on release. Both a release and setState start a settle that SettleRunnable advances frame
 * by frame until it stops, and only then is the final state set.
 */
package com.ralravel.zavi.ui.presentstyle.behavior

import android.view.MotionEvent
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.customview.widget.ViewDragHelper
import com.google.android.material.bottomsheet.BottomSheetBehavior
import popover.dialog.sheet.BottomSheetController
import java.lang.ref.WeakReference

/**
 * The sheet of an AttachedSheetDialog whose sheetDirection is 1: it hangs from the top of its
 * coordinator, which the dialog puts just below the source view, and hides by sliding up behind
 * the coordinator's top edge. It takes material's BottomSheetBehavior states and callbacks, so the
 * dialogs drive it as they drive a bottom sheet. A top sheet has no peek height, so COLLAPSED
 * rests where HIDDEN does.
 */
class TopSheetBehavior<V : View> : CoordinatorLayout.Behavior<V>(), BottomSheetController<V> {

    /**
     * addCallback skips duplicates, so each callback is registered once; callbacks are dispatched
     * in the order they were added.
     */
    private val callbacks = ArrayList<BottomSheetBehavior.BottomSheetCallback>()
    /**
     * Starts COLLAPSED, which restingTop treats like HIDDEN, so a sheet laid out before any
     * setState sits a full height above the coordinator's top.
     */
    private var sheetState = BottomSheetBehavior.STATE_COLLAPSED
    private var hideable = false
    private var draggable = true
    /**
     * Weak, so the behavior does not keep a detached sheet alive; it stays null until the first
     * layout.
     */
    private var sheetRef: WeakReference<V>? = null
    /**
     * Created on the first layout, because it needs the parent.
     */
    private var dragHelper: ViewDragHelper? = null

    // Where the parent lays the sheet out, which is where it rests expanded.
    private var expandedTop = 0

    private val dragCallback = object : ViewDragHelper.Callback() {
        // No new drag can start while a settle is running, so a touch cannot fight the animation.
        override fun tryCaptureView(child: View, pointerId: Int): Boolean =
            draggable && child === sheetRef?.get() && sheetState != BottomSheetBehavior.STATE_SETTLING

        override fun onViewDragStateChanged(state: Int) {
            // Only the start of a drag changes state here; the end state comes from onViewReleased
            // or the settle.
            if (state == ViewDragHelper.STATE_DRAGGING) {
                setStateInternal(BottomSheetBehavior.STATE_DRAGGING)
            }
        }

        override fun onViewPositionChanged(changedView: View, left: Int, top: Int, dx: Int, dy: Int) {
            // The helper calls this during both drags and settles, so onSlide is reported
            // throughout both.
            dispatchSlide(changedView)
        }

        override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
            // Flung upward or pulled more than half out of sight: hidden. Otherwise back to
            // expanded.
            val hide = hideable &&
                (yvel < 0 || expandedTop - releasedChild.top > releasedChild.height / 2)
            // With expandedTop 0 and a 400-pixel sheet, a slow release at top -250 hides (250 >
            // 200) and one at -150 returns; a sheet that is not hideable always returns.
            val target = if (hide) BottomSheetBehavior.STATE_HIDDEN else BottomSheetBehavior.STATE_EXPANDED
            // settleCapturedViewAt returns false when the sheet is already at the target, so the
            // state is set at once with no animation.
            if (dragHelper?.settleCapturedViewAt(releasedChild.left, restingTop(releasedChild, target)) == true) {
                setStateInternal(BottomSheetBehavior.STATE_SETTLING)
                // Posted on the view's animation timing; each run advances the settle by one
                // frame.
                ViewCompat.postOnAnimation(releasedChild, SettleRunnable(releasedChild, target))
            } else {
                setStateInternal(target)
            }
        }

        // When hideable, the bound is one full height above expandedTop, so height 400 allows -400
        // to 0. Otherwise both bounds are expandedTop and the sheet cannot move. It is never
        // dragged below expandedTop.
        override fun clampViewPositionVertical(child: View, top: Int, dy: Int): Int =
            top.coerceIn(if (hideable) expandedTop - child.height else expandedTop, expandedTop)

        // Returning the current left keeps the drag purely vertical.
        override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int = child.left

        // A range above zero lets the helper treat vertical movement as a drag; the full height
        // matches the distance from expanded to hidden.
        override fun getViewVerticalDragRange(child: View): Int = child.height
    }

    override fun onLayoutChild(parent: CoordinatorLayout, child: V, layoutDirection: Int): Boolean {
        // Saved before the parent lays the child out again, which resets its top to the laid-out
        // position.
        val currentTop = child.top
        parent.onLayoutChild(child, layoutDirection)
        // Re-read on every layout, so if the coordinator changes size the resting positions
        // follow.
        expandedTop = child.top
        if (dragHelper == null) {
            dragHelper = ViewDragHelper.create(parent, dragCallback)
        }
        // Refreshed on each layout in case the behavior now holds a different child.
        sheetRef = WeakReference(child)
        // A sheet on the move keeps its place; a settled one goes where its state puts it.
        val top = if (sheetState == BottomSheetBehavior.STATE_DRAGGING ||
            sheetState == BottomSheetBehavior.STATE_SETTLING
        ) currentTop else restingTop(child, sheetState)
        // offsetTopAndBottom moves by a difference: a child laid out at 0 that should rest
        // collapsed with height 400 moves by -400.
        ViewCompat.offsetTopAndBottom(child, top - child.top)
        return true
    }

    override fun onInterceptTouchEvent(parent: CoordinatorLayout, child: V, ev: MotionEvent): Boolean {
        // A sheet that is hidden or not draggable lets every touch pass to the views below.
        if (!draggable || !child.isShown) return false
        return dragHelper?.shouldInterceptTouchEvent(ev) == true
    }

    override fun onTouchEvent(parent: CoordinatorLayout, child: V, ev: MotionEvent): Boolean {
        if (!draggable || !child.isShown) return false
        dragHelper?.processTouchEvent(ev)
        // During a drag it consumes every event, even outside the sheet; otherwise only events on
        // the sheet, so touches elsewhere reach other children.
        return sheetState == BottomSheetBehavior.STATE_DRAGGING ||
            parent.isPointInChildBounds(child, ev.x.toInt(), ev.y.toInt())
    }

    override fun addCallback(callback: BottomSheetBehavior.BottomSheetCallback) {
        if (!callbacks.contains(callback)) callbacks.add(callback)
    }

    override fun removeCallback(callback: BottomSheetBehavior.BottomSheetCallback) {
        callbacks.remove(callback)
    }

    override fun setState(state: Int) {
        // A repeated state is ignored, so callbacks never hear the same state twice in a row.
        if (state == sheetState) return
        // HIDDEN on a sheet that is not hideable is dropped, and the current state stays.
        if (state == BottomSheetBehavior.STATE_HIDDEN && !hideable) return
        val child = sheetRef?.get()
        if (child == null) {
            // Not laid out yet: the first layout puts the sheet where this state says.
            sheetState = state
            return
        }
        // Returns false when the sheet is already at the target top, for example going from
        // COLLAPSED to HIDDEN, which share a resting top; the state then changes at once.
        if (dragHelper?.smoothSlideViewTo(child, child.left, restingTop(child, state)) == true) {
            setStateInternal(BottomSheetBehavior.STATE_SETTLING)
            ViewCompat.postOnAnimation(child, SettleRunnable(child, state))
        } else {
            setStateInternal(state)
        }
    }

    override fun getState(): Int = sheetState

    override fun setHideable(hideable: Boolean) {
        this.hideable = hideable
    }

    /**
     * Read on each touch, so turning it off stops new touches from reaching the drag helper; a
     * settle already running continues.
     */
    override fun setDraggable(draggable: Boolean) {
        this.draggable = draggable
    }

    /**
     * Laid out and on screen: only then does a new state move the sheet and reach the callbacks.
     */
    override fun isBottomSheetShown(): Boolean = sheetRef?.get()?.isShown == true

    /**
     * Only EXPANDED rests at expandedTop; every other state, COLLAPSED included, maps to one full
     * height above it.
     */
    private fun restingTop(child: View, state: Int): Int =
        if (state == BottomSheetBehavior.STATE_EXPANDED) expandedTop else expandedTop - child.height

    private fun setStateInternal(state: Int) {
        // A settle that ends in the state already set notifies nobody.
        if (sheetState == state) return
        sheetState = state
        // Before the first layout the state is stored, but no callback runs.
        val child = sheetRef?.get() ?: return
        // A copy, since a callback may remove itself or cancel the dialog.
        for (callback in ArrayList(callbacks)) {
            callback.onStateChanged(child, state)
        }
    }

    // 1 expanded, 0 hidden, in between while it moves.
    private fun dispatchSlide(child: View) {
        // A sheet with zero height would divide by zero, so no slide is reported.
        if (child.height == 0) return
        // With expandedTop 0 and height 400, top -100 gives 1 + (-100 / 400) = 0.75, and top -400
        // gives 0.
        val offset = 1f + (child.top - expandedTop).toFloat() / child.height
        for (callback in ArrayList(callbacks)) {
            callback.onSlide(child, offset)
        }
    }

    private inner class SettleRunnable(private val child: View, private val target: Int) : Runnable {
        override fun run() {
            // continueSettling advances one step and returns true while the view is still moving,
            // so the runnable posts itself again.
            if (dragHelper?.continueSettling(true) == true) {
                ViewCompat.postOnAnimation(child, this)
            } else {
                // The final state reaches the callbacks only here, once the movement has stopped;
                // until then they see SETTLING.
                setStateInternal(target)
            }
        }
    }
}
