/*
 * Tracks wired headset plugging and recomputes the speaker, which is on only while a request
 * stands and no headset is in.
 */
package zavi.peer.audio

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class HeadsetPlugReceiver(private val owner: AudioRouteManager) : BroadcastReceiver() {
    override fun onReceive(context: Context?, rawIntent: Intent?) {
        if (rawIntent == null) return
        when (rawIntent.action) {
            Intent.ACTION_HEADSET_PLUG -> {
                // A state of 1 means plugged; a missing extra counts as unplugged.
                owner.wiredHeadsetConnected = rawIntent.getIntExtra("state", 0) == 1
                owner.audioManager.isSpeakerphoneOn = !owner.wiredHeadsetConnected && owner.speakerphoneRequested
            }
        }
    }

}
