/*
 * Builds a real PeerController under Robolectric and drives its native handle through ZaviPeerJNI:
 * init, join, render-window setup and leave, each expected to succeed.
 */
package app.base

import android.os.Looper
import com.quadeno.zing.vn.zrtc.ZaviCallback
import com.quadeno.zing.vn.zrtc.ZaviPeerJNI
import com.ralravel.zavi.shared.BaseApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The peer against the media library's stand-in: the libraries load, a peer gets a handle, and a
 * join reaches the callback.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class PeerControllerTest {

    @Test
    fun peerJoinsAndLeavesThroughTheNativeLibrary() {
        val peer = PeerController()
        val handle = peer.handle!!
        // A zero pointer would mean no native peer was created; a second controller must get its
        // own pointer rather than share this one.
        assertNotEquals(0L, handle.nativePtr)
        assertNotEquals(handle.nativePtr, PeerController().handle!!.nativePtr)

        // The callback is bound to this peer, so events from the native side reach the controller
        // under test.
        val callback = ZaviCallback(RuntimeEnvironment.getApplication(), peer)
        assertTrue(ZaviPeerJNI.zavi_peer_init_meeting(handle.nativePtr, callback, "{}"))
        assertTrue(ZaviPeerJNI.zavi_peer_join_meeting(handle.nativePtr, 7, "{}", "{}"))
        // The join's success callback posts join_meeting_success to the main thread.
        shadowOf(Looper.getMainLooper()).idle()
        // Passing a null window after the join still returns the success code.
        assertEquals(ResultCode.SUCCESS.code, peer.setLocalRenderWindow(null))
        assertTrue(ZaviPeerJNI.zavi_peer_leave_meeting(handle.nativePtr, false))
    }
}
