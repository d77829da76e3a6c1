/*
 * Reads and writes RemoveMeetingsBody as a JSON object holding one string field, list. fromJson
 * scans every name, keeps the value under list, skips the rest and builds the body after
 * endObject. toJson writes the object back with just that key. Because list is read as a string, a
 * JSON array under that key cannot be read.
 */
package com.ralravel.zavi.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RemoveMeetingsBodyJsonAdapter(moshi: Moshi) : JsonAdapter<RemoveMeetingsBody>() {
    private val options: JsonReader.Options = JsonReader.Options.of("list")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "list")
    
    override fun toString(): String = "GeneratedJsonAdapter(RemoveMeetingsBody)"
    
    override fun fromJson(reader: JsonReader): RemoveMeetingsBody {
        reader.beginObject()
        var list: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys and their values are dropped, so extra fields in the input are
                    // ignored.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    list = stringAdapter.fromJson(reader)
                    // An explicit null fails here and an absent key fails at construction, so no
                    // body is built without a list value.
                    if (list == null) throw Util.unexpectedNull("list", "list", reader)
                }
            }
        }
        reader.endObject()
        return RemoveMeetingsBody(
            list = list ?: throw Util.missingProperty("list", "list", reader)
        )
    }
    
    override fun toJson(writer: JsonWriter, value: RemoveMeetingsBody?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("list")
        stringAdapter.toJson(writer, value.list)
        writer.endObject()
    }
}
