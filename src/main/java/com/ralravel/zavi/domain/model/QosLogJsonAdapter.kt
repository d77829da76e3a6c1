/*
 * Reads and writes QosLog as a JSON object whose keys are the snake_case names from QosLog's @Json
 * annotations. fromJson gathers the four values in any order into nullable locals and builds
 * QosLog after endObject. Every property is required, so a null or missing key throws. toJson
 * writes the same four keys in declaration order.
 */
package com.ralravel.zavi.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class QosLogJsonAdapter(moshi: Moshi) : JsonAdapter<QosLog>() {

  /**
   * These are JSON names, not property names; the when branches use their positions 0 to 3, so
   * both must change together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("max_file_size",
      "rolling_frequency_interval", "api_log_url", "enable")

  /**
   * One adapter serves both Long properties, max_file_size and rolling_frequency_interval.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "maxFileSize")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "appLogUrl")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "enable")

  override fun toString(): String = "GeneratedJsonAdapter(QosLog)"

  override fun fromJson(reader: JsonReader): QosLog {
    var maxFileSize: Long? = null
    var rollingFrequentInterval: Long? = null
    var appLogUrl: String? = null
    var enable: Int? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Each error passes the property name first and the JSON key second, so a null
        // max_file_size reports both maxFileSize and max_file_size.
        0 -> maxFileSize = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("maxFileSize",
            "max_file_size", reader)
        1 -> rollingFrequentInterval = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "rollingFrequentInterval", "rolling_frequency_interval", reader)
        2 -> appLogUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("appLogUrl",
            "api_log_url", reader)
        3 -> enable = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("enable", "enable",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"max_file_size": 1024, "rolling_frequency_interval": 60, "api_log_url": "u"} has
    // no enable key, so the loop ends with enable still null and missingProperty throws here
    // instead of building QosLog.
    return QosLog(
        maxFileSize = maxFileSize ?: throw Util.missingProperty("maxFileSize", "max_file_size",
            reader),
        rollingFrequentInterval = rollingFrequentInterval ?: throw
        Util.missingProperty("rollingFrequentInterval", "rolling_frequency_interval", reader),
        appLogUrl = appLogUrl ?: throw Util.missingProperty("appLogUrl", "api_log_url", reader),
        enable = enable ?: throw Util.missingProperty("enable", "enable", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: QosLog?) {
    if (value == null) {
      throw NullPointerException(
          "value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("max_file_size")
    longAdapter.toJson(writer, value.maxFileSize)
    writer.name("rolling_frequency_interval")
    longAdapter.toJson(writer, value.rollingFrequentInterval)
    writer.name("api_log_url")
    stringAdapter.toJson(writer, value.appLogUrl)
    writer.name("enable")
    intAdapter.toJson(writer, value.enable)
    writer.endObject()
  }
}
