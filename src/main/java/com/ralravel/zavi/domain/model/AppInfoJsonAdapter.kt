/*
 * Converts AppInfo to and from a JSON object with seven keys, handing each value to a Moshi
 * adapter for its type. fromJson reads the keys in any order into nullable locals and builds
 * AppInfo only after the object closes, so every key must be present with a non-null value. toJson
 * writes the same seven keys in a fixed order, so fromJson can read its output back. The per-type
 * adapters are looked up once, when the adapter is constructed, and reused for every call.
 */
package com.ralravel.zavi.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 [JsonAdapter] được sinh tự động cho [AppInfo].
 */
public class AppInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AppInfo>() {
    /**
     * Names are matched by position: selectName returns an index into this list, and the when
     * branches in fromJson depend on that order, so adding or reordering a name shifts the meaning
     * of every branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("checkUpdate", "forceUpdateMess", "appLink", "updateTimeSec", "apiMap", "setting", "uLvl")

    /**
     * Shared by both checkUpdate and uLvl.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "checkUpdate")

    /**
     * Shared by both forceUpdateMess and appLink.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "forceUpdateMess")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "updateTimeSec")

    private val apiMapAdapter: JsonAdapter<ApiMap> = moshi.adapter(ApiMap::class.java, emptySet(), "apiMap")

    private val settingAdapter: JsonAdapter<Setting> = moshi.adapter(Setting::class.java, emptySet(), "setting")

    override fun toString(): String = "GeneratedJsonAdapter(AppInfo)"

    override fun fromJson(reader: JsonReader): AppInfo {
        reader.beginObject()
        var checkUpdate: Int? = null
        var forceUpdateMess: String? = null
        var appLink: String? = null
        var updateTimeSec: Long? = null
        var apiMap: ApiMap? = null
        var setting: Setting? = null
        var uLvl: Int? = null
        // If a key appears twice, its last value wins, because each branch just overwrites the
        // local.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A key that is present with a null value fails at once, with an error that
                    // names the property and the reader's path; it is not treated as absent.
                    checkUpdate = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("checkUpdate",
                            "checkUpdate", reader)
                }
                1 -> forceUpdateMess = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("forceUpdateMess",
                        "forceUpdateMess", reader)
                2 -> appLink = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("appLink", "appLink", reader)
                3 -> updateTimeSec = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("updateTimeSec", "updateTimeSec",
                        reader)
                4 -> apiMap = apiMapAdapter.fromJson(reader) ?: throw Util.unexpectedNull("apiMap", "apiMap",
                        reader)
                5 -> setting = settingAdapter.fromJson(reader) ?: throw Util.unexpectedNull("setting", "setting",
                        reader)
                6 -> uLvl = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uLvl", "uLvl", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Required values are checked only here, after the whole object has been read, in argument
        // order; for example, input {"checkUpdate":1} fails on forceUpdateMess, the first missing
        // argument, and the later missing keys are never reported.
        return AppInfo(
            checkUpdate = checkUpdate ?: throw Util.missingProperty("checkUpdate", "checkUpdate", reader),
            forceUpdateMess = forceUpdateMess ?: throw Util.missingProperty("forceUpdateMess",
                    "forceUpdateMess", reader),
            appLink = appLink ?: throw Util.missingProperty("appLink", "appLink", reader),
            updateTimeSec = updateTimeSec ?: throw Util.missingProperty("updateTimeSec", "updateTimeSec",
                    reader),
            apiMap = apiMap ?: throw Util.missingProperty("apiMap", "apiMap", reader),
            setting = setting ?: throw Util.missingProperty("setting", "setting", reader),
            uLvl = uLvl ?: throw Util.missingProperty("uLvl", "uLvl", reader)
        )
    }

    override fun toJson(writer: JsonWriter, `value`: AppInfo?) {
        if (`value` == null) {
            // Rejecting null here keeps the output a JSON object; to write null, callers must use
            // the nullSafe wrapper that the message names.
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("checkUpdate")
        intAdapter.toJson(writer, `value`.checkUpdate)
        writer.name("forceUpdateMess")
        stringAdapter.toJson(writer, `value`.forceUpdateMess)
        writer.name("appLink")
        stringAdapter.toJson(writer, `value`.appLink)
        writer.name("updateTimeSec")
        longAdapter.toJson(writer, `value`.updateTimeSec)
        writer.name("apiMap")
        apiMapAdapter.toJson(writer, `value`.apiMap)
        writer.name("setting")
        settingAdapter.toJson(writer, `value`.setting)
        writer.name("uLvl")
        intAdapter.toJson(writer, `value`.uLvl)
        writer.endObject()
    }
}
