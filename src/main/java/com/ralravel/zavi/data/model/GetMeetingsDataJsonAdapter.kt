/*
 * Reads and writes GetMeetingsData as a JSON object through Moshi, delegating each field to an
 * adapter fetched once at construction. fromJson fills three nullable locals while looping over
 * keys, then builds the object only if every key appeared with a non-null value. toJson writes the
 * fields back in a fixed order. The Kotlin property listMeeting maps to the JSON key listRoom in
 * both directions.
 */
package com.ralravel.zavi.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class GetMeetingsDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GetMeetingsData>() {

    /**
     * Positions 0, 1 and 2 here are the indices matched by the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("updateTimeSec",
            "listRoom", "more")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
            emptySet(), "updateTimeSec")

    /**
     * The element type is built with Types so Moshi resolves a Meeting adapter for each element
     * instead of an untyped list.
     */
    private val listOfMeetingAdapter: JsonAdapter<List<Meeting>> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
            Meeting::class.java), emptySet(), "listMeeting")

    private val booleanAdapter: JsonAdapter<Boolean> =
            moshi.adapter(Boolean::class.java, emptySet(), "more")

    override fun toString(): String = "GeneratedJsonAdapter(GetMeetingsData)"

    override fun fromJson(reader: JsonReader): GetMeetingsData {
        var updateTimeSec: Int? = null
        var listMeeting: List<Meeting>? = null
        var more: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> updateTimeSec = intAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("updateTimeSec", "updateTimeSec", reader)
                // The error names both the property listMeeting and the JSON key listRoom, so the
                // message points at the wire name.
                1 -> listMeeting = listOfMeetingAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("listMeeting", "listRoom", reader)
                2 -> more = booleanAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("more", "more", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Checks run in declaration order, so an object missing both updateTimeSec and more
        // reports only updateTimeSec.
        return GetMeetingsData(
                updateTimeSec = updateTimeSec ?: throw Util.missingProperty("updateTimeSec",
                        "updateTimeSec", reader),
                listMeeting = listMeeting ?: throw Util.missingProperty("listMeeting",
                        "listRoom", reader),
                more = more ?: throw Util.missingProperty("more", "more", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: GetMeetingsData?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("updateTimeSec")
        intAdapter.toJson(writer, value.updateTimeSec)
        // Written under listRoom rather than the property name, so the output parses back through
        // fromJson.
        writer.name("listRoom")
        listOfMeetingAdapter.toJson(writer, value.listMeeting)
        writer.name("more")
        booleanAdapter.toJson(writer, value.more)
        writer.endObject()
    }
}
