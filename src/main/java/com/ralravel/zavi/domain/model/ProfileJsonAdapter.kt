/*
 * Converts Profile to and from a JSON object using String and Int adapters taken from the given
 * Moshi. fromJson reads keys in any order into nullable locals and builds Profile only after
 * endObject. name, id and type are required, while gender, avatarUrl and email may be absent or
 * null. toJson always writes the six keys in one fixed order.
 */
package com.ralravel.zavi.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ProfileJsonAdapter(moshi: Moshi) : JsonAdapter<Profile>() {

  /**
   * The index of each name here is its branch number in fromJson's when, so reordering or
   * inserting a key means renumbering those branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("gender", "avatarUrl", "name",
      "id", "email", "type")

  /**
   * Shared by the three optional properties; a JSON null and an absent key both leave the local
   * null.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "gender")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "type")

  override fun toString(): String = "GeneratedJsonAdapter(Profile)"

  override fun fromJson(reader: JsonReader): Profile {
    var gender: String? = null
    var avatarUrl: String? = null
    var name: String? = null
    var id: String? = null
    var email: String? = null
    var type: Int? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> gender = nullableStringAdapter.fromJson(reader)
        1 -> avatarUrl = nullableStringAdapter.fromJson(reader)
        // A JSON null for a required key fails at once through unexpectedNull, while a key that
        // never appears is caught after endObject through missingProperty; if a key repeats, the
        // last value wins.
        2 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        3 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        4 -> email = nullableStringAdapter.fromJson(reader)
        5 -> type = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Profile(
        gender = gender,
        avatarUrl = avatarUrl,
        name = name ?: throw Util.missingProperty("name", "name", reader),
        id = id ?: throw Util.missingProperty("id", "id", reader),
        email = email,
        type = type ?: throw Util.missingProperty("type", "type", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: Profile?) {
    if (value == null) {
      throw NullPointerException(
          "value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("gender")
    nullableStringAdapter.toJson(writer, value.gender)
    writer.name("avatarUrl")
    nullableStringAdapter.toJson(writer, value.avatarUrl)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("email")
    nullableStringAdapter.toJson(writer, value.email)
    writer.name("type")
    intAdapter.toJson(writer, value.type)
    writer.endObject()
  }
}
