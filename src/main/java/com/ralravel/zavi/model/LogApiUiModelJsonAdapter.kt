/*
 * Converts LogApiUiModel to and from a JSON object with two required string fields, histogram and
 * log. fromJson walks the object's keys and matches each one against options, whose index order
 * decides the branches of the when. Both values go through the one shared stringAdapter, and the
 * model is built only after the whole object has been read. toJson writes the same two keys in a
 * fixed order.
 */
package com.ralravel.zavi.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LogApiUiModelJsonAdapter(moshi: Moshi) : JsonAdapter<LogApiUiModel>() {
    val options: JsonReader.Options = JsonReader.Options.of("histogram", "log")
    val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "histogram")

    override fun toString(): String {
        return "GeneratedJsonAdapter(LogApiUiModel)"
    }

    override fun fromJson(reader: JsonReader): LogApiUiModel {
        var histogram: String? = null
        reader.beginObject()
        var log: String? = null
        while (reader.hasNext()) {
            // selectName returns -1 for a key not in options, so that key and its value are
            // skipped and extra fields are ignored. Index 0 is histogram and index 1 is log, and a
            // repeated key overwrites the earlier value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    histogram = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("histogram", "histogram",
                                reader)
                }

                1 -> {
                    log = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("log", "log",
                                reader)
                }
            }
        }
        reader.endObject()
        // A key that never appeared leaves its local null and raises missingProperty here, after
        // endObject. An explicit JSON null has already raised unexpectedNull inside the loop.
        return LogApiUiModel(
                histogram ?: throw Util.missingProperty("histogram", "histogram", reader),
                log ?: throw Util.missingProperty("log", "log", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: LogApiUiModel?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("histogram")
        stringAdapter.toJson(writer, value.histogram)
        writer.name("log")
        stringAdapter.toJson(writer, value.log)
        writer.endObject()
    }
}
