/*
 * Converts between JSON and CreateOrJoinMeetingData by walking the reader's tokens directly.
 * fromJson matches each key against a fixed options list and hands its value to a delegate adapter
 * fetched from Moshi at construction. Only after the object closes does it build the data class,
 * requiring all seven keys. toJson writes the same seven keys in a fixed order with the same
 * delegates, so the meeting keeps the JSON name "room" in both directions.
 */
package com.ralravel.zavi.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.ralravel.zavi.data.model.CreateOrJoinMeetingData.CallSetting

class CreateOrJoinMeetingDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CreateOrJoinMeetingData>() {

    /**
     * selectName returns an index into this list, so its order must match the 0 to 6 branches in
     * fromJson; for example the key "wsDomain" yields 3.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("room",
        "pingMs",
        "wsPingMs",
        "wsDomain",
        "debug",
        "timeMs",
        "callSetting")

    /**
     * Delegates are looked up once per adapter instance and reused on every call; the trailing
     * string labels the property for the lookup.
     */
    private val meetingAdapter: JsonAdapter<Meeting> = moshi.adapter(Meeting::class.java, emptySet(),
        "meeting")

    /**
     * This one Long delegate serves pingMs, wsPingMs and timeMs alike, though it is labelled with
     * pingMs.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
        emptySet(), "pingMs")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "wsDomain")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
        emptySet(), "debug")

    private val callSettingAdapter: JsonAdapter<CallSetting> =
        moshi.adapter(CallSetting::class.java, emptySet(), "callSetting")

    override fun toString(): String = "GeneratedJsonAdapter(CreateOrJoinMeetingData)"

    override fun fromJson(reader: JsonReader): CreateOrJoinMeetingData {
        // Each slot starts as null so the final build step can tell a key that never appeared from
        // one that did.
        var meeting: Meeting? = null
        var pingMs: Long? = null
        var wsPingMs: Long? = null
        var wsDomain: String? = null
        var debug: Int? = null
        var timeMs: Long? = null
        var callSetting: CallSetting? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for a known key throws at once, naming both the Kotlin
                // property and the JSON key, here meeting and room.
                0 -> meeting = meetingAdapter.fromJson(reader) ?: throw Util.unexpectedNull("meeting", "room", reader)
                1 -> pingMs = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pingMs", "pingMs", reader)
                2 -> wsPingMs = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("wsPingMs", "wsPingMs", reader)
                3 -> wsDomain = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("wsDomain", "wsDomain", reader)
                4 -> debug = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("debug",
                    "debug", reader)
                5 -> timeMs = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timeMs",
                    "timeMs", reader)
                6 -> callSetting = callSettingAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("callSetting", "callSetting", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Unknown keys are consumed together with their whole value, nested objects
                    // included, so extra fields are ignored rather than breaking parsing.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If a key repeats, the last value wins. Absent keys throw here in argument order, so with
        // both pingMs and debug missing, the error names pingMs.
        return CreateOrJoinMeetingData(
                meeting = meeting ?: throw Util.missingProperty("meeting", "room", reader),
                pingMs = pingMs ?: throw Util.missingProperty("pingMs", "pingMs", reader),
                wsPingMs = wsPingMs ?: throw Util.missingProperty("wsPingMs", "wsPingMs", reader),
                wsDomain = wsDomain ?: throw Util.missingProperty("wsDomain", "wsDomain", reader),
                debug = debug ?: throw Util.missingProperty("debug", "debug", reader),
                timeMs = timeMs ?: throw Util.missingProperty("timeMs", "timeMs", reader),
                callSetting = callSetting ?: throw Util.missingProperty("callSetting",
                        "callSetting", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: CreateOrJoinMeetingData?) {
        // Unlike fromJson, this rejects a null value outright instead of writing JSON null.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys go out in declaration order, and the meeting is written under "room" so fromJson
        // can read the output back.
        writer.beginObject()
        writer.name("room")
        meetingAdapter.toJson(writer, value.meeting)
        writer.name("pingMs")
        longAdapter.toJson(writer, value.pingMs)
        writer.name("wsPingMs")
        longAdapter.toJson(writer, value.wsPingMs)
        writer.name("wsDomain")
        stringAdapter.toJson(writer, value.wsDomain)
        writer.name("debug")
        intAdapter.toJson(writer, value.debug)
        writer.name("timeMs")
        longAdapter.toJson(writer, value.timeMs)
        writer.name("callSetting")
        callSettingAdapter.toJson(writer, value.callSetting)
        writer.endObject()
    }
}
