/*
 * Converts GetMeetingsBody to and from a JSON object through Moshi, using one shared Int adapter
 * for both fields. Reading matches each key against a fixed options table by index, skips unknown
 * keys, and fails if either value is null or absent. Writing emits both keys in a fixed order.
 */
package com.ralravel.zavi.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GetMeetingsBodyJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GetMeetingsBody>() {

    /**
     * Index order here must match the branches in fromJson, so 0 is from and 1 is size.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("from",
            "size")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
            emptySet(), "from")

    override fun toString(): String = "GeneratedJsonAdapter(GetMeetingsBody)"

    override fun fromJson(reader: JsonReader): GetMeetingsBody {
        var from: Int? = null
        var size: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for any key not in options, so {"from":0,"size":20,"x":1}
            // parses with x ignored.
            when (reader.selectName(options)) {
                0 -> from = intAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("from", "from", reader)
                1 -> size = intAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("size", "size", reader)
                -1 -> {
                    // Both the name and its value must be skipped, or the reader would be left
                    // mid-pair.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key seen twice keeps its last value, and a missing key throws only after the whole
        // object has been consumed.
        return GetMeetingsBody(
                from = from ?: throw Util.missingProperty("from", "from", reader),
                size = size ?: throw Util.missingProperty("size", "size", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: GetMeetingsBody?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("from")
        intAdapter.toJson(writer, value.from)
        writer.name("size")
        intAdapter.toJson(writer, value.size)
        writer.endObject()
    }
}
