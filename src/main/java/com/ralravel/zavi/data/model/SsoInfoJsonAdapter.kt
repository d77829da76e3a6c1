/*
 * Reads and writes SsoInfo as a JSON object with one required string key, authenUrl. fromJson
 * walks all names, keeps authenUrl, skips others and builds the result after endObject. toJson
 * writes an object with only that key.
 */
package com.ralravel.zavi.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SsoInfoJsonAdapter(moshi: Moshi) : JsonAdapter<SsoInfo>() {
    private val options: JsonReader.Options = JsonReader.Options.of("authenUrl")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "authenUrl")
    
    override fun toString(): String = "GeneratedJsonAdapter(SsoInfo)"
    
    override fun fromJson(reader: JsonReader): SsoInfo {
        reader.beginObject()
        var authenUrl: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys such as extra server fields are skipped together with their
                    // values.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    authenUrl = stringAdapter.fromJson(reader)
                    // Both an explicit null here and an absent key below end in an exception, so
                    // SsoInfo always has an authenUrl.
                    if (authenUrl == null) throw Util.unexpectedNull("authenUrl", "authenUrl", reader)
                }
            }
        }
        reader.endObject()
        return SsoInfo(
            authenUrl = authenUrl ?: throw Util.missingProperty("authenUrl", "authenUrl", reader)
        )
    }
    
    override fun toJson(writer: JsonWriter, value: SsoInfo?) {
        // A null value cannot be written by this adapter; the caller has to handle it before
        // calling.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("authenUrl")
        stringAdapter.toJson(writer, value.authenUrl)
        writer.endObject()
    }
}
