/*
 * Reads and writes RemoveSingleMeetingBody as a JSON object with a single string key, id. Reading
 * loops over all names, keeps only id and skips anything else, then checks after endObject that id
 * was seen. Writing emits an object containing only id.
 */
package com.ralravel.zavi.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RemoveSingleMeetingBodyJsonAdapter(moshi: Moshi) : JsonAdapter<RemoveSingleMeetingBody>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")
    
    override fun toString(): String = "GeneratedJsonAdapter(RemoveSingleMeetingBody)"
    
    override fun fromJson(reader: JsonReader): RemoveSingleMeetingBody {
        reader.beginObject()
        var id: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    // Skipping both the name and its value keeps the reader aligned on the next
                    // name.
                    reader.skipValue()
                }
                0 -> {
                    id = stringAdapter.fromJson(reader)
                    // For {"id": null} the read yields null and fails here; for {} the loop never
                    // sets id and the failure comes at construction below.
                    if (id == null) throw Util.unexpectedNull("id", "id", reader)
                }
            }
        }
        reader.endObject()
        return RemoveSingleMeetingBody(
            id = id ?: throw Util.missingProperty("id", "id", reader)
        )
    }
    
    override fun toJson(writer: JsonWriter, value: RemoveSingleMeetingBody?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.endObject()
    }
}
