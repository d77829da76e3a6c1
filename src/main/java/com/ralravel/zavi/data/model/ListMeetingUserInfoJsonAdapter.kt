/*
 * Converts ListMeetingUserInfo to and from a JSON object with the keys id, scrollId, hasMore and
 * listUser. Reading fills four locals and skips unknown keys. It then calls the constructor
 * directly, because every property is required and no defaults mask is needed. Writing emits the
 * same four keys in the same order. id and scrollId share one String adapter, and listUser goes to
 * a List adapter that Moshi builds for MeetingUserInfo elements.
 */
package com.ralravel.zavi.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ListMeetingUserInfoJsonAdapter(moshi: Moshi) : JsonAdapter<ListMeetingUserInfo>() {

    /**
     * The when branches in fromJson match these positions, so reordering this list changes which
     * local each key fills.
     */
    val options: JsonReader.Options = JsonReader.Options.of("id", "scrollId", "hasMore", "listUser")

    val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "id")

    val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType!!, emptySet(), "hasMore")

    /**
     * The parameterized type keeps the element type MeetingUserInfo, which a plain List class
     * would lose; each element is read by the adapter Moshi resolves for that type.
     */
    val listOfMeetingUserInfoAdapter: JsonAdapter<List<ListMeetingUserInfo.MeetingUserInfo>> = moshi.adapter<List<ListMeetingUserInfo.MeetingUserInfo>>(Types.newParameterizedType(List::class.java, ListMeetingUserInfo.MeetingUserInfo::class.java), emptySet(), "listUser")

    override fun toString(): String = "GeneratedJsonAdapter(ListMeetingUserInfo)"

    override fun fromJson(reader: JsonReader): ListMeetingUserInfo {
        reader.beginObject()
        var id: String? = null
        var scrollId: String? = null
        var hasMore: Int? = null
        var listUser: List<ListMeetingUserInfo.MeetingUserInfo>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped with their values rather than failing the parse.
                    reader.skipName()
                    reader.skipValue()
                }
                // A key present with a JSON null value throws immediately; if a key repeats, the
                // later value wins.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> scrollId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("scrollId", "scrollId", reader)
                2 -> hasMore = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hasMore", "hasMore", reader)
                3 -> listUser = listOfMeetingUserInfoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("listUser", "listUser", reader)
            }
        }
        reader.endObject()
        // Any of the four keys missing throws here after the object has been read; for example, a
        // body without listUser fails even when the other three keys are valid.
        return ListMeetingUserInfo(
                id          = id ?: throw Util.missingProperty("id", "id", reader),
                scrollId    = scrollId ?: throw Util.missingProperty("scrollId", "scrollId", reader),
                hasMore     = hasMore ?: throw Util.missingProperty("hasMore", "hasMore", reader),
                listUser    = listUser ?: throw Util.missingProperty("listUser", "listUser", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ListMeetingUserInfo?) {
        // Throws instead of writing null, so nullable values need a nullSafe() wrapper.
        value_ ?: throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("scrollId")
        stringAdapter.toJson(writer, value_.scrollId)
        writer.name("hasMore")
        intAdapter.toJson(writer, value_.hasMore)
        writer.name("listUser")
        // The element adapter writes each entry, and an empty list comes out as [].
        listOfMeetingUserInfoAdapter.toJson(writer, value_.listUser)
        writer.endObject()
    }
}
