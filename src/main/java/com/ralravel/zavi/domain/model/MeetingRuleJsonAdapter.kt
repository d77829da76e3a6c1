/*
 * Moshi adapter mapping the JSON key host_force_login to MeetingRule.hostForceLogin, an Int. The
 * key is required: a JSON null throws while reading, and an absent key throws after the object
 * closes. Any other keys are skipped. toJson writes the single key back under its JSON name.
 */
package com.ralravel.zavi.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * ClassName: MeetingRuleJsonAdapter
 * PackageName:com.ralravel.zavi.domain.model
 */
class MeetingRuleJsonAdapter(moshi: Moshi): JsonAdapter<MeetingRule>() {

    private val options: JsonReader.Options =
        JsonReader.Options.of("host_force_login")

    /**
     * Int::class.java is the primitive int class, so Moshi supplies its int adapter. A value that
     * adapter cannot read as an int, such as 1.5, fails inside it.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(),
            "hostForceLogin")

    override fun fromJson(reader: JsonReader): MeetingRule {
        var hostForceLogin: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> hostForceLogin = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("hostForceLogin", "host_force_login",
                        reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For {"host_force_login":1,"x":2}, the x entry is skipped and the result is
        // MeetingRule(1).
        return MeetingRule(
            hostForceLogin = hostForceLogin
                ?: throw Util.missingProperty("hostForceLogin", "host_force_login",
                    reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: MeetingRule?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("host_force_login")
        intAdapter.toJson(writer, value.hostForceLogin)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(MeetingRule)"
}
