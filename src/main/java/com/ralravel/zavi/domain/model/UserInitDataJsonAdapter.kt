/*
 * Converts UserInitData to and from a JSON object with Moshi, handing each field to a nested
 * adapter that the constructor gets once from the Moshi instance. fromJson accepts keys in any
 * order by matching them against a fixed options table, and keeps the last value seen for each
 * key. It builds the object only after the closing brace, and fails if a required field is absent.
 * toJson writes the four fields in one fixed order, and the same key strings are used for reading
 * and writing.
 */
package com.ralravel.zavi.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UserInitDataJsonAdapter(moshi: Moshi) : JsonAdapter<UserInitData>() {
    /**
     * The position of each name here is the index that selectName returns, so the order must match
     * the when branches in fromJson: "appInfo" is 0 and "dkey" is 3. The JSON key is lowercase
     * "dkey", while the property is dKey.
     */
    private val options = JsonReader.Options.of(
        "appInfo",
        "profile",
        "corpInfo",
        "dkey"
    )

    private val appInfoAdapter = moshi.adapter<AppInfo>(
        AppInfo::class.java,
        emptySet(),
        "appInfo"
    )

    private val profileAdapter = moshi.adapter<Profile>(
        Profile::class.java,
        emptySet(),
        "profile"
    )

    /**
     * Only corpInfo uses a nullable adapter, so a JSON null or an absent key leaves it null
     * instead of throwing.
     */
    private val nullableCorpInfoAdapter = moshi.adapter<CorpInfo?>(
        CorpInfo::class.java,
        emptySet(),
        "corpInfo"
    )

    private val stringAdapter = moshi.adapter<String>(
        String::class.java,
        emptySet(),
        "dKey"
    )

    override fun fromJson(reader: JsonReader): UserInitData {
        // These locals start as null so that a key missing from the JSON can be detected after the
        // loop.
        var appInfo: AppInfo? = null
        var profile: Profile? = null
        var corpInfo: CorpInfo? = null
        var dKey: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null for a required field fails here with unexpectedNull,
                    // whereas a field that never appears fails later with missingProperty.
                    appInfo = appInfoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("appInfo", "appInfo", reader)
                }
                1 -> {
                    profile = profileAdapter.fromJson(reader) ?: throw Util.unexpectedNull("profile", "profile", reader)
                }
                2 -> {
                    corpInfo = nullableCorpInfoAdapter.fromJson(reader)
                }
                3 -> {
                    dKey = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dKey", "dkey", reader)
                }
                -1 -> {
                    // A key not in options, such as "extra", yields -1, and skipping both its name
                    // and its value keeps the reader positioned at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Required fields are checked only after endObject, so a missing one is reported once the
        // whole object has been read.
        return UserInitData(
            appInfo ?: throw Util.missingProperty("appInfo", "appInfo", reader),
            profile ?: throw Util.missingProperty("profile", "profile", reader),
            corpInfo,
            dKey ?: throw Util.missingProperty("dKey", "dkey", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: UserInitData?) {
        val v = value ?: throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("appInfo")
        appInfoAdapter.toJson(writer, v.appInfo)
        writer.name("profile")
        profileAdapter.toJson(writer, v.profile)
        writer.name("corpInfo")
        nullableCorpInfoAdapter.toJson(writer, v.corpInfo)
        writer.name("dkey")
        stringAdapter.toJson(writer, v.dKey)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(UserInitData)"
}
