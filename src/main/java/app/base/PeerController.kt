/*
 * Wraps a native peer behind Kotlin calls. Each method reads handle and, when it is set, passes
 * its nativePtr and the arguments to the matching ZaviPeerJNI function. The companion loads the
 * native libraries once, when the class is first used, so those calls can link. With handle set to
 * null, the render-window setters return NOT_SET_APP_CONTEXT and the other calls do nothing,
 * returning null or false where they return a value.
 */
package app.base

import android.os.Handler
import com.quadeno.zing.vn.zrtc.ZaviPeerJNI

/**
 * implement main peer
 */
class PeerController {
    companion object {
        /**
         * The init block below loads these in list order. If one can't be found, loadLibrary
         * throws UnsatisfiedLinkError and class initialization fails.
         */
        private val LIBRARIES = listOf(
            "gnustl_shared", "jpegturbo", "yuv",
            "jsoncpp", "openh264", "opus",
            "x264", "zrtc"
        )

        init {
            for (library in LIBRARIES) {
                System.loadLibrary(library)
            }
        }
    }

    /**
     * Handler() binds to the Looper of the constructing thread, so a PeerController must be built
     * on a thread that has one.
     */
    private val mainThreadHandler = Handler()

    @Volatile
    var handle: PeerHandle? = PeerHandle()

    fun setLocalRenderWindow(window: Any?): Int {
        return if (handle === null) {
            ResultCode.NOT_SET_APP_CONTEXT.code
        } else {
            handle?.run {
                ZaviPeerJNI.zavi_peer_set_local_render_wnd(nativePtr, window)
            }
            // Reports success whatever the native call did.
            ResultCode.SUCCESS.code
        }
    }

    fun addRemoteRenderWindow(peerId: Int, window: Any?): Int {
        return if (handle === null) {
            ResultCode.NOT_SET_APP_CONTEXT.code
        } else {
            handle?.run {
                ZaviPeerJNI.zavi_peer_add_remote_render_wnd(nativePtr, peerId, window)
            }
            ResultCode.SUCCESS.code
        }
    }

    fun requestVideoQuality(message: Int, state: Int): Unit? {
        return handle?.run {
            ZaviPeerJNI.zavi_peer_request_video_quality(nativePtr, message, state)
        }
    }

    fun notifyPartnerVideoCaptureStateChanged(peerId: Int, enabled: Int) {
        handle?.run {
            ZaviPeerJNI.zavi_peer_notify_partner_video_capture_state_changed(nativePtr, peerId, enabled)
        }
    }

    fun notifyPartnerRecordingStateChanged(peerId: Int, state: Int) {
        handle?.run {
            ZaviPeerJNI.zavi_peer_notify_partner_recording_state_changed(nativePtr, peerId, state)
        }
    }

    // enabled is 1 to hear the partner and 0 to mute them, as the partner's audio state is sent.
    fun setPartnerAudioEnabled(peerId: Int, enabled: Int) {
        handle?.run {
            ZaviPeerJNI.zavi_peer_mute_partner_audio(nativePtr, peerId, enabled == 0)
        }
    }

    fun startStopVideoCapture(start: Boolean): Boolean {
        return handle?.run {
            ZaviPeerJNI.zavi_peer_start_stop_video_capture(nativePtr, start)
        } ?: false
    }
}
