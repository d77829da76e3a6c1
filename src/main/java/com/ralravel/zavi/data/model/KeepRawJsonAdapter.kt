/*
 * Lets a JSON subtree marked @KeepRaw be held as a String and written back as raw JSON.
 */
package com.ralravel.zavi.data.model

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson
import okio.Buffer

class KeepRawJsonAdapter {

    @KeepRaw
    @FromJson
    fun fromJson(reader: JsonReader, delegate: JsonAdapter<Any>): String {
        // Reads any value (object, array or scalar) as a tree and re-serializes it through the
        // delegate; a null result becomes "".
        return delegate.toJson(reader.readJsonValue()) ?: ""
    }

    @ToJson
    fun toJson(writer: JsonWriter, @KeepRaw value: String?) {
        val bufferedSource: Buffer = Buffer()
        bufferedSource.writeUtf8(value ?: "")
        // Writes the text in as raw JSON, not as a quoted string.
        writer.value(bufferedSource)
    }
}
