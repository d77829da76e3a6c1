/*
 * Reads and writes CaptchaData as a JSON object with keys token, captcha and expireSec, all three
 * required and non-null. fromJson collects each value into a local as its key appears and skips
 * unknown keys. It checks for missing keys only once the whole object is read. toJson writes the
 * keys back in that same order.
 */
package com.ralravel.zavi.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("DEPRECATION", "ArrayInDataClass", "EnumEntryName",
    "RedundantVisibilityModifier", "UNUSED_EXPRESSION",
    "UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN",
)
class CaptchaDataJsonAdapter(moshi: Moshi) : JsonAdapter<CaptchaData>() {
  private val options: JsonReader.Options = JsonReader.Options.of("token", "captcha", "expireSec")

  /**
   * One String adapter serves both token and captcha.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "token")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "expireSec")

  override fun fromJson(reader: JsonReader): CaptchaData? {
    var token: String? = null
    var captcha: String? = null
    var expireSec: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key overwrites the earlier value, so {"expireSec":30,"expireSec":60} yields 60.
      // An explicit "token":null throws at once rather than waiting for the missing-property
      // check.
      when (reader.selectName(options)) {
        0 -> token = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("token", "token",
            reader)
        1 -> captcha = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("captcha",
            "captcha", reader)
        2 -> expireSec = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("expireSec",
            "expireSec", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Missing keys are reported in declaration order: for {"token":"a","captcha":"b"} the token
    // and captcha checks pass and the expireSec check throws.
    return CaptchaData(
        token = token ?: throw Util.missingProperty("token", "token", reader),
        captcha = captcha ?: throw Util.missingProperty("captcha", "captcha", reader),
        expireSec = expireSec ?: throw Util.missingProperty("expireSec", "expireSec", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: CaptchaData?) {
    // A null value is rejected with NullPointerException rather than written as JSON null.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("token")
    stringAdapter.toJson(writer, value.token)
    writer.name("captcha")
    stringAdapter.toJson(writer, value.captcha)
    writer.name("expireSec")
    intAdapter.toJson(writer, value.expireSec)
    writer.endObject()
  }

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("CaptchaData").append(')') }}
