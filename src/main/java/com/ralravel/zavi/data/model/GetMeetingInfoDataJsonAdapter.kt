/*
 * Converts GetMeetingInfoData to and from JSON by handing each field to a Moshi adapter for its
 * type. fromJson reads keys in any order into nullable locals. It rejects a JSON null for a
 * required field at once, but rejects a missing required key only after the whole object is read.
 * Because creator has a default, the object is built through Kotlin's default-argument
 * constructor, found by reflection once and cached, with a bitmask that says whether creator's
 * default applies. toJson writes all six keys in declaration order.
 */
package com.ralravel.zavi.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class GetMeetingInfoDataJsonAdapter(moshi: Moshi) :
    JsonAdapter<GetMeetingInfoData>() {
    /**
     * The order of these keys fixes the indices that selectName returns, so it must match the
     * branch numbers in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name",
            "requirePass", "setting", "owner", "creator")
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "requirePass")
    private val settingAdapter: JsonAdapter<GetMeetingInfoData.Setting> =
        moshi.adapter(GetMeetingInfoData.Setting::class.java, emptySet(), "setting")
    private val ownerAdapter: JsonAdapter<Owner> =
        moshi.adapter(Owner::class.java, emptySet(), "owner")
    private val nullableCreatorAdapter: JsonAdapter<Creator?> =
        moshi.adapter(Creator::class.java, emptySet(), "creator")

    @Volatile
    private var constructorRef: Constructor<GetMeetingInfoData>? = null

    override fun fromJson(reader: JsonReader): GetMeetingInfoData {
        var id: String? = null
        var name: String? = null
        var requirePass: Boolean? = null
        var setting: GetMeetingInfoData.Setting? = null
        var owner: Owner? = null
        var creator: Creator? = null
        // A set bit n means parameter n takes its default; -1 sets every bit, and bits for
        // parameters without defaults are ignored, so only bit 5 (creator) has any effect.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // An unknown key yields -1 and is skipped along with its value; a repeated known key
            // overwrites the value read earlier.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = stringAdapter.fromJson(reader)
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                }
                1 -> {
                    name = stringAdapter.fromJson(reader)
                    if (name == null) {
                        throw Util.unexpectedNull("name", "name", reader)
                    }
                }
                2 -> {
                    requirePass = booleanAdapter.fromJson(reader)
                    if (requirePass == null) {
                        throw Util.unexpectedNull("requirePass", "requirePass", reader)
                    }
                }
                3 -> {
                    setting = settingAdapter.fromJson(reader)
                    if (setting == null) {
                        throw Util.unexpectedNull("setting", "setting", reader)
                    }
                }
                4 -> {
                    owner = ownerAdapter.fromJson(reader)
                    if (owner == null) {
                        throw Util.unexpectedNull("owner", "owner", reader)
                    }
                }
                5 -> {
                    creator = nullableCreatorAdapter.fromJson(reader)
                    // creator was present: clear its default-value bit (0x20)
                    mask = mask and 0xffffffdf.toInt()
                }
            }
        }
        reader.endObject()
        // The synthetic constructor takes the six fields plus the mask and a marker argument, and
        // it is looked up only while nothing is cached yet.
        val localConstructor: Constructor<GetMeetingInfoData> = constructorRef ?:
            GetMeetingInfoData::class.java
                .getDeclaredConstructor(String::class.java, String::class.java,
                    Boolean::class.javaPrimitiveType, GetMeetingInfoData.Setting::class.java, Owner::class.java,
                    Creator::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { constructorRef = it }
        // A required key that never appeared fails here, after endObject, as a missingProperty
        // error; the final null fills the marker parameter.
        return localConstructor.newInstance(id ?: throw Util.missingProperty(
            "id", "id", reader), name ?: throw Util.missingProperty("name",
            "name", reader), requirePass ?: throw Util.missingProperty("requirePass",
            "requirePass", reader), setting ?: throw Util.missingProperty("setting",
            "setting", reader), owner ?: throw Util.missingProperty("owner", "owner", reader),
            creator, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: GetMeetingInfoData?) {
        // This adapter cannot write a null object itself, so callers that need JSON null output
        // must use a nullSafe wrapper.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("requirePass")
        booleanAdapter.toJson(writer, value.requirePass)
        writer.name("setting")
        settingAdapter.toJson(writer, value.setting)
        writer.name("owner")
        ownerAdapter.toJson(writer, value.owner)
        writer.name("creator")
        nullableCreatorAdapter.toJson(writer, value.creator)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(GetMeetingInfoData)"
}
