/*
 * Converts between JSON objects and BaseResponse for one concrete Data type, with the adapter for
 * the type argument chosen once at construction. fromJson walks the object's keys, routes each one
 * to the adapter for that field, and builds the response only after the closing brace. toJson
 * writes the three keys in a fixed order.
 */
package com.ralravel.zavi.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Type

@Suppress("DEPRECATION", "ArrayInDataClass", "EnumEntryName",
    "RedundantVisibilityModifier", "UNUSED_EXPRESSION",
    "UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN",
)
class BaseResponseJsonAdapter<Data>(moshi: Moshi, types: Array<Type>) :
    JsonAdapter<BaseResponse<Data>>() {
  /**
   * selectName returns indices 0, 1 and 2 in this key order, and these must match the when
   * branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("err", "mess", "data")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "err")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "mess")

  /**
   * types must hold at least one element, the Data type argument; an empty array fails here with
   * an index error before any parsing.
   */
  private val nullableDataNullableAnyAdapter: JsonAdapter<Data> = moshi.adapter(types[0], emptySet(),
      "data")

  override fun fromJson(reader: JsonReader): BaseResponse<Data>? {
    var err: Int? = null
    var mess: String? = null
    var data: Data? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> err = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("err", "err",
            reader)
        1 -> mess = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mess", "mess",
            reader)
        // Unlike err and mess, whatever the data adapter returns is stored with no null check, so
        // an absent data key also leaves data as null.
        2 -> data = nullableDataNullableAnyAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return BaseResponse<Data>(
        err = err ?: throw Util.missingProperty("err", "err", reader),
        mess = mess ?: throw Util.missingProperty("mess", "mess", reader),
        data = data
    )
  }

  override fun toJson(writer: JsonWriter, value: BaseResponse<Data>?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("err")
    intAdapter.toJson(writer, value.err)
    writer.name("mess")
    stringAdapter.toJson(writer, value.mess)
    writer.name("data")
    nullableDataNullableAnyAdapter.toJson(writer, value.data)
    writer.endObject()
  }

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("BaseResponse").append(')') }}
