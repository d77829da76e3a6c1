/*
 * Declares the JNI entry points of a native peer, each backed by a native function rather than
 * Kotlin code. zavi_peer_create returns a Long handle, and that handle is the first argument of
 * every other function here. Contexts, render windows and the ZaviCallback are passed as plain
 * objects, while partner lists, configs and stats travel as strings.
 */
package com.quadeno.zing.vn.zrtc

object ZaviPeerJNI {
    @JvmStatic
    external fun zavi_peer_set_log_level(cptr: Long, logLevel: Int)
    @JvmStatic
    external fun zavi_peer_set_app_context(cptr: Long, context: Any?): Int
    @JvmStatic
    external fun zavi_peer_set_egl_context(cptr: Long, context: Any?): Int
    @JvmStatic
    external fun zavi_peer_create(): Long
    /**
     * The ZaviCallback given here is the object whose onCallJoinMeetingSuccess answers with
     * zavi_peer_join_meeting_success on the main thread.
     */
    @JvmStatic
    external fun zavi_peer_init_meeting(cptr: Long, cb: ZaviCallback?, clientInfo: String?): Boolean
    @JvmStatic
    external fun zavi_peer_join_meeting(
        cptr: Long,
        userId: Int,
        clientInfo: String?,
        serverConfig: String?
    ): Boolean

    @JvmStatic
    external fun zavi_peer_leave_meeting(
        cptr: Long,
        endMeeting: Boolean
    ): Boolean

    @JvmStatic
    external fun zavi_peer_restart_video_capture(cptr: Long)

    @JvmStatic
    external fun zavi_peer_restart_audio_device(cptr: Long): Boolean
    @JvmStatic
    external fun zavi_peer_mute_partner_audio(cptr: Long, partnerId: Int, mute: Boolean)

    //    local mute
    @JvmStatic
    external fun zavi_peer_mute_audio(cptr: Long, mute: Boolean)

    //    action kick
    @JvmStatic
    external fun zavi_peer_kick_partner(cptr: Long, partnerId: Int): Boolean

    //    on off speaker
    @JvmStatic
    external fun zavi_peer_set_speaker_on(cpt: Long, speakerOn: Boolean)
    @JvmStatic
    external fun zavi_peer_on_switch_camera_done(cptr: Long, isFront: Boolean)
    @JvmStatic
    external fun zavi_peer_switch_camera(cptr: Long)
    @JvmStatic
    external fun zavi_peer_get_call_info(cptr: Long): String?

    @JvmStatic
    external fun zavi_peer_is_in_call(cptr: Long): Boolean

    @JvmStatic
    external fun zavi_peer_notify_partner_video_capture_state_changed(
        cpt: Long,
        partnerId: Int,
        state: Int
    )

    @JvmStatic
    external fun zavi_peer_notify_partner_recording_state_changed(
        cpt: Long,
        partnerId: Int,
        state: Int
    )

    @JvmStatic
    external fun zavi_peer_delete(cptr: Long)
    @JvmStatic
    external fun zavi_peer_request_video_quality(cpt: Long, partnerId: Int, quality: Int)

    /**
     * Each of these two functions both starts and stops its device: start true starts it, false
     * stops it, and the Boolean is the native result.
     */
    @JvmStatic
    external fun zavi_peer_start_stop_video_capture(cptr: Long, start: Boolean): Boolean
    @JvmStatic
    external fun zavi_peer_start_stop_audio_device(cptr: Long, start: Boolean): Boolean
    @JvmStatic
    external fun zavi_peer_update_list_partner_from_client(cpt: Long, lstPartners: String?)
    @JvmStatic
    external fun zavi_peer_join_meeting_success(cptr: Long)
    @JvmStatic
    external fun zavi_peer_set_local_render_wnd(cptr: Long, wnd: Any?)
    @JvmStatic
    external fun zavi_peer_add_remote_render_wnd(cptr: Long, peerId: Int, wnd: Any?)
    /**
     * extendLogJson is passed in with the request, and the stats come back as a string that may be
     * null.
     */
    @JvmStatic
    external fun zavi_peer_get_json_stats406(cptr: Long, extendLogJson: String?): String?
    @JvmStatic
    external fun zavi_peer_on_texture_frame_captured(
        cptr: Long,
        width: Int,
        height: Int,
        oesTextureId: Int,
        transformMatrix: FloatArray?,
        rotation: Int,
        timestamp: Long
    )

    /**
     * A second frame-input path beside the texture one. It takes raw pixel bytes with an explicit
     * length instead of an OES texture id and transform matrix, and both paths carry rotation and
     * a timestamp.
     */
    @JvmStatic
    external fun zavi_peer_on_byte_buffer_frame_captured(
        cptr: Long,
        data: ByteArray?,
        length: Int,
        width: Int,
        height: Int,
        rotation: Int,
        timeStamp: Long
    )
}
