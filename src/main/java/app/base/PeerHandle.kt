/*
 * Holds a native peer pointer and frees it at finalization, only if it is nonzero and owned.
 */
package app.base

import com.quadeno.zing.vn.zrtc.ZaviPeerJNI

class PeerHandle(
    var nativePtr: Long = ZaviPeerJNI.zavi_peer_create(),
    var ownsNative: Boolean = true
) {
    @Synchronized
    protected fun finalize() {
        if (nativePtr != 0L && ownsNative) {
            ownsNative = false
            ZaviPeerJNI.zavi_peer_delete(nativePtr)
            nativePtr = 0
        }
    }
}
