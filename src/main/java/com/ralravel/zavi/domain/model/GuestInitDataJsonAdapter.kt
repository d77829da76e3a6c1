/*
 * Moshi adapter for GuestInitData, whose JSON object has one meaningful key, appInfo, read through
 * the adapter Moshi provides for AppInfo. Other keys are skipped. An explicit null appInfo throws
 * during the loop, and a missing one throws once the object has closed.
 */
package com.ralravel.zavi.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * ClassName: GuestInitDataJsonAdapter
 * PackageName:com.ralravel.zavi.domain.model
 */
class GuestInitDataJsonAdapter(moshi: Moshi) : JsonAdapter<GuestInitData>()  {
    private val options: JsonReader.Options =
        JsonReader.Options.of("appInfo")

    private val appInfoAdapter: JsonAdapter<AppInfo> =
        moshi.adapter(AppInfo::class.java, emptySet(),
            "appInfo")

    override fun fromJson(reader: JsonReader): GuestInitData {
        var appInfo: AppInfo? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // With a single option, selectName returns 0 for appInfo and -1 for any other key.
                0 -> appInfo = appInfoAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("appInfo", "appInfo", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For {"other":1} the loop stores nothing, and this line throws missingProperty for
        // appInfo.
        return GuestInitData(
            appInfo = appInfo
                ?: throw Util.missingProperty("appInfo", "appInfo", reader)
        )
    }

    /**
     * Writes a one-key object; a null value must be handled by a nullSafe wrapper.
     */
    override fun toJson(writer: JsonWriter, value: GuestInitData?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("appInfo")
        appInfoAdapter.toJson(writer, value.appInfo)
        writer.endObject()
    }

    override fun toString(): String  = "GeneratedJsonAdapter(GuestInitData)"
}
