/*
 * Reads and writes Setting as a one-key JSON object and hands the nested "feature" value to the
 * Feature adapter that Moshi returns. Any other keys are skipped, and a null or missing feature
 * throws.
 */
package com.ralravel.zavi.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SettingJsonAdapter(moshi: Moshi) : JsonAdapter<Setting>() {

  private val options: JsonReader.Options = JsonReader.Options.of("feature")

  private val featureAdapter: JsonAdapter<Feature> = moshi.adapter(Feature::class.java,
      emptySet(), "feature")

  override fun toString(): String = "GeneratedJsonAdapter(Setting)"

  override fun fromJson(reader: JsonReader): Setting {
    var feature: Feature? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> feature = featureAdapter.fromJson(reader) ?: throw Util.unexpectedNull("feature",
            "feature", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipName alone would leave the value unread; skipValue consumes all of it, nested
          // objects or arrays included, so the next hasNext sees the following key or the object's
          // end.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Setting(
        feature = feature ?: throw Util.missingProperty("feature", "feature", reader)
    )
  }

  /**
   * Throws for a null Setting rather than writing JSON null, as the message says.
   */
  override fun toJson(writer: JsonWriter, value: Setting?) {
    if (value == null) {
      throw NullPointerException(
          "value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("feature")
    featureAdapter.toJson(writer, value.feature)
    writer.endObject()
  }
}
