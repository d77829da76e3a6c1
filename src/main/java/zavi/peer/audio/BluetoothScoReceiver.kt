/*
 * Drives AudioRouteManager's routing state from Bluetooth broadcasts. When a device connects, it
 * resets the mode and routes, falls back to the speaker with SCO off after 1.5 s, and turns SCO on
 * after another 1.5 s. On SCO updates, scoConnected and scoRetryCount restart SCO when a
 * disconnect follows a connecting state, up to two times, before settling on the speaker.
 */
package zavi.peer.audio

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.os.Handler

class BluetoothScoReceiver(private val owner: AudioRouteManager) : BroadcastReceiver() {
    override fun onReceive(context: Context?, rawIntent: Intent?) {
        if (rawIntent == null) return
        when (rawIntent.action) {
            BluetoothDevice.ACTION_ACL_CONNECTED -> {
                // These calls bypass setBluetoothSco, so the owner's SCO flag is left as it was.
                owner.audioManager.mode = AudioManager.MODE_NORMAL
                owner.audioManager.stopBluetoothSco()
                owner.audioManager.isBluetoothScoOn = false
                owner.audioManager.isSpeakerphoneOn = false
                // Re-route audio a moment after the device connects
                Handler().postDelayed({
                    // If the owner's flag was still on, this stops SCO again and clears the flag.
                    // That clear lets setBluetoothSco(true) below take effect instead of being
                    // skipped.
                    owner.setBluetoothSco(false)
                    owner.setSpeakerphoneRequested(true)

                    Handler().postDelayed({
                        owner.setBluetoothSco(true)
                        owner.scoConnected = false
                    }, 1500)
                }, 1500)
            }
            BluetoothDevice.ACTION_ACL_DISCONNECTED -> {
                owner.setBluetoothSco(false)
                owner.setSpeakerphoneRequested(true)
            }
            BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED -> {
                rawIntent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1)
                rawIntent.getIntExtra(BluetoothProfile.EXTRA_PREVIOUS_STATE, -1)
            }
            AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED -> {
                val state = rawIntent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1)
                when (state) {
                    AudioManager.SCO_AUDIO_STATE_CONNECTED -> {
                        // Clearing scoConnected sends a later disconnect straight to the fallback
                        // branch.
                        owner.setBluetoothSco(true)
                        owner.scoConnected = false
                    }

                    AudioManager.SCO_AUDIO_STATE_CONNECTING -> {
                        owner.scoConnected = true
                    }

                    AudioManager.SCO_AUDIO_STATE_DISCONNECTED -> {
                        // Trace: CONNECTING sets scoConnected, and DISCONNECTED with a count of 0
                        // restarts SCO, raising the count to 1. The next such pair raises it to 2.
                        // A third disconnect then sees 2 and falls back, resetting both fields.
                        if (owner.scoConnected && owner.scoRetryCount < 2) {
                            owner.audioManager.mode = AudioManager.MODE_NORMAL
                            owner.audioManager.stopBluetoothSco()
                            owner.audioManager.isBluetoothScoOn = false
                            owner.audioManager.isSpeakerphoneOn = false
                            owner.audioManager.startBluetoothSco()
                            owner.scoRetryCount += 1
                        } else {
                            owner.setBluetoothSco(false)
                            owner.setSpeakerphoneRequested(true)
                            owner.scoConnected = false
                            owner.scoRetryCount = 0
                        }
                    }
                }
            }
        }
    }

}
