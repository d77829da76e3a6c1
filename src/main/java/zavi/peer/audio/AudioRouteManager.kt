package zavi.peer.audio

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothHeadset
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager

// Configure and manage different audio routes with the Android audio manager.
class AudioRouteManager(val context: Context) {

    // whether bluetooth sco is on or not
    private var scoOn: Boolean
    var savedAudioMode = -2
    var wiredHeadsetConnected = false
    var speakerphoneRequested = false
    var scoConnected = false
    var scoRetryCount = 0
    val headsetPlugReceiver: HeadsetPlugReceiver
    val scoReceiver: BluetoothScoReceiver
    val audioManager: AudioManager
    var bluetoothAdapter: BluetoothAdapter? = null
    var focusListener: AudioManager.OnAudioFocusChangeListener
    var focusGranted = false

    init {
        scoOn = false
        savedAudioMode = AudioManager.MODE_INVALID
        audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        headsetPlugReceiver = HeadsetPlugReceiver(this)
        scoReceiver = BluetoothScoReceiver(this)
        focusListener = NoOpFocusListener

        val currentMode = audioManager.mode

        // Mode is saved before switching to MODE_IN_COMMUNICATION, so the saved value is the
        // caller's mode.
        savedAudioMode = currentMode
        audioManager.mode = AudioManager.MODE_IN_COMMUNICATION

        context.registerReceiver(headsetPlugReceiver, IntentFilter(Intent.ACTION_HEADSET_PLUG))
        // Same receiver under four filters; it tells actions apart itself.
        context.registerReceiver(scoReceiver, IntentFilter(BluetoothDevice.ACTION_ACL_CONNECTED))
        context.registerReceiver(scoReceiver, IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECTED))
        context.registerReceiver(scoReceiver, IntentFilter(BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED))
        context.registerReceiver(scoReceiver, IntentFilter(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED))

        val streamType = AudioManager.STREAM_VOICE_CALL
        val durationHint = AudioManager.AUDIOFOCUS_GAIN_TRANSIENT
        // No-op listener, so focus loss or regain changes nothing here.
        audioManager.requestAudioFocus(focusListener, streamType, durationHint)

        scoRetryCount = 0
        scoConnected = false
        focusGranted = true
    }

    // Turns Bluetooth SCO on or off; does nothing when it is already in that state.
    fun setBluetoothSco(active: Boolean) {
        if (active == scoOn) {
            // Already in the requested state
            return
        }

        if (active) {
            audioManager.isBluetoothScoOn = true
            audioManager.startBluetoothSco()
        } else {
            // The flag is cleared before SCO is stopped, the reverse of the start order.
            audioManager.isBluetoothScoOn = false
            audioManager.stopBluetoothSco()
        }

        scoOn = active
    }

    /**
     * The request is kept even while a wired headset blocks it, so unplugging reapplies it.
     * (Its JVM name differs from the property's setter, which has the same signature.)
     */
    @JvmName("requestSpeakerphone")
    fun setSpeakerphoneRequested(request: Boolean) {
        speakerphoneRequested = request
        val speakerOn = !wiredHeadsetConnected && speakerphoneRequested
        audioManager.isSpeakerphoneOn = speakerOn
    }
}
