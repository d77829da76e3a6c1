/*
 * Converts a Feature to and from a JSON object with Moshi, passing each of its four members to a
 * child adapter obtained once from the Moshi instance. fromJson fills local variables while keys
 * arrive in any order, then builds Feature after the object closes. toJson writes the keys back in
 * a fixed order. qos_log, common and meeting are required and non-null, while chat may be absent
 * or null.
 */
package com.ralravel.zavi.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * ClassName: FeatureJsonAdapter
 * PackageName:com.ralravel.zavi.domain.model
 */
class FeatureJsonAdapter(moshi: Moshi) : JsonAdapter<Feature>() {
  /**
   * The index order here drives the when branches in fromJson: 0 is qos_log and 3 is chat.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("qos_log", "common",
      "meeting", "chat")

  private val qosLogAdapter: JsonAdapter<QosLog> = moshi.adapter(QosLog::class.java, emptySet(),
      "qosLog")

  private val commonAdapter: JsonAdapter<Common?> = moshi.adapter(Common::class.java, emptySet(),
      "common")

  private val meetingRuleAdapter: JsonAdapter<MeetingRule?> = moshi.adapter(MeetingRule::class.java,
      emptySet(), "meeting")

  private val nullableChatAdapter: JsonAdapter<Chat?> = moshi.adapter(Chat::class.java, emptySet(),
      "chat")

  override fun fromJson(reader: JsonReader): Feature {
    var qosLog: QosLog? = null
    var common: Common? = null
    var meeting: MeetingRule? = null
    var chat: Chat? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // A key not in options yields -1 and stays unread, so skipName and skipValue drop it with
      // its value; for {"extra":1} nothing is stored. A repeated key overwrites the earlier value.
      when (reader.selectName(options)) {
        0 -> qosLog = qosLogAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("qosLog", "qos_log", reader)
        1 -> common = commonAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("common", "common", reader)
        2 -> meeting = meetingRuleAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("meeting", "meeting", reader)
        // There is no null check here, so an explicit "chat": null leaves chat null.
        3 -> chat = nullableChatAdapter.fromJson(reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Required checks run only after endObject, so an object lacking "meeting" fails here rather
    // than inside the loop.
    return Feature(qosLog ?: throw Util.missingProperty("qosLog", "qos_log", reader),
        common ?: throw Util.missingProperty("common", "common", reader),
        meeting ?: throw Util.missingProperty("meeting", "meeting", reader),
        chat)
  }

  override fun toJson(writer: JsonWriter, value: Feature?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("qos_log")
    qosLogAdapter.toJson(writer, value.qosLog)
    writer.name("common")
    commonAdapter.toJson(writer, value.common)
    writer.name("meeting")
    meetingRuleAdapter.toJson(writer, value.meeting)
    writer.name("chat")
    nullableChatAdapter.toJson(writer, value.chat)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(Feature)"
}
