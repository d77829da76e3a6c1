/*
 * Maps a JSON payload onto nested immutable Kotlin data classes through Moshi annotations. The
 * top-level object reads its meeting from the key "room" and carries timing values, a websocket
 * domain and a debug Int. It nests CallSetting, which in turn nests LogApi and Layout.
 */
package com.ralravel.zavi.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * generateAdapter = true pairs this class with CreateOrJoinMeetingDataJsonAdapter. No property is
 * nullable or has a default, so a missing or null key fails parsing instead of yielding a partial
 * object.
 */
@JsonClass(generateAdapter = true)
data class CreateOrJoinMeetingData(
    @Json(name = "room")
    val meeting: Meeting,
    @Json(name = "pingMs")
    val pingMs: Long,
    @Json(name = "wsPingMs")
    val wsPingMs: Long,
    @Json(name = "wsDomain")
    val wsDomain: String,
    @Json(name = "debug")
    val debug: Int,
    @Json(name = "timeMs")
    val timeMs: Long,
    @Json(name = "callSetting")
    val callSetting: CallSetting
) {
    /**
     * CallSetting is parsed by its own Moshi adapter, reached through the parent adapter's
     * callSettingAdapter. zrtcConfig is typed only as Map<String, Any>, so its contents are not
     * checked against any fixed shape.
     */
    @JsonClass(generateAdapter = true)
    data class CallSetting(
        @Json(name = "session")
        val session: String,
        @Json(name = "peerId")
        val peerId: Int,
        @Json(name = "servers")
        val servers: List<Server>,
        @Json(name = "zrtcConfig")
        val zrtcConfig: Map<String, Any>,
        @Json(name = "histogramLog")
        val histogramLog: Boolean,
        @Json(name = "debugLog")
        val debugLog: Boolean,
        @Json(name = "logApi")
        val logApi: LogApi,
        @Json(name = "layout")
        val layout: Layout
    ) {
        /**
         * Both strings are required and are taken as they arrive, with no format check.
         */
        @JsonClass(generateAdapter = true)
        data class LogApi(
            @Json(name = "histogram")
            val histogram: String,
            @Json(name = "log")
            val log: String
        )
        /**
         * All four grid values are non-null Ints, so each must be present as a JSON number.
         */
        @JsonClass(generateAdapter = true)
        data class Layout(
            @Json(name = "gridMaxUser")
            val gridMaxUser: Int,
            @Json(name = "gridMaxUserHigh")
            val gridMaxUserHigh: Int,
            @Json(name = "gridMaxUserMedium")
            val gridMaxUserMedium: Int,
            @Json(name = "gridMaxRow")
            val gridMaxRow: Int
        )
    }
}
