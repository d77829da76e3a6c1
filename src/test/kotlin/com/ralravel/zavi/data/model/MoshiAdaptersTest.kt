/*
 * Parses a join reply through the Moshi instance the app builds. It checks fields that are not
 * copied one to one, and that a missing required key fails the parse.
 */
package com.ralravel.zavi.data.model

import app.network.interceptor.ApiClientFactory
import com.squareup.moshi.JsonDataException
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import com.ralravel.zavi.shared.BaseApplication

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class MoshiAdaptersTest {
    private val moshi = ApiClientFactory.createMoshi()

    private val json = """{"room":{"id":"r1","name":"Daily","password":"123456","startTime":1,"endTime":2,"repeat":false,
        "setting":{"hostVideoOn":true,"hostAudioOn":true,"memberVideoOn":false,"memberAudioOn":true,"joinNoHost":true,"enableWaiting":false,"requireLogin":false,"allowParticipantChat":0},
        "shareLink":"https://meet/r1?token=tk","owner":{"id":"o1","name":"Owner"},"ended":false,"locked":false},
        "pingMs":3000,"wsPingMs":15000,"wsDomain":"ws://h/ws","debug":0,"timeMs":5,
        "callSetting":{"session":"s","peerId":7,"servers":[{"rtpaddr":"a","rtcpaddr":"b"}],"zrtcConfig":{"k":"v"},"histogramLog":true,"debugLog":false,
        "logApi":{"histogram":"h","log":"l"},"layout":{"gridMaxUser":9,"gridMaxUserHigh":4,"gridMaxUserMedium":6,"gridMaxRow":3}}}"""

    @Test
    fun joinReplyRoundTripsThroughTheGeneratedAdapters() {
        val adapter = moshi.adapter(CreateOrJoinMeetingData::class.java)
        val data = adapter.fromJson(json)!!
        // The room JSON has no token key, so "tk" can only come from the token query parameter of
        // shareLink.
        assertEquals("tk", data.meeting.token)
        assertEquals(7, data.callSetting.peerId)
        // Equality after a write and a re-read shows that the writer emits everything the reader
        // needs.
        assertEquals(data, adapter.fromJson(adapter.toJson(data)))
    }

    @Test(expected = JsonDataException::class)
    fun aMissingRequiredFieldFailsTheParse() {
        // The comma is removed with the key, so the rest stays valid JSON and the failure comes
        // from the missing field alone.
        moshi.adapter(CreateOrJoinMeetingData::class.java).fromJson(json.replace("\"wsDomain\":\"ws://h/ws\",", ""))
    }
}
