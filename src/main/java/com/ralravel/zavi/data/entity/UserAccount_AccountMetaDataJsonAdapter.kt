/*
 * Moshi adapter that converts UserAccount.AccountMetaData to and from a JSON object holding three
 * string lists. fromJson accepts the keys in any order and skips unknown ones, but all three are
 * required. A key that is present with a null value fails at once with unexpectedNull. A missing
 * key fails with missingProperty when the object is built. No default bitmask is needed because no
 * property is optional. toJson writes the three lists in a fixed order.
 */
package com.ralravel.zavi.data.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.Types

public class UserAccount_AccountMetaDataJsonAdapter(moshi: Moshi) : JsonAdapter<UserAccount.AccountMetaData>()
    {
  private val options: JsonReader.Options = JsonReader.Options.of("initApiMap", "loginApiMap", "coreApiMap")

  /**
   * Types.newParameterizedType builds the full List<String> type, so Moshi supplies a collection
   * adapter. This one adapter serves all three keys.
   */
  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "initApiMap")

  override fun fromJson(reader: JsonReader): UserAccount.AccountMetaData {
    var initApiMap: List<String>? = null
    var loginApiMap: List<String>? = null
    var coreApiMap: List<String>? = null
    reader.beginObject()

    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> initApiMap = listOfStringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("initApiMap", "initApiMap", reader)
        1 -> loginApiMap = listOfStringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("loginApiMap", "loginApiMap", reader)
        2 -> coreApiMap = listOfStringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("coreApiMap", "coreApiMap", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return UserAccount.AccountMetaData(
        initApiMap = initApiMap ?: throw Util.missingProperty("initApiMap", "initApiMap", reader),
        loginApiMap = loginApiMap ?: throw Util.missingProperty("loginApiMap", "loginApiMap", reader),
        coreApiMap = coreApiMap ?: throw Util.missingProperty("coreApiMap", "coreApiMap", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: UserAccount.AccountMetaData?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("initApiMap")
    listOfStringAdapter.toJson(writer, value.initApiMap)

    writer.name("loginApiMap")
    listOfStringAdapter.toJson(writer, value.loginApiMap)

    writer.name("coreApiMap")
    listOfStringAdapter.toJson(writer, value.coreApiMap)

    writer.endObject()
  }

  /**
   * Capacity 49 is the exact result length: 21 for "GeneratedJsonAdapter(", 27 for the class name
   * and 1 for ")".
   */
  override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("UserAccount.AccountMetaData").append(')') }
}
