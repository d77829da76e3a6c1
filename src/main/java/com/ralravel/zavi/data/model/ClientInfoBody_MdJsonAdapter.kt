/*
 * Converts ClientInfoBody.Md to and from a JSON object with two required string keys, "os" and
 * "osVersion", using Moshi's streaming reader and writer. fromJson reads the object in one pass.
 * It matches each key by index against a prebuilt options table and holds the values in locals.
 * Only after the closing brace does it check that both are present and build the object. toJson
 * writes both keys in a fixed order. One shared String adapter serves both fields.
 */
package com.ralravel.zavi.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ClientInfoBody_MdJsonAdapter(moshi: Moshi) : JsonAdapter<ClientInfoBody.Md>() {
    /**
     * The order of names fixes the indexes that selectName returns: 0 for "os" and 1 for
     * "osVersion". Reordering this list means changing the branches in fromJson to match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("os", "osVersion")

    /**
     * Both properties are plain, unannotated Strings, so one adapter is reused for each.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet<Annotation>(), "os")

    override fun toString(): String = "GeneratedJsonAdapter(ClientInfoBody.Md)"

    override fun fromJson(reader: JsonReader): ClientInfoBody.Md {
        var os: String? = null
        var osVersion: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A key that is not in options gives -1. For example,
            // {"os":"x","osVersion":"y","extra":1} yields 0, then 1, then -1.
            val index = reader.selectName(this.options)
            if (index != -1) {
                if (index != 0) {
                    if (index == 1) {
                        osVersion = this.stringAdapter.fromJson(reader)
                        if (osVersion == null) {
                            // A key that is present with a JSON null fails here at once, while an
                            // absent key is only caught after endObject.
                            throw Util.unexpectedNull("osVersion", "osVersion", reader)
                        }
                    }
                } else {
                    os = this.stringAdapter.fromJson(reader)
                    if (os == null) {
                        throw Util.unexpectedNull("os", "os", reader)
                    }
                }
            } else {
                // Unknown property: skip it
                reader.skipName()
                // skipValue consumes a nested object or array whole, so the loop resumes at the
                // next key.
                reader.skipValue()
            }
        }
        reader.endObject()
        // A repeated key overwrites the earlier value, so the last one wins. Because "os" is
        // checked first, an object with neither key reports "os" as missing.
        if (os == null) {
            throw Util.missingProperty("os", "os", reader)
        } else if (osVersion != null) {
            return ClientInfoBody.Md(os, osVersion)
        } else {
            throw Util.missingProperty("osVersion", "osVersion", reader)
        }
    }

    override fun toJson(writer: JsonWriter, md: ClientInfoBody.Md?) {
        if (md != null) {
            writer.beginObject()
            writer.name("os")
            this.stringAdapter.toJson(writer, md.os)
            writer.name("osVersion")
            this.stringAdapter.toJson(writer, md.osVersion)
            writer.endObject()
            return
        }
        // A null argument is rejected rather than written as JSON null, as the message states.
        throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
}
