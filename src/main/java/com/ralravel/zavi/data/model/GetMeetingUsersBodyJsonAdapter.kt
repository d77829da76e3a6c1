/*
 * Converts GetMeetingUsersBody to and from JSON, using one shared String adapter for both fields.
 * Keys may come in any order, unknown ones are skipped, and a later duplicate replaces an earlier
 * value. A JSON null fails at once, and a missing key fails after the object ends.
 */
package com.ralravel.zavi.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GetMeetingUsersBodyJsonAdapter(moshi: Moshi) :
    JsonAdapter<GetMeetingUsersBody>() {
    /**
     * A key's position here is the index selectName returns: id is 0 and scrollId is 1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "scrollId")
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")

    override fun fromJson(reader: JsonReader): GetMeetingUsersBody {
        var id: String? = null
        var scrollId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = stringAdapter.fromJson(reader)
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                }
                1 -> {
                    scrollId = stringAdapter.fromJson(reader)
                    if (scrollId == null) {
                        throw Util.unexpectedNull("scrollId", "scrollId", reader)
                    }
                }
            }
        }
        reader.endObject()
        // No defaults exist, so the constructor is called directly; for example {"id":"a"} gets
        // through the loop but throws missingProperty for scrollId here.
        return GetMeetingUsersBody(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            scrollId = scrollId ?: throw Util.missingProperty("scrollId", "scrollId",
                reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: GetMeetingUsersBody?) {
        // This adapter itself cannot write a null body as JSON null.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("scrollId")
        stringAdapter.toJson(writer, value.scrollId)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(GetMeetingUsersBody)"
}
