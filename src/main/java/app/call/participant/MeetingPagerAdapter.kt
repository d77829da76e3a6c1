/*
 * Lays meeting participants out as pages of a columns-by-rows video grid for a RecyclerView. The
 * first entry of peers is pinned to the first cell of every page, and the rest fill the remaining
 * pageSize - 1 cells in order. onCreateViewHolder builds each page's cells and initialises their
 * renderers with the shared EGL context. onBindViewHolder fills the cells and moves video streams
 * between renderers through PeerController, and onDetachedFromRecyclerView releases the renderers.
 * pageCount and PeerDiffCallback slice pages the same way binding does, so DiffUtil compares whole
 * pages.
 */
package app.call.participant

import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import app.common.ui.widget.view.ext.gone
import app.common.ui.widget.view.ext.visible
import app.base.PeerController
import app.ui.util.WeakSet

import com.ralravel.zavi.ui.widget.view.ZaviAvatarView
import com.ralravel.zavi.ui.widget.view.renderview.ZaviTextureViewRenderer

import kotlin.math.ceil

import org.koin.java.KoinJavaComponent
import org.webrtc.EglBase
import org.webrtc.EglRenderer
import org.webrtc.RendererCommon
import org.webrtc.TextureViewRenderer

import vn.com.vng.zavi.R

