/*
 * Reads and writes Common as a JSON object with the snake_case keys time_show_raise_hand and
 * max_room_name_length, mapping them to the Kotlin property names. Both values are required:
 * reading fails if either is null or absent, and writing always emits both keys in that order.
 */
package com.ralravel.zavi.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * GeneratedJsonAdapter for [Common].
 */
class CommonJsonAdapter(moshi: Moshi) : JsonAdapter<Common>() {
    /**
     * Index 0 is time_show_raise_hand and index 1 is max_room_name_length in the when branches of
     * fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("time_show_raise_hand", "max_room_name_length")
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "timeShowRaiseHand")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "maxRoomNameLength")

    override fun fromJson(reader: JsonReader): Common {
        reader.beginObject()
        var timeShowRaiseHand: Long? = null
        var maxRoomNameLength: Int? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Errors carry both the Kotlin name and the JSON name, so a null
                // time_show_raise_hand is reported under both spellings along with the reader
                // path.
                0 -> timeShowRaiseHand = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("timeShowRaiseHand", "time_show_raise_hand", reader)
                1 -> maxRoomNameLength = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("maxRoomNameLength", "max_room_name_length", reader)
                -1 -> {
                    // Unknown keys are skipped name first and then value, so extra fields in the
                    // object do not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return Common(
            timeShowRaiseHand = timeShowRaiseHand ?: throw Util.missingProperty("timeShowRaiseHand", "time_show_raise_hand", reader),
            maxRoomNameLength = maxRoomNameLength ?: throw Util.missingProperty("maxRoomNameLength", "max_room_name_length", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: Common?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("time_show_raise_hand")
        longAdapter.toJson(writer, value.timeShowRaiseHand)
        writer.name("max_room_name_length")
        intAdapter.toJson(writer, value.maxRoomNameLength)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(Common)"
}
