/*
 * Reads and writes ChatMessage, whose scrollId has a Kotlin default, so reading goes through the
 * class's defaults constructor instead of the primary one. fromJson records in a bit mask which
 * defaulted parameters were read and passes the mask, along with the values, to that constructor,
 * which is found by reflection on first use and then cached. The data list is handed to an adapter
 * for List of ZaviMessage, and toJson always writes all three keys.
 */
package com.ralravel.zavi.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.Types
import java.lang.reflect.Constructor

public class ChatMessageJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ChatMessage>() {
    /**
     * Cached after the first lookup; it is volatile so other threads see the stored constructor,
     * and a race between threads only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<ChatMessage>? = null

    private val options: JsonReader.Options = JsonReader.Options.of("hasMore", "scrollId", "data")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "hasMore")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "scrollId")

    private val listOfZaviMessageAdapter: JsonAdapter<List<ChatMessage.ZaviMessage>> = moshi.adapter(Types.newParameterizedType(List::class.java, ChatMessage.ZaviMessage::class.java),
            emptySet(), "data")

    override fun toString(): String = "GeneratedJsonAdapter(ChatMessage)"

    override fun fromJson(reader: JsonReader): ChatMessage {
        reader.beginObject()
        var hasMore: Boolean? = null
        var scrollId: String? = null
        var data: List<ChatMessage.ZaviMessage>? = null
        // Each cleared bit marks a parameter that was read and must not take its default value.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    hasMore = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hasMore", "hasMore",
                            reader)
                }
                1 -> {
                    // An explicit null is rejected even though scrollId has a default; only a
                    // missing key receives the default.
                    scrollId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("scrollId", "scrollId",
                            reader)
                    // scrollId is parameter 1
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    data = listOfZaviMessageAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data", "data",
                            reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The synthetic defaults constructor fills in scrollId when it was absent.
        val localConstructor: Constructor<ChatMessage> = this.constructorRef
                ?: ChatMessage::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType, String::class.java,
                        List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                        .also { this.constructorRef = it }
        // Arguments go in the order hasMore, scrollId, data, mask, marker. For example, with no
        // scrollId key, mask0 stays -1, bit 1 stays set, and the constructor replaces the passed
        // null with "". With scrollId present, mask0 is 0xfffffffd (-3), so the value that was
        // read is kept. A missing hasMore or data still fails as a missing property.
        return localConstructor.newInstance(
            hasMore ?: throw Util.missingProperty("hasMore", "hasMore", reader),
            scrollId,
            data ?: throw Util.missingProperty("data", "data", reader),
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, `value`: ChatMessage?) {
        if (`value` == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("hasMore")
        booleanAdapter.toJson(writer, `value`.hasMore)
        writer.name("scrollId")
        // The default is written out like any other value, so an absent scrollId reads back as an
        // explicit empty string.
        stringAdapter.toJson(writer, `value`.scrollId)
        writer.name("data")
        listOfZaviMessageAdapter.toJson(writer, `value`.data)
        writer.endObject()
    }
}
