/*
 * Shows meeting participants in a vertical RecyclerView inside a panel whose height is animated
 * between a one-row collapsed size and up to MAX_VISIBLE_ROW rows. setMembers diffs new peers into
 * the shared adapter and, when the count changes, sets needsAnimation so the layout manager's
 * onLayoutCompleted starts animateHeight once the list has laid out. Clicking the action layout
 * flips isCollapsed, animates to the matching height from computeHeight and refreshes the label
 * and icon through updateActionButton. The collapsed flag survives recreation through SavedState,
 * and child views are found once and kept in viewCache.
 */
package com.ralravel.zavi.ui.widget.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.resource.ids.ResourceIds
import app.call.participant.ParticipantAdapter
import app.call.participant.PeerDiffCallback
import app.widget.MeetingCreator
import app.ui.util.Message2

import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.SimpleItemAnimator

import vn.com.vng.zavi.R

import java.util.HashMap

import kotlin.math.min
import app.util.ActivityUtils

class ZaviListViewMeeting @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * One adapter backs the list set up in onFinishInflate and is read by getMembers, listAdapter,
     * setMembers and setCameraState.
     */
    private val adapter = ParticipantAdapter()

    init {
        // Makes the framework call onSaveInstanceState and onRestoreInstanceState; the view also
        // needs an id for its state to be matched.
        isSaveEnabled = true
        inflate(context, R.layout.list_members_meeting, this)
    }

    /**
     * Pixel height of one row: row height plus its top margin, truncated to Int after adding.
     */
    private val itemHeight: Int
        get() = (resources.getDimension(R.dimen.item_member_meeting_height) + resources.getDimension(
            R.dimen.item_member_meeting_margin_top)).toInt()

    fun getMembers() = adapter.peers

    // The call screen refreshes single rows of the list.
    val listAdapter: ParticipantAdapter get() = adapter


    /**
     * Animates layoutParams.height from its current value to newHeight over 300 ms; a request for
     * a different target cancels the animator kept in heightAnimator.
     */
    fun animateHeight(newHeight: Int) {
        val originalHeight = layoutParams.height

        // Skips the animation when layoutParams already has this height or the last started
        // animation is heading to it.
        if (originalHeight != newHeight && newHeight != targetHeight) {
            heightAnimator?.cancel()
            targetHeight = newHeight
            val va = ValueAnimator.ofInt(originalHeight, newHeight)
            va.addUpdateListener {
                // Each step sets the new height through a layout pass.
                val height = (it.animatedValue as? Int) ?: 0
                // Posting defers the change to the UI queue; assigning layoutParams requests a new
                // layout, and a non-Int animated value falls back to 0.
                post { layoutParams = layoutParams.apply { this.height = height } }

            }
            va.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    // Only when the end height equals collapsedHeight does the list scroll to the
                    // position the layout manager reports as last visible.
                    if (newHeight == collapsedHeight) {
                        val layoutManager =
                            (findCachedView(ResourceIds.rvMembers) as RecyclerView).layoutManager as? LinearLayoutManager
                        if (layoutManager != null) {
                            val lastVisibleItem = layoutManager.findLastVisibleItemPosition()
                            (findCachedView(ResourceIds.rvMembers) as RecyclerView).scrollToPosition(
                                lastVisibleItem)
                        }
                    }
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationStart(animation: Animator) {
                }
            })

            va.duration = 300
            va.interpolator = FastOutSlowInInterpolator()
            heightAnimator = va
            va.start()
        }
    }

    /**
     * Starts collapsed; it decides whether the list may scroll, which height is targeted and what
     * the action button shows.
     */
    private var isCollapsed = true
    /**
     * -1 until the first animation starts, so the first request is never skipped as a repeat.
     */
    private var targetHeight = -1
    private var heightAnimator: ValueAnimator? = null
    /**
     * Fixed when the view is constructed, so animateHeight and onLayoutCompleted compare against
     * this same value.
     */
    private val collapsedHeight = computeHeight(1)

    /**
     * Uses the current item count, so the result follows setMembers, within the limits applied by
     * computeHeight.
     */
    fun getExpandedHeight() = computeHeight(adapter.itemCount)

    // Return the height of layout that show `itemCount item
    fun computeHeight(itemCount: Int): Int {
        // The screen height in dp is turned into pixels by multiplying by the dpUnit dimension.
        val heightInDpValue =
            context.resources.configuration.screenHeightDp.toFloat()
        val pixelFromDp =
            (resources.getDimension(R.dimen.dpUnit) * heightInDpValue).toInt()
        val xy = IntArray(2)
        getLocationInWindow(xy)

        // Room from the view's top in the window to the screen bottom, less a 100 dp reserve.
        var maxHeight =
            pixelFromDp - (xy[1] + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                100F, resources.displayMetrics).toInt())

        val maxVisibleCell = min(MAX_VISIBLE_ROW, itemCount)
        // Rows shown are the fewest of those that fit, MAX_VISIBLE_ROW and itemCount. For example,
        // room for 3.7 rows with 8 items floors to 3, and min(3, 5) gives 3.
        maxHeight = min(maxHeight / itemHeight, maxVisibleCell)

        // Total is border width plus rows times itemHeight plus the action layout height and its
        // top margin, truncated to Int.
        return resources.getDimension(R.dimen.member_meeting_border_width)
            .plus(maxHeight * itemHeight)
            .plus(resources.getDimension(R.dimen.action_layout_meeting_height))
            .plus(resources.getDimension(R.dimen.action_layout_margin_top)).toInt()
    }

    private var needsAnimation = false

    override fun onFinishInflate() {
        super.onFinishInflate()
        (findCachedView(ResourceIds.rvMembers) as RecyclerView).apply {
            // Runs the pending height animation once the list has finished its layout pass
            layoutManager = object : LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {
                // The list cannot scroll while collapsed.
                override fun canScrollVertically() = !isCollapsed

                override fun onLayoutCompleted(state: RecyclerView.State?) {
                    super.onLayoutCompleted(state)
                    // Runs only after setMembers has flagged a change in member count, then clears
                    // the flag.
                    if (!needsAnimation) return
                    animateHeight(if (isCollapsed) collapsedHeight else getExpandedHeight())
                    needsAnimation = false
                }
            }
            adapter = this@ZaviListViewMeeting.adapter
            // With change animations off, notifyItemChanged calls such as the one in
            // setCameraState redraw rows without a cross-fade.
            itemAnimator = (itemAnimator as? SimpleItemAnimator)?.apply { supportsChangeAnimations = false }
        }

        (findCachedView(ResourceIds.layoutAction) as ConstraintLayout).setOnClickListener {
            if (isCollapsed) {
                isCollapsed = false
                animateHeight(getExpandedHeight())
                updateActionButton()
            } else {
                (findCachedView(ResourceIds.rvMembers) as RecyclerView).scrollToPosition(0)
                isCollapsed = true
                animateHeight(collapsedHeight)
                updateActionButton()
            }
        }

    }

    /**
     * Collapsed shows the expand text with the member count, and expanded shows the collapse text;
     * the icon is switched to match.
     */
    fun updateActionButton() {
        if (isCollapsed) {
            (findCachedView(ResourceIds.tvAction) as TextView).text =
                resources.getString(R.string.expandWithNumber, adapter.itemCount.toString())
            (findCachedView(ResourceIds.ivAction) as ImageView).setImageResource(R.drawable.ic_call_expand)
        } else {
            (findCachedView(ResourceIds.tvAction) as TextView).text = resources.getString(
                R.string.collapse)
            (findCachedView(ResourceIds.ivAction) as ImageView).setImageResource(R.drawable.ic_call_collapse)
        }
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        // Only SavedState carries the flag; any other state goes unchanged to the superclass.
        if (state !is SavedState) {
            super.onRestoreInstanceState(state)
            return
        }

        super.onRestoreInstanceState(state.superState)
        isCollapsed = state.collapsed
        requestLayout()
    }

    override fun onSaveInstanceState(): Parcelable? {
        // When the superclass returns no state, nothing is wrapped and the flag is not saved.
        val superState = super.onSaveInstanceState() ?: return null
        return SavedState(superState, isCollapsed)
    }

    /**
     * Parcel order is the superclass state and then one int, 1 for collapsed and 0 otherwise; the
     * Parcel constructor reads them in the same order.
     */
    class SavedState : BaseSavedState {

        var collapsed = true

        constructor(superState: Parcelable, collapsed: Boolean) : super(superState) {
            this.collapsed = collapsed
        }

        override fun writeToParcel(dest: Parcel?, flags: Int) {
            super.writeToParcel(dest, flags)
            dest?.writeInt(if (collapsed) 1 else 0)
        }

        constructor(parcel: Parcel) : super(parcel) {
            collapsed = parcel.readInt() == 1
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SavedState> = MeetingCreator()
        }
    }

    fun setCameraState(isFront: Boolean) {
        // Only a change of the mirroring flag triggers a refresh, and only row 0 is refreshed.
        if (adapter.mirrorEnabled != isFront) {
            adapter.mirrorEnabled = isFront
            adapter.notifyItemChanged(0)
        }
    }

    fun setMembers(peers: List<ParticipantAdapter.PeerUiModel>) {
        // With zero or one peer the panel is hidden; from two peers it is shown.
        if (peers.size <= 1) {
            ActivityUtils.hideView(this)
        } else {
            ActivityUtils.showView(this)
        }

        if (peers.size != adapter.itemCount) {
            // onLayoutCompleted consumes this flag after the diffed list has been laid out.
            needsAnimation = true
        }

        // The old list is copied first, so the clear and addAll that follow do not change what the
        // diff compares.
        val diffResult = DiffUtil.calculateDiff(PeerDiffCallback(adapter.peers.toList(), peers))
        adapter.peers.clear()
        adapter.peers.addAll(peers)
        diffResult.dispatchUpdatesTo(adapter)
        // Refreshes the member count shown while collapsed.
        updateActionButton()
    }

    fun setOnItemClicked(action: (Message2<ParticipantAdapter.PeerUiModel?>) -> Unit) {
        adapter.onPeerClickListener = action
    }

    companion object {
        const val MAX_VISIBLE_ROW = 5
    }

    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Caches findViewById results by id; a stored null is treated as a miss, so a missing view is
     * searched for again on every call.
     */
    fun findCachedView(resId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var cachedView = viewCache!![resId]
        if (cachedView == null) {
            cachedView = findViewById(resId)
            viewCache!![resId] = cachedView
        }

        return cachedView
    }


}
