/*
 * Converts Server to and from a JSON object with two required string keys, rtpaddr and rtcpaddr.
 * fromJson loops over the object's names, fills the matching local for each known key and discards
 * unknown ones. It builds the Server only after endObject, so the two keys may arrive in either
 * order. toJson writes rtpaddr first, then rtcpaddr.
 */
package com.ralravel.zavi.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ServerJsonAdapter(moshi: Moshi) : JsonAdapter<Server>() {
    private val options: JsonReader.Options = JsonReader.Options.of("rtpaddr", "rtcpaddr")
    /**
     * One String adapter serves both fields, since they have the same type and no qualifier
     * annotations.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "rtpaddr")
    
    override fun toString(): String = "GeneratedJsonAdapter(Server)"
    
    override fun fromJson(reader: JsonReader): Server {
        reader.beginObject()
        var rtpaddr: String? = null
        var rtcpaddr: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    rtpaddr = stringAdapter.fromJson(reader)
                    // A present key with a null value is rejected right away rather than at
                    // construction.
                    if (rtpaddr == null) throw Util.unexpectedNull("rtpaddr", "rtpaddr", reader)
                }
                1 -> {
                    rtcpaddr = stringAdapter.fromJson(reader)
                    if (rtcpaddr == null) throw Util.unexpectedNull("rtcpaddr", "rtcpaddr", reader)
                }
            }
        }
        reader.endObject()
        // For {"rtpaddr":"a"} the loop ends with rtcpaddr still null, so missingProperty is thrown
        // naming rtcpaddr.
        return Server(
            rtpaddr = rtpaddr ?: throw Util.missingProperty("rtpaddr", "rtpaddr", reader),
            rtcpaddr = rtcpaddr ?: throw Util.missingProperty("rtcpaddr", "rtcpaddr", reader)
        )
    }
    
    override fun toJson(writer: JsonWriter, value: Server?) {
        if (value == null) {
            // A null Server is refused here rather than written as a JSON null.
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
