/*
 * Reads and writes Enterprise as a JSON object with a loginSetting array and a corpInfo object. It
 * hands each list element and the nested object to adapters that the Moshi instance resolves for
 * LoginSetting and CorpInfo. Both keys are required and non-null, and an empty array still counts
 * as present.
 */
package com.ralravel.zavi.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * GeneratedJsonAdapter for [Enterprise].
 */
class EnterpriseJsonAdapter(moshi: Moshi) : JsonAdapter<Enterprise>() {
    private val options: JsonReader.Options = JsonReader.Options.of("loginSetting", "corpInfo")
    /**
     * Types.newParameterizedType builds List<LoginSetting> at runtime, because a class literal
     * alone would lose the element type.
     */
    private val listOfLoginSettingAdapter: JsonAdapter<List<LoginSetting>> = moshi.adapter(Types.newParameterizedType(List::class.java, LoginSetting::class.java), emptySet(), "loginSetting")
    private val corpInfoAdapter: JsonAdapter<CorpInfo> = moshi.adapter(CorpInfo::class.java, emptySet(), "corpInfo")

    override fun fromJson(reader: JsonReader): Enterprise {
        reader.beginObject()
        var loginSetting: List<LoginSetting>? = null
        var corpInfo: CorpInfo? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Errors raised inside the list or nested adapter propagate unchanged; this line
                // rejects only an explicit null for the whole value.
                0 -> loginSetting = listOfLoginSettingAdapter.fromJson(reader) ?: throw Util.unexpectedNull("loginSetting", "loginSetting", reader)
                1 -> corpInfo = corpInfoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("corpInfo", "corpInfo", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // An object lacking corpInfo fails here, after the whole object has been consumed, not at
        // the point where the key would have appeared.
        return Enterprise(
            loginSetting = loginSetting ?: throw Util.missingProperty("loginSetting", "loginSetting", reader),
            corpInfo = corpInfo ?: throw Util.missingProperty("corpInfo", "corpInfo", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: Enterprise?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("loginSetting")
        listOfLoginSettingAdapter.toJson(writer, value.loginSetting)
        writer.name("corpInfo")
        corpInfoAdapter.toJson(writer, value.corpInfo)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(Enterprise)"
}
