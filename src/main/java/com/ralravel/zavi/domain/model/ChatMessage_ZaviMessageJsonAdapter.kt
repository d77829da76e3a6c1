/*
 * Converts ChatMessage.ZaviMessage to and from a nine-key JSON object with Moshi. The constructor
 * fetches the delegate adapters once, and each property uses the same delegate in both directions.
 * So changing a property's type means editing the field, fromJson and toJson together. Reading
 * accepts keys in any order and skips unknown ones, while writing emits all nine in a fixed order.
 */
package com.ralravel.zavi.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * GeneratedJsonAdapter for [ChatMessage.ZaviMessage].
 */
class ChatMessage_ZaviMessageJsonAdapter(moshi: Moshi) : JsonAdapter<ChatMessage.ZaviMessage>() {
    /**
     * Key positions are the indices selectName returns, 0 for msgType through 8 for ts, so
     * reordering keys means renumbering the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("msgType", "data", "msgId", "clientMsgId", "toIds", "dName", "avatar", "fromId", "ts")
    /**
     * Shared by msgType and msgId; likewise stringAdapter serves data, dName and fromId, and
     * longAdapter serves clientMsgId and ts.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "msgType")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "data")
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "clientMsgId")
    private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "toIds")
    /**
     * This is the only delegate that accepts a JSON null, which makes avatar the only optional
     * property.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "avatar")

    override fun fromJson(reader: JsonReader): ChatMessage.ZaviMessage {
        reader.beginObject()
        // Each local stays null until its key is read, which lets the constructor call detect
        // missing keys; for avatar, an absent key and an explicit null both end as null.
        var msgType: Int? = null
        var data: String? = null
        var msgId: Int? = null
        var clientMsgId: Long? = null
        var toIds: List<String>? = null
        var dName: String? = null
        var avatar: String? = null
        var fromId: String? = null
        var ts: Long? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null throws here with the property name and reader path, while
                // an absent key is caught only after the loop; if a key repeats, its later value
                // is kept.
                0 -> msgType = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("msgType", "msgType", reader)
                1 -> data = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data", "data", reader)
                2 -> msgId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("msgId", "msgId", reader)
                3 -> clientMsgId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("clientMsgId", "clientMsgId", reader)
                4 -> toIds = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("toIds", "toIds", reader)
                5 -> dName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dName", "dName", reader)
                6 -> avatar = nullableStringAdapter.fromJson(reader)
                7 -> fromId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fromId", "fromId", reader)
                8 -> ts = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ts", "ts", reader)
                -1 -> {
                    // selectName consumes no name on a miss, so the unknown name and then its
                    // whole value, nested or not, must be skipped to keep the reader aligned.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return ChatMessage.ZaviMessage(
            msgType = msgType ?: throw Util.missingProperty("msgType", "msgType", reader),
            data = data ?: throw Util.missingProperty("data", "data", reader),
            msgId = msgId ?: throw Util.missingProperty("msgId", "msgId", reader),
            clientMsgId = clientMsgId ?: throw Util.missingProperty("clientMsgId", "clientMsgId", reader),
            toIds = toIds ?: throw Util.missingProperty("toIds", "toIds", reader),
            dName = dName ?: throw Util.missingProperty("dName", "dName", reader),
            avatar = avatar,
            fromId = fromId ?: throw Util.missingProperty("fromId", "fromId", reader),
            ts = ts ?: throw Util.missingProperty("ts", "ts", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ChatMessage.ZaviMessage?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("msgType")
        intAdapter.toJson(writer, value.msgType)
        writer.name("data")
        stringAdapter.toJson(writer, value.data)
        writer.name("msgId")
        intAdapter.toJson(writer, value.msgId)
        writer.name("clientMsgId")
        longAdapter.toJson(writer, value.clientMsgId)
        writer.name("toIds")
        listOfStringAdapter.toJson(writer, value.toIds)
        writer.name("dName")
        stringAdapter.toJson(writer, value.dName)
        writer.name("avatar")
        // A null avatar is either written as an explicit null or dropped together with its name,
        // depending on the writer's serializeNulls setting.
        nullableStringAdapter.toJson(writer, value.avatar)
        writer.name("fromId")
        stringAdapter.toJson(writer, value.fromId)
        writer.name("ts")
        longAdapter.toJson(writer, value.ts)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ChatMessage.ZaviMessage)"
}
