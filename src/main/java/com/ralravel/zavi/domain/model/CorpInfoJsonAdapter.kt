/*
 * Reads and writes CorpInfo as a JSON object with optional name and avatar keys, sharing one
 * nullable string delegate for both. Nothing is required, so an empty object {} yields
 * CorpInfo(null, null), and unknown keys are skipped.
 */
package com.ralravel.zavi.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * GeneratedJsonAdapter for [CorpInfo].
 */
class CorpInfoJsonAdapter(moshi: Moshi) : JsonAdapter<CorpInfo>() {
    private val options: JsonReader.Options = JsonReader.Options.of("name", "avatar")
    /**
     * It is requested under the name "name" but also serves avatar, because both properties have
     * the same nullable type.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "name")

    override fun fromJson(reader: JsonReader): CorpInfo {
        reader.beginObject()
        var name: String? = null
        var avatar: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> name = nullableStringAdapter.fromJson(reader)
                1 -> avatar = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return CorpInfo(
            name = name,
            avatar = avatar
        )
    }

    override fun toJson(writer: JsonWriter, value: CorpInfo?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        // Both keys are passed to the writer even when null; whether they appear as explicit nulls
        // depends on the writer's serializeNulls setting.
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("avatar")
        nullableStringAdapter.toJson(writer, value.avatar)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(CorpInfo)"
}
