/*
 * Converts CreateMeetingBody to and from JSON. It hands the nested "setting" object to a separate
 * adapter for CreateMeetingBody.Setting, obtained from the same Moshi instance. fromJson collects
 * the four required keys into nullable locals while streaming, then checks them in a fixed order
 * before calling the constructor. toJson writes the keys in the same order as the options table.
 * The Kotlin property password travels under the JSON key "pw", so error messages name both.
 */
package com.ralravel.zavi.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CreateMeetingBodyJsonAdapter(moshi: Moshi) : JsonAdapter<CreateMeetingBody>() {
    /**
     * The positions here (name 0, pw 1, repeat 2, setting 3) must match the index branches in
     * fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "pw", "repeat", "setting")

    /**
     * Shared by name and password, since both are unannotated Strings.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet<Annotation>(), "name")

    /**
     * Reading through this adapter means a number that does not fit an Int makes the reader throw
     * instead of being truncated.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet<Annotation>(), "repeat")

    /**
     * Delegates the nested object, so any missing or null key inside "setting" fails in that
     * adapter before this one sees the value.
     */
    private val settingAdapter: JsonAdapter<CreateMeetingBody.Setting> =
        moshi.adapter(CreateMeetingBody.Setting::class.java, emptySet<Annotation>(), "setting")

    override fun toString(): String = "GeneratedJsonAdapter(CreateMeetingBody)"

    override fun fromJson(reader: JsonReader): CreateMeetingBody {
        var name: String? = null
        var password: String? = null
        var repeat: Int? = null
        var setting: CreateMeetingBody.Setting? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Branches run from the innermost check outward. Index 3 is setting, 2 is repeat, 1 is
            // pw and 0 is name.
            val index = reader.selectName(this.options)
            if (index != -1) {
                if (index != 0) {
                    if (index != 1) {
                        if (index != 2) {
                            if (index == 3) {
                                setting = settingAdapter.fromJson(reader)
                                if (setting == null) {
                                    throw Util.unexpectedNull("setting", "setting", reader)
                                }
                            }
                        } else {
                            repeat = intAdapter.fromJson(reader)
                            if (repeat == null) {
                                throw Util.unexpectedNull("repeat", "repeat", reader)
                            }
                        }
                    } else {
                        password = stringAdapter.fromJson(reader)
                        if (password == null) {
                            // The first argument is the Kotlin property name and the second is the
                            // JSON key, which is why they differ only for this field.
                            throw Util.unexpectedNull("password", "pw", reader)
                        }
                    }
                } else {
                    name = stringAdapter.fromJson(reader)
                    if (name == null) {
                        throw Util.unexpectedNull("name", "name", reader)
                    }
                }
            } else {
                // Unknown property: skip it
                reader.skipName()
                // Unknown keys, including nested structures, are consumed so that they cannot
                // break the reading of later keys.
                reader.skipValue()
            }
        }
        reader.endObject()
        // Checks run in constructor order, so only the first missing key is reported. For example,
        // a body lacking both "pw" and "setting" fails with "pw".
        when {
            name == null -> throw Util.missingProperty("name", "name", reader)
            password == null -> throw Util.missingProperty("password", "pw", reader)
            repeat == null -> throw Util.missingProperty("repeat", "repeat", reader)
            else -> {
                // setting is the only local still nullable at this point; let unwraps it, and the
                // elvis branch reports it as missing.
                return setting?.let {
                    CreateMeetingBody(
                        name,
                        password,
                        repeat,
                        it
                    )
                } ?: throw Util.missingProperty("setting", "setting", reader)
            }
        }
    }


    /**
     * Writes pw under its JSON key rather than the property name, so the output reads back through
     * fromJson unchanged.
     */
    override fun toJson(writer: JsonWriter, createMeetingBody: CreateMeetingBody?) {
        if (createMeetingBody != null) {
            writer.beginObject()
            writer.name("name")
            this.stringAdapter.toJson(writer, createMeetingBody.name)
            writer.name("pw")
            this.stringAdapter.toJson(writer, createMeetingBody.password)
            writer.name("repeat")
            this.intAdapter.toJson(writer, createMeetingBody.repeat)
            writer.name("setting")
            this.settingAdapter.toJson(writer, createMeetingBody.setting)
            writer.endObject()
            return
        }
        // Nulls are refused here, so a caller that needs to write a nullable body must wrap the
        // adapter as the message says.
        throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
}
