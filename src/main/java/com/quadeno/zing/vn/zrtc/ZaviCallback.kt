/*
 * Receives call and meeting events for a native peer and turns a few of them into app-wide
 * broadcasts; the rest only log or do nothing. An instance is the callback handed to
 * zavi_peer_init_meeting. Video state, stats and non-empty speaker lists go out as Intents through
 * mContext.sendBroadcast. Join-meeting success is sent back to the native peer on the main thread,
 * using the nativePtr of zaviManager's handle. It also answers two queries: getCPUUsage returns 0
 * in every case, and getNetworkType maps the active connection to a small integer code.
 */
package com.quadeno.zing.vn.zrtc

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Handler
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.util.Log
import app.base.PeerController

/**
 * mContext supplies system services and sends every broadcast; zaviManager is read only when a
 * join succeeds, to reach the current peer handle.
 */
class ZaviCallback(val mContext: Context, val zaviManager: PeerController) {
    /**
     * Bound to the main looper, so whatever thread delivers onCallJoinMeetingSuccess, the native
     * acknowledgement runs on the main thread.
     */
    val mainHandler: Handler

    init {
        mainHandler = Handler(mContext.mainLooper)
    }

    fun onCallInit() {
        Log.d(THIS_FILE, "onCallInit")
    }

    fun onCallConfirmed() {
        Log.d(THIS_FILE, "onCallConfirmed")
    }

    fun onCallEnd() {
        Log.d(THIS_FILE, "onCallEnd")
    }

    fun onCallErr(err: Int) {}
    fun onCallAudioState(partnerId: Int, state: Int) {
        Log.i(THIS_FILE, "onCallAudioState: state: $state")
    }

    fun onCallVideoState(partnerId: Int, state: Int) {
        if (mContext != null) {
            val intent = Intent(ACTION_UPDATE_VIDEO_STATE)
            // These extra keys are literals, not companion constants, so receivers of
            // ACTION_UPDATE_VIDEO_STATE must read "partnerId" and "state" exactly.
            intent.putExtra("partnerId", partnerId)
            intent.putExtra("state", state)
            mContext.sendBroadcast(intent)
        }
        Log.i(THIS_FILE, "onCallVideoState: state: $state")
    }

    fun onCallStats(stats: String?) {
        Log.d(THIS_FILE, "onCallStats: $stats")
        val intent = Intent(ACTION_UPDATE_STATS)
        // The stats string is forwarded unparsed, and a null stats value is put as a null extra.
        intent.putExtra(KEY_STATS, stats)
        mContext.sendBroadcast(intent)
    }

    fun onCallAutoHangup() {}
    fun onPartnerJoinCall(userId: Int) {}
    fun onPartnerLeaveCall(userId: Int, reason: Int) {}
    fun onCallJoinMeetingSuccess(rtpServer: String, rtcpServer: String) {
        Log.d(THIS_FILE, "onCallJoinMeetingSuccess: rtp: $rtpServer rtcp = $rtcpServer")
        mainHandler.post {
            // The handle is read when the posted block runs, not when the event arrives, so if it
            // has become null by then no acknowledgement is sent.
            val peer = zaviManager.handle
            if (peer != null) {
                ZaviPeerJNI.zavi_peer_join_meeting_success(peer.nativePtr)
            }
        }
    }

    fun onCallJoinMeetingFailed(retCode: Int) {
        Log.i(THIS_FILE, "onCallJoinMeetingFailed: $retCode")
    }

    fun onMeetingEnded(kickedByHost: Boolean) {}

    fun onCallQualityChanged(partnerId: Int, quality: Int, reason: Int) {}

    /**
     * Broadcasts the speaking partners list; empty lists are ignored.
     * @param arraySpeakers
     */
    fun onPartnerSpeakingStateChanged(arraySpeakers: String) {
        // Only the exact empty forms "", "[]" and "[]\n" are dropped; anything else goes out as
        // is, so "[ ]" with a space or "[]\r\n" is still broadcast.
        if (TextUtils.isEmpty(arraySpeakers) ||
            (arraySpeakers == "[]") ||
            (arraySpeakers == "[]\n")
        ) return
        val intent = Intent(PARTNER_SPEAKING_STATE_CHANGE)
        intent.putExtra(KEY_SPEAKERS, arraySpeakers)
        mContext.sendBroadcast(intent)
    }

    fun getCPUUsage(): Int {
        return 0
    }

    fun getNetworkType(): Int {
        // Result codes are 0 unknown, 1 Wi-Fi, 2 cellular and 3 slow mobile; 3 comes only from the
        // pre-M branch.
        var networkType = 0 //    NETWORK_TYPE_UNKNOWN,
        if (mContext != null) {
            val cm = mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // On API 23 and up the capabilities of the active network decide. Wi-Fi is tested
                // first, so a network with both Wi-Fi and cellular transports yields 1, and
                // ethernet or any other transport yields 0.
                val actNw = cm.getNetworkCapabilities(cm.activeNetwork)
                networkType = if (actNw == null) {
                    0 //    NETWORK_TYPE_UNKNOWN,
                } else if (actNw.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    1 //    NETWORK_TYPE_WIFI,
                } else if (actNw.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    2 //    NETWORK_TYPE_CELLULAR,
                } else {
                    0
                }
            } else {
                // Before API 23 the older NetworkInfo is used, and every active type other than
                // Wi-Fi, ethernet included, falls through to the telephony check.
                val nInfo = cm.activeNetworkInfo
                if (nInfo == null) {
                    networkType = 0 //    NETWORK_TYPE_UNKNOWN,
                } else if (nInfo.type == ConnectivityManager.TYPE_WIFI) {
                    networkType = 1 // NETWORK_TYPE_WIFI
                } else {
                    val tm = mContext
                        .getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                    val mobileType = tm.networkType
                    // EDGE or GPRS gives 3; any other mobile type, including NETWORK_TYPE_UNKNOWN,
                    // gives 2.
                    if (mobileType == TelephonyManager.NETWORK_TYPE_EDGE ||
                        mobileType == TelephonyManager.NETWORK_TYPE_GPRS
                    ) {
                        networkType = 3 //NETWORK_TYPE_SLOW
                    } else {
                        networkType = 2 //NETWORK_TYPE_CELLULAR
                    }
                }
            }
        }
        return networkType
    }

    companion object {
        /**
         * Receivers must match these action strings exactly and read extras by KEY_STATS and
         * KEY_SPEAKERS.
         */
        const val THIS_FILE = "ZaviCallback"
        const val ACTION_UPDATE_STATS = "zrtc.call.UPDATE_STATS"
        const val ACTION_UPDATE_VIDEO_STATE = "zrtc.call.UPDATE_VIDEO_STATE"
        const val ACTION_PARTNER_LEAVECALL = "zrtc.call.PARTNER_LEAVECALL"
        const val ACTION_PARTNER_JOINCALL = "zrtc.call.PARTNER_JOINCALL"
        const val ACTION_MEETING_END = "zrtc.call.MEETING_END"
        const val PARTNER_SPEAKING_STATE_CHANGE = "zrtc.call.PARTNER_SPEAKING_STATE_CHANGE"
        const val KEY_STATS = "stats"
        const val KEY_SPEAKERS = "speakers"
    }
}
