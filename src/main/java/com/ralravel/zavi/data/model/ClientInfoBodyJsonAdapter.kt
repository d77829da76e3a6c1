/*
 * Maps ClientInfoBody to and from its short-keyed JSON form, with all five keys required and
 * non-null. Four string fields share one String adapter, and the nested md object goes to whatever
 * adapter Moshi supplies for Md. The outer loop therefore only routes keys and checks for nulls.
 * Missing keys are detected only after the closing brace, and toJson emits av, pl, md, nw and did
 * in that order.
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
class ClientInfoBodyJsonAdapter(moshi: Moshi) : JsonAdapter<ClientInfoBody>() {
  /**
   * The when branches in fromJson rely on this order, from index 0 for av to index 4 for did.
   * Reordering the keys here without changing the branches would assign values to the wrong
   * fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("av", "pl", "md", "nw", "did")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "appVersionCode")

  private val mdAdapter: JsonAdapter<ClientInfoBody.Md> = moshi.adapter(ClientInfoBody.Md::class.java,
      emptySet(), "md")

  override fun fromJson(reader: JsonReader): ClientInfoBody? {
    var appVersionCode: String? = null
    var platform: String? = null
    var md: ClientInfoBody.Md? = null
    var network: String? = null
    var deviceId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Each error names both the property and its JSON key, so "av":null is reported as
        // appVersionCode with key av.
        0 -> appVersionCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("appVersionCode",
            "av", reader)
        1 -> platform = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("platform",
            "pl", reader)
        2 -> md = mdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("md", "md", reader)
        3 -> network = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("network",
            "nw", reader)
        4 -> deviceId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceId",
            "did", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The checks run in declaration order, so an object lacking both pl and did reports only pl,
    // the first failure.
    return ClientInfoBody(
        appVersionCode = appVersionCode ?: throw Util.missingProperty("appVersionCode", "av",
            reader),
        platform = platform ?: throw Util.missingProperty("platform", "pl", reader),
        md = md ?: throw Util.missingProperty("md", "md", reader),
        network = network ?: throw Util.missingProperty("network", "nw", reader),
        deviceId = deviceId ?: throw Util.missingProperty("deviceId", "did", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: ClientInfoBody?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("av")
    stringAdapter.toJson(writer, value.appVersionCode)
    writer.name("pl")
    stringAdapter.toJson(writer, value.platform)
    writer.name("md")
    mdAdapter.toJson(writer, value.md)
    writer.name("nw")
    stringAdapter.toJson(writer, value.network)
    writer.name("did")
    stringAdapter.toJson(writer, value.deviceId)
    writer.endObject()
  }

  /**
   * Returns a fixed label naming ClientInfoBody; 40 is only the initial buffer capacity.
   */
  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("ClientInfoBody").append(')') }}
