/*
 * Converts LockRoomInfo to and from JSON, where the property isLocked travels under the key
 * "status" as a string. fromJson collects both fields, rejecting null or absent ones, then calls
 * the constructor directly. toJson writes both keys in order.
 */
package com.ralravel.zavi.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LockRoomInfoJsonAdapter(moshi: Moshi) : JsonAdapter<LockRoomInfo>() {
    /**
     * selectName returns index 0 or 1 from this list, and those indexes choose the branches in
     * fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("roomId", "status")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "roomId")

    override fun toString(): String {
        return "GeneratedJsonAdapter(LockRoomInfo)"
    }

    override fun fromJson(reader: JsonReader): LockRoomInfo {
        reader.beginObject()
        var roomId: String? = null
        var isLocked: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    roomId = stringAdapter.fromJson(reader)
                    if (roomId == null) {
                        throw Util.unexpectedNull("roomId", "roomId", reader)
                    }
                }
                1 -> {
                    isLocked = stringAdapter.fromJson(reader)
                    if (isLocked == null) {
                        // The error names both the Kotlin property isLocked and the JSON key
                        // status.
                        throw Util.unexpectedNull("isLocked", "status", reader)
                    }
                }
            }
        }
        reader.endObject()
        // Both properties are required and neither has a default, so the plain constructor is
        // called with no mask.
        return LockRoomInfo(
            roomId ?: throw Util.missingProperty("roomId", "roomId", reader),
            isLocked ?: throw Util.missingProperty("isLocked", "status", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: LockRoomInfo?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("roomId")
        stringAdapter.toJson(writer, value.roomId)
        writer.name("status")
        // The property is written back under "status", so fromJson can read this output again.
        stringAdapter.toJson(writer, value.isLocked)
        writer.endObject()
    }
}
