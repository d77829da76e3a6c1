/*
 * Converts Meeting.Setting objects, seven Boolean flags and one Int, to and from JSON. fromJson
 * collects each key into a nullable local by its index in options and skips unknown keys. It then
 * calls the Setting constructor with named arguments, so all eight fields are required and
 * non-null. Because every value is always passed, no mask or reflection is needed here, unlike the
 * Meeting adapter. toJson writes the same eight keys in a fixed order.
 */
package com.ralravel.zavi.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class Meeting_SettingJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Meeting.Setting>() {
    /**
     * The position of each name must stay in step with the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("hostVideoOn", "hostAudioOn", "memberVideoOn", "memberAudioOn", "joinNoHost", "enableWaiting", "requireLogin", "allowParticipantChat")

    /**
     * Shared by all seven Boolean fields.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "hostVideoOn")

    /**
     * allowParticipantChat is read as a number, not a Boolean, so a JSON true or false here makes
     * the Int adapter throw.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "allowParticipantChat")

    override fun toString(): String = "GeneratedJsonAdapter(Meeting.Setting)"

    override fun fromJson(reader: JsonReader): Meeting.Setting {
        reader.beginObject()
        // Null means the key has not been seen yet; a duplicated key keeps its last value.
        var hostVideoOn: Boolean? = null
        var hostAudioOn: Boolean? = null
        var memberVideoOn: Boolean? = null
        var memberAudioOn: Boolean? = null
        var joinNoHost: Boolean? = null
        var enableWaiting: Boolean? = null
        var requireLogin: Boolean? = null
        var allowParticipantChat: Int? = null
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Skips an unknown key together with its value, whatever its shape.
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null for any flag throws at once instead of falling back to a default.
                0 -> hostVideoOn = this.booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hostVideoOn", "hostVideoOn", reader)
                1 -> hostAudioOn = this.booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hostAudioOn", "hostAudioOn", reader)
                2 -> memberVideoOn = this.booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("memberVideoOn", "memberVideoOn", reader)
                3 -> memberAudioOn = this.booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("memberAudioOn", "memberAudioOn", reader)
                4 -> joinNoHost = this.booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("joinNoHost", "joinNoHost", reader)
                5 -> enableWaiting = this.booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("enableWaiting", "enableWaiting", reader)
                6 -> requireLogin = this.booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("requireLogin", "requireLogin", reader)
                7 -> allowParticipantChat = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("allowParticipantChat", "allowParticipantChat", reader)
            }
        }
        // Consumes the closing brace so the reader is past this object when the caller continues.
        reader.endObject()
        // Any local still null here was never present, and missingProperty throws naming it; for
        // example, a payload with only the seven flags fails on allowParticipantChat.
        return Meeting.Setting(
            hostVideoOn = hostVideoOn ?: throw Util.missingProperty("hostVideoOn", "hostVideoOn", reader),
            hostAudioOn = hostAudioOn ?: throw Util.missingProperty("hostAudioOn", "hostAudioOn", reader),
            memberVideoOn = memberVideoOn ?: throw Util.missingProperty("memberVideoOn", "memberVideoOn", reader),
            memberAudioOn = memberAudioOn ?: throw Util.missingProperty("memberAudioOn", "memberAudioOn", reader),
            joinNoHost = joinNoHost ?: throw Util.missingProperty("joinNoHost", "joinNoHost", reader),
            enableWaiting = enableWaiting ?: throw Util.missingProperty("enableWaiting", "enableWaiting", reader),
            requireLogin = requireLogin ?: throw Util.missingProperty("requireLogin", "requireLogin", reader),
            allowParticipantChat = allowParticipantChat ?: throw Util.missingProperty("allowParticipantChat", "allowParticipantChat", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: Meeting.Setting?) {
        // Null is refused; wrap the adapter with nullSafe() to allow it.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // This key order sets only the output order, since fromJson accepts keys in any order.
        writer.beginObject()
        writer.name("hostVideoOn")
        this.booleanAdapter.toJson(writer, value.hostVideoOn)
        writer.name("hostAudioOn")
        this.booleanAdapter.toJson(writer, value.hostAudioOn)
        writer.name("memberVideoOn")
        this.booleanAdapter.toJson(writer, value.memberVideoOn)
        writer.name("memberAudioOn")
        this.booleanAdapter.toJson(writer, value.memberAudioOn)
        writer.name("joinNoHost")
        this.booleanAdapter.toJson(writer, value.joinNoHost)
        writer.name("enableWaiting")
        this.booleanAdapter.toJson(writer, value.enableWaiting)
        writer.name("requireLogin")
        this.booleanAdapter.toJson(writer, value.requireLogin)
        writer.name("allowParticipantChat")
        this.intAdapter.toJson(writer, value.allowParticipantChat)
        writer.endObject()
    }
}
