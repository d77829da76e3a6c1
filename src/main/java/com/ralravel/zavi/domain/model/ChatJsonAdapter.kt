/*
 * Reads and writes Chat as a JSON object whose only known key is message_retry_timeout, which maps
 * to the retryTimeOutSecond property. Unknown keys are skipped, and the known key must be present
 * and non-null, or reading fails after the object closes.
 */
package com.ralravel.zavi.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class ChatJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Chat>() {
    private val options: JsonReader.Options = JsonReader.Options.of("message_retry_timeout")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "retryTimeOutSecond")

    override fun toString(): String = "GeneratedJsonAdapter(Chat)"

    override fun fromJson(reader: JsonReader): Chat {
        reader.beginObject()
        var retryTimeOutSecond: Int? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // Error messages carry both names, the Kotlin property first and then the JSON
                    // key, so a failure points at the text that actually appears in the input.
                    retryTimeOutSecond = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("retryTimeOutSecond",
                            "message_retry_timeout", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Chat(
            retryTimeOutSecond = retryTimeOutSecond ?: throw Util.missingProperty("retryTimeOutSecond",
                    "message_retry_timeout", reader)
        )
    }

    override fun toJson(writer: JsonWriter, `value`: Chat?) {
        if (`value` == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("message_retry_timeout")
        // Writes the JSON key rather than the property name, so the output reads back through
        // fromJson.
        intAdapter.toJson(writer, `value`.retryTimeOutSecond)
        writer.endObject()
    }
}
