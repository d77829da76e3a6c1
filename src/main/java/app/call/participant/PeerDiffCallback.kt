/*
 * Compares two participant lists for DiffUtil. Rows match by id and count as unchanged only when
 * the whole PeerUiModel is equal. Otherwise the callback produces a Bundle holding just the
 * changed fields, which ParticipantAdapter uses for a partial bind.
 */
package app.call.participant

import android.os.Bundle
import androidx.recyclerview.widget.DiffUtil

class PeerDiffCallback(
    private val oldPeers: List<ParticipantAdapter.PeerUiModel>,
    private val newPeers: List<ParticipantAdapter.PeerUiModel>
) : DiffUtil.Callback() {
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldPeers[oldItemPosition]
        val newItem = newPeers[newItemPosition]
        // Identity is the id alone, so a peer whose other fields change keeps its row and is
        // updated in place.
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldPeers[oldItemPosition] == newPeers[newItemPosition]
    }

    /**
     * Each changed field is stored with its new value under the key that the adapter's partial
     * bind switches on. For example, a peer who unmutes and raises a hand yields isMute=false and
     * isRaiseHand=true.
     */
    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        val oldData = oldPeers[oldItemPosition]
        val newData = newPeers[newItemPosition]
        val payload = Bundle()
        if (oldData.isMainSpeaker != newData.isMainSpeaker) {
            payload.putBoolean("isMainSpeaker", newData.isMainSpeaker)
        }
        if (oldData.isPining != newData.isPining) {
            // The key is spelled isPinning while the field is isPining; the adapter matches on
            // this key spelling.
            payload.putBoolean("isPinning", newData.isPining)
        }
        if (oldData.isCam != newData.isCam) {
            payload.putBoolean("isCam", newData.isCam)
        }
        if (oldData.shouldRender != newData.shouldRender) {
            payload.putBoolean("shouldRender", newData.shouldRender)
        }
        if (oldData.isCurrentUser != newData.isCurrentUser) {
            payload.putBoolean("isCurrentUser", newData.isCurrentUser)
        }
        if (oldData.isOwner != newData.isOwner) {
            payload.putBoolean("isOwner", newData.isOwner)
        }
        if (oldData.isMute != newData.isMute) {
            payload.putBoolean("isMute", newData.isMute)
        }
        if (oldData.isRaiseHand != newData.isRaiseHand) {
            payload.putBoolean("isRaiseHand", newData.isRaiseHand)
        }
        if (oldData.avatar != newData.avatar) {
            payload.putString("avatar", newData.avatar)
        }
        if (oldData.name != newData.name) {
            payload.putString("name", newData.name)
        }
        if (oldData.signalStatus != newData.signalStatus) {
            payload.putInt("signalStatus", newData.signalStatus)
        }
        // If no tracked field changed (for example, only userId or type differ), null is returned.
        // The adapter then receives empty payloads and does a full bind.
        if (payload.size() == 0) {
            return null
        }
        return payload
    }

    override fun getNewListSize(): Int {
        return newPeers.size
    }

    override fun getOldListSize(): Int {
        return oldPeers.size
    }
}
