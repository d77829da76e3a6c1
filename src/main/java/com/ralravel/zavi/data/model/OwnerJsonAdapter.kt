/*
 * Converts Owner objects to and from JSON objects with the keys id, name, gender and avatarUrl.
 * Reading makes one pass over the object's names, stores each known value in a local variable and
 * skips unknown keys. The Owner is built only after the closing brace, so keys may come in any
 * order. id and name must be present and non-null, while gender and avatarUrl may be absent or
 * null. Writing emits the four keys in a fixed order.
 */
package com.ralravel.zavi.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class OwnerJsonAdapter(moshi: Moshi) : JsonAdapter<Owner>() {
    /**
     * Each name's position in this list is the case number that selectName returns in fromJson, so
     * reordering the list means renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "gender", "avatarUrl")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")
    /**
     * Same String type as stringAdapter, but nullable, so a JSON null for gender or avatarUrl is
     * kept as Kotlin null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "gender")
    
    override fun toString(): String = "GeneratedJsonAdapter(Owner)"
    
    override fun fromJson(reader: JsonReader): Owner {
        reader.beginObject()
        var id: String? = null
        var name: String? = null
        var gender: String? = null
        var avatarUrl: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName returns -1 for a name not in options; skipName consumes the name
                    // and skipValue discards its whole value, nested objects included.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = stringAdapter.fromJson(reader)
                    // An explicit "id": null fails here at once, with the field name and the
                    // reader's path in the error.
                    if (id == null) throw Util.unexpectedNull("id", "id", reader)
                }
                1 -> {
                    name = stringAdapter.fromJson(reader)
                    if (name == null) throw Util.unexpectedNull("name", "name", reader)
                }
                2 -> gender = nullableStringAdapter.fromJson(reader)
                3 -> avatarUrl = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // A key that never appeared leaves its variable null, which fails here for id and name; a
        // repeated key keeps the last value read.
        return Owner(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader),
            gender = gender,
            avatarUrl = avatarUrl
        )
    }
    
    override fun toJson(writer: JsonWriter, value: Owner?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("gender")
        nullableStringAdapter.toJson(writer, value.gender)
        writer.name("avatarUrl")
        nullableStringAdapter.toJson(writer, value.avatarUrl)
        writer.endObject()
    }
}
