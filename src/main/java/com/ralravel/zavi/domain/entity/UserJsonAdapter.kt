/*
 * Converts User to and from a JSON object with Moshi. fromJson matches each key to an index in the
 * options table, reads the value with the shared String adapter or, for type, the UserType
 * adapter, and stores it in a nullable local. Once the object closes it builds the User. Unknown
 * keys are skipped. An explicit JSON null throws a JsonDataException, and so does a field that
 * never appears. toJson writes all eight fields in a fixed order.
 */
package com.ralravel.zavi.domain.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UserJsonAdapter(moshi: Moshi) : JsonAdapter<User>() {

    /**
     * Index order here must match the when branches in fromJson: 0 is id, 5 is type and 7 is
     * corpAvatar, so reordering one without the other puts values into the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "gender", "avatarUrl", "email", "name", "type", "corpName", "corpAvatar")

    /**
     * One String adapter is shared by all seven string fields.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    private val userTypeAdapter: JsonAdapter<User.UserType> = moshi.adapter(User.UserType::class.java, emptySet(), "type")

    override fun fromJson(reader: JsonReader): User {
        reader.beginObject()
        var id: String? = null
        var gender: String? = null
        var avatarUrl: String? = null
        var email: String? = null
        var name: String? = null
        var type: User.UserType? = null
        var corpName: String? = null
        var corpAvatar: String? = null
        while (reader.hasNext()) {
            // selectName returns the index of the matching key in options, or -1 for any key not
            // listed.
            when (reader.selectName(options)) {
                -1 -> {
                    // Both the unknown key and its whole value are consumed, so an extra nested
                    // object or array is passed over without breaking the loop.
                    reader.skipName()
                    reader.skipValue()
                    continue
                }
                // If a key appears twice, each branch simply reassigns, so the later value wins.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> gender = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("gender", "gender", reader)
                2 -> avatarUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("avatarUrl", "avatarUrl", reader)
                3 -> email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email", "email", reader)
                4 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                5 -> type = userTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                6 -> corpName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("corpName", "corpName", reader)
                7 -> corpAvatar = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("corpAvatar", "corpAvatar", reader)
            }
        }
        reader.endObject()
        // A local still null here means its key never appeared. For example, a body with every
        // field except corpAvatar fails on corpAvatar even though all else parsed.
        return User(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            gender = gender ?: throw Util.missingProperty("gender", "gender", reader),
            avatarUrl = avatarUrl ?: throw Util.missingProperty("avatarUrl", "avatarUrl", reader),
            email = email ?: throw Util.missingProperty("email", "email", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader),
            type = type ?: throw Util.missingProperty("type", "type", reader),
            corpName = corpName ?: throw Util.missingProperty("corpName", "corpName", reader),
            corpAvatar = corpAvatar ?: throw Util.missingProperty("corpAvatar", "corpAvatar", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: User?) {
        // A null User is rejected here; callers that need JSON null output must wrap the adapter
        // with nullSafe().
        val nonNullValue = value ?: throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, nonNullValue.id)

        writer.name("gender")
        stringAdapter.toJson(writer, nonNullValue.gender)

        writer.name("avatarUrl")
        stringAdapter.toJson(writer, nonNullValue.avatarUrl)

        writer.name("email")
        stringAdapter.toJson(writer, nonNullValue.email)

        writer.name("name")
        stringAdapter.toJson(writer, nonNullValue.name)

        writer.name("type")
        userTypeAdapter.toJson(writer, nonNullValue.type)

        writer.name("corpName")
        stringAdapter.toJson(writer, nonNullValue.corpName)

        writer.name("corpAvatar")
        stringAdapter.toJson(writer, nonNullValue.corpAvatar)

        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(User)"
}
