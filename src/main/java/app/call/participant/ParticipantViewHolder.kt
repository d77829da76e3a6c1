/*
 * Binds one participant tile: the text and badge views, the avatar, the signal icon, and the video
 * stream routed through PeerController. bindPeer does a full bind and calls the other three
 * binders. bindVideo runs last because it both attaches render windows and records the bound
 * peer's id in the item view's tag. The adapter also calls bindAvatar, bindVideo and
 * bindSignalStatus directly for partial updates.
 */
package app.call.participant

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.base.PeerController
import app.resource.ids.ResourceIds
import app.call.participant.ParticipantAdapter.PeerUiModel
import app.util.ext.hideView
import app.util.ext.showView
import com.ralravel.zavi.ui.widget.view.ZaviAvatarView
import org.webrtc.TextureViewRenderer
import vn.com.vng.zavi.R

class ParticipantViewHolder(view : View, val callManager: PeerController) : RecyclerView.ViewHolder(view) {
    /**
     * The avatar replaces video whenever the peer is pinned, is the main speaker, or has the
     * camera off; these are the same cases in which bindVideo hides the renderer. Name and URL are
     * set only while the avatar is visible.
     */
    fun bindAvatar(view: View, peer: PeerUiModel) {
        view.findViewById<ZaviAvatarView>(ResourceIds.avatarView).visibility =
            if (peer.isPining || peer.isMainSpeaker || !peer.isCam) View.VISIBLE else View.GONE
        if (view.findViewById<ZaviAvatarView>(ResourceIds.avatarView).visibility == View.VISIBLE) {
            view.findViewById<ZaviAvatarView>(ResourceIds.avatarView).setUserName(peer.name)
            view.findViewById<ZaviAvatarView>(ResourceIds.avatarView).setAvatarUrl(peer.avatar)
        }
    }

    fun bindVideo(view: View, peer: PeerUiModel, lastDataBinding: PeerUiModel?, isMirrored: Boolean) {
        val renderView = view.findViewById<TextureViewRenderer>(R.id.renderView)
        // With the camera off, this peer's stream is detached from any window and its quality
        // request is set to 0. The local user is addressed with id 0 in the quality request.
        if (!peer.isCam) {
            if (peer.isCurrentUser) {
                callManager.setLocalRenderWindow(null)
                callManager.requestVideoQuality(0, 0)
            } else {
                callManager.addRemoteRenderWindow(peer.id, null)
                callManager.requestVideoQuality(peer.id, 0)
            }
        }
        // These tiles show no video and return before the tag is updated, so the tag still names
        // the peer that was last bound with video.
        if (!peer.isCam || peer.isMainSpeaker || peer.isPining || !peer.shouldRender) {
            renderView?.hideView()
            return
        }
        renderView?.showView()
        // A recycled tile may still be showing a previous peer's stream. If the peer found through
        // the tag was neither main speaker nor pinned, its window is detached first. For example,
        // when a tile that showed peer 7 now binds peer 3, peer 7 gets a null window and quality
        // 0, then peer 3 gets this view and quality 1. Because lastDataBinding is looked up in the
        // current list, its flags reflect current state.
        if (lastDataBinding != null && lastDataBinding.isCurrentUser && !lastDataBinding.isMainSpeaker && !lastDataBinding.isPining ) {
            callManager.setLocalRenderWindow(null)
            callManager.requestVideoQuality(0, 0)
        } else if (lastDataBinding != null && !lastDataBinding.isCurrentUser && !lastDataBinding.isMainSpeaker && !lastDataBinding.isPining ) {
            callManager.addRemoteRenderWindow(lastDataBinding.id, null)
            callManager.requestVideoQuality(lastDataBinding.id, 0)
        }
        // Mirroring is applied only to the local preview.
        if (peer.isCurrentUser) {
            renderView?.setMirror(isMirrored)
            callManager.setLocalRenderWindow(renderView)
            callManager.requestVideoQuality(0, 1)
        } else {
            callManager.addRemoteRenderWindow(peer.id, renderView)
            callManager.requestVideoQuality(peer.id, 1)
        }
        // ParticipantAdapter.findPeerForHolder reads this back on the next bind and on click.
        view.tag = peer.id
    }

    // Signal levels run from 1 (worst) to 5 (strongest); any other value hides the indicator.
    fun bindSignalStatus(view: View, signalStatus: Int) {
        val signal = view.findViewById<ImageView>(ResourceIds.ivSignalState)
        when (signalStatus) {
            1 -> {
                signal.showView()
                signal.setImageResource(R.drawable.ic_signal_verybad)
            }

            2 -> {
                signal.showView()
                signal.setImageResource(R.drawable.ic_signal_bad)
            }

            3 -> {
                signal.showView()
                signal.setImageResource(R.drawable.ic_signal_weak)
            }

            4 -> {
                signal.showView()
                signal.setImageResource(R.drawable.ic_signal_medium)
            }

            5 -> {
                signal.showView()
                signal.setImageResource(R.drawable.ic_signal_strong)
            }

            else -> {
                // INVISIBLE, unlike GONE, keeps the icon's space in the layout.
                signal.visibility = View.INVISIBLE
            }
        }
    }

    fun bindPeer(peer: PeerUiModel, lastDataBinding: PeerUiModel?, isMirrored: Boolean) {
        itemView.apply {
            findViewById<TextView>(ResourceIds.tvParticipantName).text = peer.name
            findViewById<ImageView>(ResourceIds.ivAdmin).visibility =
                if (peer.isOwner) View.VISIBLE else View.GONE
            findViewById<ImageView>(ResourceIds.ivMute).visibility =
                if (peer.isMute) View.VISIBLE else View.GONE
            // Clips child views, such as the video renderer, to the item view's outline.
            clipToOutline = true
            findViewById<ImageView>(ResourceIds.ivRaiseHandIcon).visibility =
                if (peer.isRaiseHand) View.VISIBLE else View.GONE

            bindAvatar(this, peer)
            val pinIcon = this.findViewById<ImageView>(ResourceIds.imgPin)
            pinIcon.visibility = if (peer.isPining) View.VISIBLE else View.GONE
            val peaker = this.findViewById<View>(ResourceIds.bg_main_speak)
            peaker.visibility = if (peer.isPining || peer.isMainSpeaker) View.VISIBLE else View.GONE

            bindSignalStatus(this, peer.signalStatus)
            bindVideo(this, peer, lastDataBinding, isMirrored)
        }
    }
}