class MeetingPagerAdapter(var columns: Int = 2, var rows: Int = 2) :
    RecyclerView.Adapter<MeetingPagerAdapter.PageViewHolder>() {

    /**
     * Resolved lazily through Koin; binding uses it to attach and detach local and remote streams
     * on cell renderers.
     */
    private val controller: PeerController by KoinJavaComponent.inject(PeerController::class.java)
    /**
     * Every created holder is added here so onDetachedFromRecyclerView can release its renderers,
     * after which the set is cleared.
     */
    val viewHolders: MutableSet<PageViewHolder> = WeakSet()

    /**
     * Shared EGL context that onCreateViewHolder initialises every cell renderer with.
     */
    private val eglBase: EglBase by KoinJavaComponent.inject(EglBase::class.java)

    /**
     * Read directly at bind time, so changes show only after the adapter is notified. Index 0 is
     * the peer pinned to every page, and entries from index 1 are split into pages of pageSize -
     * 1.
     */
    val peers = mutableListOf<PeerUiModel>()

    /**
     * Only cells bound at this position get a stream attached to their renderer; cells on other
     * pages show avatars.
     */
    var mainPage: Int = 0

    /**
     * Applied to the current user's renderer before the local stream is attached to it.
     */
    var mirrorVideo = true

    class PageViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * Binding and detaching treat its first child as the grid wrapper, whose children are one
         * LinearLayout per row of cells.
         */
        val itemLayout: RelativeLayout = view.findViewById(R.id.item_main_layout)
    }

    /**
     * Cells per page, the pinned cell included.
     */
    val pageSize
        get() = columns * rows

    override fun getItemCount(): Int {
        return pageCount(peers, pageSize)
    }

    override fun onBindViewHolder(holder: PageViewHolder, position: Int) {
        // eOffset is the number of non-pinned cells per page. Example: with 5 peers on a 2x2 grid,
        // page 0 gets offset 0 and end min(4, 3) = 3, so peers 1 to 3; page 1 gets offset 3 and
        // end min(4, 6) = 4, so peer 4 only.
        val eOffset = pageSize - 1
        val offset = eOffset * position
        val end = kotlin.math.min(peers.size - 1, offset + eOffset)
        // The end < offset guard avoids calling subList with a reversed range, which throws.
        val thePeers = if (end < offset) listOf() else peers.drop(1).subList(offset, end)
        val view = holder.itemLayout.getChildAt(0) as LinearLayout

        // Cell i sits in row i / columns and column i % columns.
        for (i in 0 until rows * columns) {
            val linearLayout = view.getChildAt(i / columns) as LinearLayout
            // Cell 0 plus thePeers.size further cells are shown, so i may equal thePeers.size;
            // later cells are hidden.
            if (i <= thePeers.size) {
                // The first peer is pinned to the first cell of every page.
                val peer = if (i == 0) peers.first() else thePeers[i - 1]
                val frameLayout = linearLayout.getChildAt(i % columns) as FrameLayout
                frameLayout.visibility = View.VISIBLE
                frameLayout.requestLayout()
                val displayMetrics = frameLayout.context.resources.displayMetrics

                var width = displayMetrics.widthPixels
                var height = displayMetrics.heightPixels
                val spacing = 10f

                // Space per cell is the screen size divided by the grid dimension, less 10 dp of
                // spacing rounded up to whole pixels.
                val w =
                    (displayMetrics.widthPixels.toFloat() / columns - ceil(
                        displayMetrics.density.toDouble() * spacing
                    ).toInt()).toInt()
                val h =
                    (displayMetrics.heightPixels.toFloat() / rows - ceil(
                        displayMetrics.density.toDouble() * spacing
                    ).toInt()).toInt()

                // With several peers a tile keeps a 4:3 ratio inside w by h, while a lone peer
                // gets a 4:3 tile bounded by the whole screen. Example: 1080 x 2340 px at density
                // 3 on a 2x2 grid gives w = 540 - 30 = 510 and h = 1170 - 30 = 1140, so the
                // portrait branch sets width 510 and height min(382, 1140) = 382.
                if (peers.size > 1) {
                    if (height > width) {
                        width = w
                        height = minOf(w * 3 / 4, h)
                    } else {
                        height = h
                        width = minOf(h * 4 / 3, w)

                    }

                } else {
                    if (height > width) {
                        height = minOf(width * 3 / 4, height)

                    } else {
                        width = minOf(height * 4 / 3, width)
                    }

                }
                // A 3 dp margin goes on every side of the cell.
                val internalW =
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        3f,
                        frameLayout.resources.displayMetrics
                    ).toInt()
                val lp = LinearLayout.LayoutParams(width, height)
                lp.setMargins(internalW, internalW, internalW, internalW)
                frameLayout.layoutParams = lp

                frameLayout.findViewById<TextView>(R.id.tvGridPeerName).run {
                    this.text = peer.name
                }

                val ivGridAdmin = frameLayout.findViewById<ImageView>(R.id.ivGridAdmin)
                ivGridAdmin.isVisible = peer.isOwner

                val ivGridMuteSignal = frameLayout.findViewById<ImageView>(R.id.ivGridMuteSignal)
                ivGridMuteSignal.isVisible = peer.isMute

                val ivRaiseHandIcon = frameLayout.findViewById<ImageView>(R.id.ivRaiseHandIcon)
                ivRaiseHandIcon.isVisible = peer.isRaiseHand

                frameLayout.findViewById<ImageView>(R.id.ivSignalState).run {
                    // States 1 to 5 each pick a signal icon; any other value hides it.
                    when (peer.signalState) {
                        1 -> {
                            visible()
                            setImageResource(R.drawable.ic_signal_verybad)
                        }
                        2 -> {
                            visible()
                            setImageResource(R.drawable.ic_signal_bad)
                        }
                        3 -> {
                            visible()
                            setImageResource(R.drawable.ic_signal_weak)
                        }
                        4 -> {
                            visible()
                            setImageResource(R.drawable.ic_signal_medium)
                        }
                        5 -> {
                            visible()
                            setImageResource(R.drawable.ic_signal_strong)
                        }
                        else -> {
                            gone()
                        }
                    }
                }

                // The tag holds the id of the peer last attached to this cell's renderer. It is
                // written only when a stream is attached, so it can name a peer now bound
                // elsewhere, and find gives null once that peer has left peers.
                val cPeer = peers.find { p ->
                    p.id == (frameLayout.tag as? Int)
                }
                // A previous occupant still shown on this page is handled by its own cell.
                val cOnPage = cPeer != null &&
                    (cPeer.id == peers.first().id || thePeers.any { it.id == cPeer.id })

                frameLayout.findViewById<View>(R.id.bgMainSpeak).apply {
                    if (peer.isMainSpeaker) {
                        this.visible()
                    } else {
                        this.gone()
                    }
                }

                val view = frameLayout.findViewById<TextureViewRenderer>(R.id.renderView)

                val avatarView = frameLayout.findViewById<ZaviAvatarView>(R.id.avatarView)
                // A stream is attached only for cells on mainPage whose peer has the camera on and
                // rendering allowed.
                if (peer.isCam && peer.shouldRender && position == mainPage) {
                    if (view != null)
                        view.visible()
                    avatarView.gone()
                    // The previous occupant is detached first unless it is shown on this page, so
                    // this renderer is never the target of two streams. The local stream is
                    // addressed with id 0.
                    if (cPeer?.isCurrentUser == true && !cOnPage) {
                        controller.setLocalRenderWindow(null)
                        controller.requestVideoQuality(0, 0)
                    } else if (cPeer?.isCurrentUser == false && !cOnPage) {
                        controller.addRemoteRenderWindow(cPeer.id, null)
                        controller.requestVideoQuality(cPeer.id, 0)
                    }
                    // Attached streams are requested at quality 2 and detached ones at 0.
                    if (peer.isCurrentUser) {
                        if (view != null)
                            view.setMirror(mirrorVideo)
                        controller.setLocalRenderWindow(view)
                        controller.requestVideoQuality(0, 2)

                    } else {
                        controller.addRemoteRenderWindow(peer.id, view)
                        controller.requestVideoQuality(peer.id, 2)
                    }

                    // Recording the occupant lets the next bind of this cell detach it.
                    frameLayout.tag = peer.id
                } else {
                    // The local stream is detached only when the current user's camera is off or
                    // not rendered. Binding the current user on another page with the camera on
                    // leaves it attached.
                    if (peer.isCurrentUser && (!peer.isCam || !peer.shouldRender)) {
                        controller.setLocalRenderWindow(null)
                        controller.requestVideoQuality(0, 0)
                    }
                    // Remote peers are detached on this path, except the pinned peer on a page
                    // other than mainPage while its camera renders.
                    if (peer.isCurrentUser == false &&
                        (i != 0 || position == mainPage || !peer.isCam || !peer.shouldRender)
                    ) {
                        controller.addRemoteRenderWindow(peer.id, null)
                        controller.requestVideoQuality(peer.id, 0)
                    }
                    if (view != null)
                        view.gone()
                    // The avatar takes the place of the hidden renderer.
                    avatarView.setUserName(peer.name)

                    avatarView.setAvatarUrl(peer.avatar)
                    avatarView.visible()
                }
            } else {
                val frameLayout = linearLayout.getChildAt(i % columns) as FrameLayout
                // Unused cells are GONE, so they take no space in their row.
                frameLayout.visibility = View.GONE

            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageViewHolder {

        // The grid shape is fixed here from the current rows and columns. Binding and detaching
        // index it with the values current at that time, so these must still match the holder's
        // grid.
        val itemView =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_meeting_view_pager, parent, false)
        val mainLayout: RelativeLayout = itemView.findViewById(R.id.item_main_layout)

        val llWrapper = mainLayout.findViewById<LinearLayout>(R.id.llWrapper)
        // Clearing the wrapper leaves it holding only the rows built below.
        if (llWrapper.childCount > 0) llWrapper.removeAllViews()

        repeat(rows) { r ->
            val rowW = if (r == 0) 0f else 2f
            val linearLayout = LinearLayout(llWrapper.context)
            val lp = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            linearLayout.apply {
                weightSum = rowW
                orientation = LinearLayout.HORIZONTAL
                layoutParams = lp
                gravity = Gravity.CENTER
            }
            linearLayout.requestLayout()
            repeat(columns) {
                val frameLayout = linearLayout.let {
                    LayoutInflater.from(it.context)
                        .inflate(R.layout.item_grid_view_meeting, it, false)
                } as FrameLayout
                // Cells start INVISIBLE and become VISIBLE or GONE when bound.
                frameLayout.visibility = View.INVISIBLE
                val render =
                    frameLayout.findViewById<ZaviTextureViewRenderer>(R.id.renderView)
                if (render != null) {
                    // Each renderer is initialised once here with the shared EGL context and
                    // released in onDetachedFromRecyclerView.
                    render.init(eglBase.eglBaseContext)
                    render.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL)
                    render.setVideoRenderMode(EglRenderer.RenderMode.AspectScaleToFill)
                }
                linearLayout.addView(frameLayout)
            }
            llWrapper.addView(linearLayout)
        }
        return PageViewHolder(itemView).also { viewHolders += it }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        // Only renderers that are direct children of a cell are found and released. Clearing the
        // set afterwards keeps released renderers from being visited again.
        viewHolders.forEach {
            val view = it.itemLayout.getChildAt(0) as LinearLayout

            for (i in 0 until rows * columns) {

                val linearLayout = view.getChildAt(i / columns) as LinearLayout
                for (j in 0 until linearLayout.childCount) {
                    val frameLayout = linearLayout.getChildAt(j) as FrameLayout
                    for (k in 0 until frameLayout.childCount) {
                        val render =
                            frameLayout.getChildAt(k)
                        if (render is ZaviTextureViewRenderer) {
                            render.release()
                            break
                        }
                    }
                }
            }
        }
        viewHolders.clear()
    }

    /**
     * As a data class its equality covers every field, which PeerDiffCallback uses to detect pages
     * whose contents changed.
     */
    data class PeerUiModel(
        val id: Int,
        val userId: String,
        val avatar: String,
        val name: String,
        val isOwner: Boolean,
        val isMute: Boolean,
        val isCam: Boolean,
        val shouldRender: Boolean = true,
        val isRaiseHand: Boolean = false,
        val signalState: Int = 0,
        val isCurrentUser: Boolean = false,
        val isMainSpeaker: Boolean = false,
        val type: Int = 0,
    )

    /**
     * Positions are page indexes, sliced as in onBindViewHolder.
     */
    class PeerDiffCallback(
        private val oldPeers: List<PeerUiModel>,
        private val newPeers: List<PeerUiModel>,
        private val pageSize: Int
    ) : DiffUtil.Callback() {
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // Page p covers full-list indexes p * (pageSize - 1) + 1 through p * (pageSize - 1) +
            // pageSize - 1. getOrNull gives null past the end, so a short last page matches only
            // an equally short page. Example: pageSize 4 gives page 1 indexes 4, 5 and 6.
            val eOffset = pageSize - 1
            val oldOffset = eOffset * oldItemPosition
            val newOffset = eOffset * newItemPosition
            for (i in 1 until pageSize) {
                val oldItem = oldPeers.getOrNull(oldOffset + i)
                val newItem = newPeers.getOrNull(newOffset + i)
                if (oldItem != newItem) return false
            }
            // The pinned peer is on every page, so any change to it makes every page differ.
            return oldPeers.firstOrNull() == newPeers.firstOrNull()
        }

        /**
         * Uses the same slicing but compares ids only, so a page whose peers keep their ids while
         * other fields change counts as the same item with changed contents.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val eOffset = pageSize - 1
            val oldOffset = eOffset * oldItemPosition
            val newOffset = eOffset * newItemPosition
            var oldId: Int? = null
            var newId: Int? = null
            for (i in 1 until pageSize) {
                oldId = oldPeers.getOrNull(oldOffset + i)?.id
                newId = newPeers.getOrNull(newOffset + i)?.id
                if (oldId != newId) return false
            }
            oldId = oldPeers.firstOrNull()?.id
            newId = newPeers.firstOrNull()?.id
            return oldId == newId
        }

        override fun getNewListSize() = pageCount(newPeers, pageSize)

        override fun getOldListSize() = pageCount(oldPeers, pageSize)
    }

    companion object {
        /**
         * A single peer gives one page; otherwise the non-pinned count is divided by pageSize - 1
         * and rounded up. Example: 5 peers with pageSize 4 give ceil(4 / 3) = 2; an empty list
         * gives ceil(-1 / 3) = 0 pages.
         */
        fun pageCount(peers: List<PeerUiModel>, pageSize: Int) =
            if (peers.size - 1 == 0) 1
            else ceil((peers.size - 1).toDouble() / (pageSize - 1)).toInt()
    }
}
