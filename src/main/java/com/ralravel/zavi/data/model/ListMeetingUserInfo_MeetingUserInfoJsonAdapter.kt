/*
 * Converts MeetingUserInfo values to and from JSON objects with Moshi. fromJson reads each known
 * key into a local and records in mask0 which defaulted parameters appeared. It then builds the
 * value through a reflected constructor that is looked up once and cached in constructorRef.
 * toJson writes all six keys in a fixed order, using the same three adapters.
 */
package com.ralravel.zavi.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class ListMeetingUserInfo_MeetingUserInfoJsonAdapter(moshi: Moshi) : JsonAdapter<ListMeetingUserInfo.MeetingUserInfo>() {
    /**
     * selectName returns a name's index in this list, and the when branches in fromJson depend on
     * those indexes 0 to 5, so the order must not change.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "name",
        "avatarUrl",
        "gender",
        "email",
        "type"
    )
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "avatarUrl")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Integer.TYPE, emptySet(), "type")

    @Volatile
    private var constructorRef: Constructor<ListMeetingUserInfo.MeetingUserInfo>? = null

    override fun toString(): String {
        // 57 is exactly the result's length: 21 characters for the prefix, 35 for the class name
        // and 1 for the closing parenthesis.
        return buildString(57) {
            append("GeneratedJsonAdapter(").append("ListMeetingUserInfo.MeetingUserInfo").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): ListMeetingUserInfo.MeetingUserInfo {
        reader.beginObject()
        var id: String? = null
        var name: String? = null
        var avatarUrl: String? = null
        var gender: String? = null
        var email: String? = null
        var type: Int? = null
        // Each cleared bit marks a parameter that was read and must not take its default value
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys and their values are discarded, so extra JSON fields are
                    // ignored.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = stringAdapter.fromJson(reader)
                    if (id == null) {
                        // An explicit JSON null for a required field fails here; an absent field
                        // fails later with missingProperty.
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                }
                1 -> {
                    name = stringAdapter.fromJson(reader)
                    if (name == null) {
                        throw Util.unexpectedNull("name", "name", reader)
                    }
                }
                2 -> {
                    avatarUrl = nullableStringAdapter.fromJson(reader)
                    // Clears bit 2, matching avatarUrl's parameter position, even when the value
                    // read is null, so an explicit null replaces the default. With only avatarUrl
                    // present, mask0 becomes 0xfffffffb; bit 3 stays set, so gender takes its
                    // default.
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    gender = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    email = stringAdapter.fromJson(reader)
                    if (email == null) {
                        throw Util.unexpectedNull("email", "email", reader)
                    }
                }
                5 -> {
                    type = intAdapter.fromJson(reader)
                    if (type == null) {
                        throw Util.unexpectedNull("type", "type", reader)
                    }
                }
            }
        }
        reader.endObject()
        // The signature is the five Strings, the type int, the mask int and the marker, which is
        // the shape of Kotlin's constructor for default arguments.
        @Suppress("UNCHECKED_CAST") val localConstructor = constructorRef ?: ListMeetingUserInfo.MeetingUserInfo::class.java.getDeclaredConstructor(
            String::class.java, String::class.java, String::class.java, String::class.java,
            String::class.java, Integer.TYPE, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER
        )
            .also { constructorRef = it }
        // Any required local still null was absent from the JSON and raises missingProperty. The
        // trailing null fills the marker slot.
        return localConstructor.newInstance(
            id ?: throw Util.missingProperty("id", "id", reader),
            name ?: throw Util.missingProperty("name", "name", reader),
            avatarUrl,
            gender,
            email ?: throw Util.missingProperty("email", "email", reader),
            type ?: throw Util.missingProperty("type", "type", reader),
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: ListMeetingUserInfo.MeetingUserInfo?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("avatarUrl")
        nullableStringAdapter.toJson(writer, value.avatarUrl)
        writer.name("gender")
        nullableStringAdapter.toJson(writer, value.gender)
        writer.name("email")
        stringAdapter.toJson(writer, value.email)
        writer.name("type")
        intAdapter.toJson(writer, value.type)
        writer.endObject()
    }
}
