/*
 * Reads and writes FullCorpData as a JSON object with two required keys, loginSetting and
 * corpInfo. fromJson collects each value into a local while keys arrive in any order and skips
 * unknown keys. It checks for absent keys only after the object ends. toJson writes both keys in a
 * fixed order. The JSON key loginSetting maps to the Kotlin property loginSettings, and error
 * messages name both.
 */
package com.ralravel.zavi.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * ClassName: FullCorpDataJsonAdapter
 * PackageName:com.ralravel.zavi.domain.model
 */
class FullCorpDataJsonAdapter(moshi: Moshi): JsonAdapter<FullCorpData>() {

    private val options: JsonReader.Options =
            JsonReader.Options.of("loginSetting", "corpInfo")
    
    /**
     * The element type is supplied through Types.newParameterizedType because List<LoginSetting>
     * loses its element type at runtime. Each element goes through the adapter Moshi provides for
     * LoginSetting.
     */
    private val listOfLoginSettingAdapter: JsonAdapter<List<LoginSetting>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, LoginSetting::class.java),
                    emptySet(), "loginSettings")
    
    private val corpInfoAdapter: JsonAdapter<CorpInfo> = 
            moshi.adapter(CorpInfo::class.java, emptySet(), "corpInfo")
    
    override fun fromJson(reader: JsonReader): FullCorpData {
        var loginSettings: List<LoginSetting>? = null
        var corpInfo: CorpInfo? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null list throws here, while an empty array [] is accepted as an
                // empty list.
                0 -> loginSettings = listOfLoginSettingAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("loginSettings", "loginSetting", reader)
                1 -> corpInfo = corpInfoAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("corpInfo", "corpInfo", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return FullCorpData(
            loginSettings = loginSettings
                    ?: throw Util.missingProperty("loginSettings", "loginSetting", reader),
            corpInfo = corpInfo ?: throw Util.missingProperty("corpInfo", "corpInfo", reader)
        )
    }

    /**
     * A null value is rejected instead of being written as JSON null.
     */
    override fun toJson(writer: JsonWriter, value: FullCorpData?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("loginSetting")
        listOfLoginSettingAdapter.toJson(writer, value.loginSettings)
        writer.name("corpInfo")
        corpInfoAdapter.toJson(writer, value.corpInfo)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(FullCorpData)"
}
