/*
 * Moshi adapter that converts MeetingRoom.Creator to and from a JSON object with the keys gender,
 * avatarUrl, name and id. fromJson reads the keys in any order into locals and records in a
 * bitmask which optional keys appeared. It then builds the object through Kotlin's
 * default-argument constructor, which it looks up by reflection and caches in constructorRef.
 * toJson writes the four properties back in a fixed order.
 */
package com.ralravel.zavi.data.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

public class MeetingRoom_CreatorJsonAdapter(moshi: Moshi) : JsonAdapter<MeetingRoom.Creator>() {
  /**
   * selectName returns the position in this list (gender 0, avatarUrl 1, name 2, id 3), or -1 for
   * a key not listed here.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("gender", "avatarUrl", "name", "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "gender")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")

  @Volatile
  private var constructorRef: Constructor<MeetingRoom.Creator>? = null

  override fun fromJson(reader: JsonReader): MeetingRoom.Creator {
    var gender: String? = null
    var avatarUrl: String? = null
    var name: String? = null
    var id: String? = null
    // A set bit tells the constructor to use that parameter's declared default. Gender clears bit
    // 0 and avatarUrl clears bit 1, so JSON with only gender gives mask -2 and avatarUrl keeps its
    // default. An explicit JSON null still clears the bit.
    var mask = -1
    reader.beginObject()

    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          gender = nullableStringAdapter.fromJson(reader)
          mask = mask and -2
        }
        1 -> {
          avatarUrl = nullableStringAdapter.fromJson(reader)
          mask = mask and -3
        }
        // An explicit null for name or id fails here with unexpectedNull; an absent key fails
        // later with missingProperty.
        2 -> name = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("name", "name", reader)
        3 -> id = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("id", "id", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val localConstructor: Constructor<MeetingRoom.Creator>? = this.constructorRef
    val constructor = localConstructor ?:
        MeetingRoom.Creator::class.java.getDeclaredConstructor(String::class.java,
        String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }

    // The trailing null fills the DefaultConstructorMarker parameter slot.
    return constructor.newInstance(
      gender,
      avatarUrl,
      name ?: throw Util.missingProperty("name", "name", reader),
      id ?: throw Util.missingProperty("id", "id", reader),
      mask,
      null
    )
  }

  override fun toJson(writer: JsonWriter, value: MeetingRoom.Creator?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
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

    writer.endObject()
  }

  /**
   * Capacity 41 is the exact result length: 21 for "GeneratedJsonAdapter(", 19 for the class name
   * and 1 for ")".
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("MeetingRoom.Creator").append(')') }
}
