/*
 * Converts GetMeetingInfoData.Setting to and from JSON, reading its three boolean flags from keys
 * in any order and writing them back in declaration order. A JSON null for any flag fails during
 * reading, while a missing key fails only after the object ends; unknown keys are skipped.
 */
package com.ralravel.zavi.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GetMeetingInfoData_SettingJsonAdapter(moshi: Moshi) :
    JsonAdapter<GetMeetingInfoData.Setting>() {
    /**
     * selectName returns indices 0 to 2 in this order, and they must match the branches in
     * fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("memberVideoOn", "memberAudioOn",
            "requireLogin")
    /**
     * One boolean adapter is shared by all three flags.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "memberVideoOn")

    /**
     * Nullable locals let a key that never appeared stay null, so it can be told apart from a
     * value that was read.
     */
    override fun fromJson(reader: JsonReader): GetMeetingInfoData.Setting {
        var memberVideoOn: Boolean? = null
        var memberAudioOn: Boolean? = null
        var requireLogin: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key keeps the last value read.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    memberVideoOn = booleanAdapter.fromJson(reader)
                    if (memberVideoOn == null) {
                        throw Util.unexpectedNull("memberVideoOn", "memberVideoOn",
                            reader)
                    }
                }
                1 -> {
                    memberAudioOn = booleanAdapter.fromJson(reader)
                    if (memberAudioOn == null) {
                        throw Util.unexpectedNull("memberAudioOn", "memberAudioOn",
                            reader)
                    }
                }
                2 -> {
                    requireLogin = booleanAdapter.fromJson(reader)
                    if (requireLogin == null) {
                        throw Util.unexpectedNull("requireLogin", "requireLogin",
                            reader)
                    }
                }
            }
        }
        reader.endObject()
        // No property has a default, so the plain constructor is called directly, with no mask or
        // reflection; for example {"memberVideoOn":true,"memberAudioOn":false} fails here on
        // requireLogin.
        return GetMeetingInfoData.Setting(
            memberVideoOn = memberVideoOn ?: throw Util.missingProperty("memberVideoOn",
                "memberVideoOn", reader),
            memberAudioOn = memberAudioOn ?: throw Util.missingProperty("memberAudioOn",
                "memberAudioOn", reader),
            requireLogin = requireLogin ?: throw Util.missingProperty("requireLogin",
                "requireLogin", reader)
        )
    }

    override fun toJson(writer: JsonWriter,
            value: GetMeetingInfoData.Setting?) {
        // A null Setting is rejected rather than written as JSON null.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("memberVideoOn")
        booleanAdapter.toJson(writer, value.memberVideoOn)
        writer.name("memberAudioOn")
        booleanAdapter.toJson(writer, value.memberAudioOn)
        writer.name("requireLogin")
        booleanAdapter.toJson(writer, value.requireLogin)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(GetMeetingInfoData.Setting)"
}
