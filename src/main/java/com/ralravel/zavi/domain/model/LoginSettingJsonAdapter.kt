/*
 * Converts LoginSetting to and from a JSON object with keys type and enable, both required and
 * non-null. fromJson reads keys in any order into nullable locals and ignores unrecognised keys.
 * It builds the object only when both keys were seen. toJson always writes type before enable.
 */
package com.ralravel.zavi.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * ClassName: LoginSettingJsonAdapter
 * PackageName:com.ralravel.zavi.domain.model
 */
class LoginSettingJsonAdapter(moshi: Moshi): JsonAdapter<LoginSetting>() {
    private val options: JsonReader.Options =
            JsonReader.Options.of("type", "enable")
    
    private val stringAdapter: JsonAdapter<String> = 
            moshi.adapter(String::class.java, emptySet(), "type")
    
    private val booleanAdapter: JsonAdapter<Boolean> = 
            moshi.adapter(Boolean::class.java, emptySet(), "enable")

    override fun fromJson(reader: JsonReader): LoginSetting {
        var type: String? = null
        var enable: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // For {"type":"x","enable":true} each branch runs once, and the result is
                // LoginSetting("x", true). An explicit null for either key throws unexpectedNull
                // immediately.
                0 -> type = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("type", "type", reader)
                1 -> enable = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("enable", "enable", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If either key never appeared, its missingProperty exception is thrown; with only
        // {"type":"x"}, the enable check fails.
        return LoginSetting(
            type = type ?: throw Util.missingProperty("type", "type", reader),
            enable = enable ?: throw Util.missingProperty("enable", "enable", reader)
        )
    }

    /**
     * Null input throws NullPointerException, so callers needing null output must wrap this
     * adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: LoginSetting?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("enable")
        booleanAdapter.toJson(writer, value.enable)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(LoginSetting)"
}
