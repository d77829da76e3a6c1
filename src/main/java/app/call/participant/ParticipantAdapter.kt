/*
 * Shows call participants as a grid of tiles, each with a name, badges, an avatar, a signal icon
 * and a live video renderer. A full bind passes a PeerUiModel to ParticipantViewHolder.bindPeer. A
 * partial bind merges the Bundle payloads built by PeerDiffCallback and refreshes only the views
 * for the changed keys. Video routing relies on the item view's tag: bindVideo sets it to the peer
 * id, and findPeerForHolder reads it back to tell which peer a recycled tile last showed. Each
 * holder's renderer is initialised with the injected EglBase context when the holder is created,
 * and released when the adapter is detached from its RecyclerView.
 */
package app.call.participant

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.base.PeerController
import app.resource.ids.ResourceIds
import app.ui.util.Message2
import app.ui.util.WeakSet
import app.util.ext.castList
import app.util.ext.putBundleValue
import com.ralravel.zavi.ui.widget.view.renderview.ZaviTextureViewRenderer
import org.koin.java.KoinJavaComponent.inject
import org.webrtc.EglBase
import timber.log.Timber
import vn.com.vng.zavi.R

class ParticipantAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * isCurrentUser has no default, so it must always be passed. PeerDiffCallback compares whole
     * instances to decide whether a row changed, so every field counts there, including userId and
     * type.
     */
    data class PeerUiModel(
        val id: Int = 0,
        val userId: String = "",
        val avatar: String = "",
        val name: String = "",
        val isOwner: Boolean = false,
        val isMute: Boolean = false,
        val isCam: Boolean = false,
        val isPining: Boolean = false,
        val isMainSpeaker: Boolean = false,
        val isCurrentUser: Boolean,
        val shouldRender: Boolean = true,
        val signalStatus: Int = 0,
        val isRaiseHand: Boolean = false,
        val type: Int = 0
    )

    /**
     * Both bind methods read this list by position, so its order and size must match the changes
     * notified to the adapter, for example through PeerDiffCallback.
     */
    val peers = mutableListOf<PeerUiModel>()
    /**
     * Passed to bindVideo on every bind, where it is applied only to the current user's renderer.
     */
    var mirrorEnabled: Boolean = true

    private val callManager: PeerController by inject<PeerController>(PeerController::class.java)
    private val eglBase: EglBase by inject<EglBase>(EglBase::class.java)

    /**
     * Holders created by this adapter, kept so that onDetachedFromRecyclerView can release their
     * renderers.
     */
    private val viewHolders = WeakSet<ParticipantViewHolder>()
    var onPeerClickListener: ((Message2<PeerUiModel?>) -> Unit)? = null

    override fun getItemCount(): Int = peers.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as ParticipantViewHolder
        val peer = peers[position]
        viewHolder.bindPeer(peer, findPeerForHolder(viewHolder), mirrorEnabled)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        val viewHolder = holder as ParticipantViewHolder
        val peer = peers[position]
        // Empty payloads mean a full rebind. This happens, for example, when PeerDiffCallback
        // returned null because only userId or type changed.
        if (payloads.isEmpty()) {
            viewHolder.bindPeer(peer, findPeerForHolder(viewHolder), mirrorEnabled)
            return
        }
        // Several payloads can queue up for one position before it is bound. Their keys are
        // gathered into one Bundle, so each changed field is handled once.
        val merged = Bundle()
        payloads.castList<Bundle>().forEach { bundle ->
            bundle.keySet().forEach { key ->
                merged.putBundleValue(key, bundle.get(key))
            }
        }
        merged.keySet().forEach { key ->
            when (key) {
                "isMainSpeaker", "isPinning" -> {
                    // Pin and main-speaker state decide whether the tile shows video or the
                    // avatar. Video, avatar, pin icon and highlight are therefore refreshed from
                    // the current peer rather than from the payload value.
                    viewHolder.bindVideo(viewHolder.itemView, peer, findPeerForHolder(viewHolder), mirrorEnabled)
                    viewHolder.bindAvatar(viewHolder.itemView, peer)
                    val pinIcon = viewHolder.itemView.findViewById<ImageView>(ResourceIds.imgPin)
                    pinIcon.visibility = if (peer.isPining) View.VISIBLE else View.GONE
                    val peaker = viewHolder.itemView.findViewById<View>(ResourceIds.bg_main_speak)
                    peaker.visibility = if (peer.isPining || peer.isMainSpeaker) View.VISIBLE else View.GONE

                }

                "avatar" -> viewHolder.bindAvatar(viewHolder.itemView, peer)
                "isCam" -> {
                    // A camera change gets the same refresh as pin state, because bindVideo and
                    // bindAvatar both branch on isCam.
                    viewHolder.bindVideo(viewHolder.itemView, peer, findPeerForHolder(viewHolder), mirrorEnabled)
                    viewHolder.bindAvatar(viewHolder.itemView, peer)
                    val pinIcon = viewHolder.itemView.findViewById<ImageView>(ResourceIds.imgPin)
                    pinIcon.visibility = if (peer.isPining) View.VISIBLE else View.GONE
                    val peaker = viewHolder.itemView.findViewById<View>(ResourceIds.bg_main_speak)
                    peaker.visibility = if (peer.isPining || peer.isMainSpeaker) View.VISIBLE else View.GONE
                }

                "shouldRender" -> {
                    viewHolder.bindVideo(viewHolder.itemView, peer, findPeerForHolder(viewHolder), mirrorEnabled)
                    viewHolder.bindAvatar(viewHolder.itemView, peer)
                    val pinIcon = viewHolder.itemView.findViewById<ImageView>(ResourceIds.imgPin)
                    pinIcon.visibility = if (peer.isPining) View.VISIBLE else View.GONE
                    val peaker = viewHolder.itemView.findViewById<View>(ResourceIds.bg_main_speak)
                    peaker.visibility = if (peer.isPining || peer.isMainSpeaker) View.VISIBLE else View.GONE
                }

                "name" -> viewHolder.itemView.findViewById<TextView>(ResourceIds.tvParticipantName).text = merged.getString(key)
                "isOwner" -> viewHolder.itemView.findViewById<ImageView>(ResourceIds.ivAdmin).visibility =
                    if (merged.getBoolean(key, false)) View.VISIBLE else View.GONE

                "isMute" -> viewHolder.itemView.findViewById<ImageView>(ResourceIds.ivMute).visibility =
                    if (merged.getBoolean(key, false)) View.VISIBLE else View.GONE

                "signalStatus" -> viewHolder.bindSignalStatus(
                    viewHolder.itemView,
                    merged.getInt(key, 0)
                )

                "isRaiseHand" -> viewHolder.itemView.findViewById<ImageView>(ResourceIds.ivRaiseHandIcon).visibility =
                    if (merged.getBoolean(key, false)) View.VISIBLE else View.GONE
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_participant_view, parent, false)
        val holder = ParticipantViewHolder(view, callManager)
        // The peer is looked up through the tag when the click happens. The listener therefore
        // reports the peer whose video the tile last attached, or null if there is none. Any
        // exception is logged, not thrown.
        holder.itemView.setOnClickListener {
            try {
                val peer = findPeerForHolder(holder)
                onPeerClickListener?.invoke(Message2(peer, "action_click_peer"))
            } catch (e: Exception) {
                Timber.e(e)
            }

        }

        // Each renderer is initialised once per holder with the shared EGL context, not on every
        // bind.
        val renderer = holder.itemView.findViewById<ZaviTextureViewRenderer>(ResourceIds.renderView)
        renderer.also {
            it.init(eglBase.eglBaseContext)
        }
        viewHolders.add(holder)
        return holder
    }

    /**
     * Releases at most one renderer per holder: the first ZaviTextureViewRenderer among the item
     * view's direct children. If the root cannot be cast to ConstraintLayout, the failure is
     * logged and the loop moves on to the next holder. The set is cleared afterwards.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        viewHolders.forEach {
            try {
                val view = it.itemView as ConstraintLayout
                for (i in 0 until view.childCount) {
                    val currentView = view.getChildAt(i) as? ZaviTextureViewRenderer ?: continue
                    currentView.release()
                    break
                }
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
        viewHolders.clear()
    }

    // The item view's tag holds the id of the peer whose video was last bound to it.
    private fun findPeerForHolder(holder: ParticipantViewHolder): PeerUiModel? {
        // Compares the Int id with the tag's boxed value. A tag that was never set, or an id no
        // longer in peers, yields null.
        return peers.firstOrNull { it.id == holder.itemView.tag }
    }
}
