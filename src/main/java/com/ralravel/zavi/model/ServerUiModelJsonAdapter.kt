/*
 * Turns a JSON object with the required string keys rtpaddr and rtcpaddr into a ServerUiModel and
 * back. fromJson loops over the keys, picks a branch by each name's index in options and decodes
 * the values through one shared stringAdapter. The model is constructed only after endObject, once
 * both values are known. toJson writes the keys in the same fixed order.
 */
package com.ralravel.zavi.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ServerUiModelJsonAdapter(moshi: Moshi): JsonAdapter<ServerUiModel>() {

    val options: JsonReader.Options = JsonReader.Options.of("rtpaddr", "rtcpaddr")

    val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet<Annotation>(),
            "rtpaddr")


    override fun toString(): String {
        return "GeneratedJsonAdapter(ServerUiModel)"
    }

    override fun fromJson(reader: JsonReader): ServerUiModel {
        var rtpaddr: String? = null
        reader.beginObject()
        var rtcpaddr: String? = null
        while (reader.hasNext()) {
            // Index -1 means a name not in options, and its entry is skipped. Index 0 is rtpaddr
            // and 1 is rtcpaddr, following the order given to Options.of.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null fails here at once instead of leaving the local null.
                    rtpaddr = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "rtpaddr",
                            "rtpaddr", reader)
                }
                1 -> {
                    rtcpaddr =
                            stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rtcpaddr",
                                    "rtcpaddr", reader)
                }
            }
        }
        reader.endObject()
        // Missing keys are caught only at this point. For {"rtpaddr":"a"}, the loop ends with
        // rtcpaddr still null, so missingProperty is thrown for rtcpaddr.
        return ServerUiModel(
                rtpaddr ?: throw Util.missingProperty("rtpaddr", "rtpaddr", reader),
                rtcpaddr ?: throw Util.missingProperty("rtcpaddr", "rtcpaddr", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ServerUiModel?) {
        // The parameter is nullable because of the JsonAdapter signature, but a null value is
        // rejected rather than written as JSON null.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("rtpaddr")
        stringAdapter.toJson(writer, value.rtpaddr)
        writer.name("rtcpaddr")
        stringAdapter.toJson(writer, value.rtcpaddr)
        writer.endObject()
    }
}
