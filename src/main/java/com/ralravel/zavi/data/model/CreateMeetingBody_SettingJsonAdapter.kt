/*
 * Converts CreateMeetingBody.Setting to and from a JSON object of seven required integer keys
 * whose names equal the property names. fromJson streams the object once, storing each recognised
 * value in its own nullable local. After endObject it checks the locals in declaration order,
 * throwing for the first one absent, and otherwise builds the Setting. toJson writes all seven
 * keys in that same order. A single Int adapter is shared by every field, and
 * CreateMeetingBodyJsonAdapter reaches this class through Moshi when it reads or writes the
 * "setting" key.
 */
package com.ralravel.zavi.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CreateMeetingBody_SettingJsonAdapter(moshi: Moshi) : JsonAdapter<CreateMeetingBody.Setting>() {
    /**
     * List position is the index selectName returns: hostVideoOn 0 up to requireLogin 6. Inserting
     * a key in the middle shifts every later branch in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "hostVideoOn",
        "hostAudioOn",
        "memberVideoOn",
        "memberAudioOn",
        "joinNoHost",
        "enableWaiting",
        "requireLogin"
    )

    /**
     * The "hostVideoOn" argument only labels this lookup; the same adapter reads and writes all
     * seven fields.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet<Annotation>(), "hostVideoOn")

    override fun toString(): String = "GeneratedJsonAdapter(CreateMeetingBody.Setting)"

    override fun fromJson(reader: JsonReader): CreateMeetingBody.Setting {
        var hostVideoOn: Int? = null
        var hostAudioOn: Int? = null
        var memberVideoOn: Int? = null
        var memberAudioOn: Int? = null
        var joinNoHost: Int? = null
        var enableWaiting: Int? = null
        var requireLogin: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // The nested checks peel off 0 through 5 in turn. Whatever reaches the innermost test
            // is 6, so each recognised key lands in exactly one branch.
            val index = reader.selectName(this.options)
            if (index != -1) {
                if (index != 0) {
                    if (index != 1) {
                        if (index != 2) {
                            if (index != 3) {
                                if (index != 4) {
                                    if (index != 5) {
                                        if (index == 6) {
                                            // A key present with a JSON null throws right away,
                                            // naming the field; it is not treated as missing.
                                            requireLogin = intAdapter.fromJson(reader)
                                            if (requireLogin == null) {
                                                throw Util.unexpectedNull("requireLogin", "requireLogin", reader)
                                            }
                                        }
                                    } else {
                                        enableWaiting = intAdapter.fromJson(reader)
                                        if (enableWaiting == null) {
                                            throw Util.unexpectedNull("enableWaiting", "enableWaiting", reader)
                                        }
                                    }
                                } else {
                                    joinNoHost = intAdapter.fromJson(reader)
                                    if (joinNoHost == null) {
                                        throw Util.unexpectedNull("joinNoHost", "joinNoHost", reader)
                                    }
                                }
                            } else {
                                memberAudioOn = intAdapter.fromJson(reader)
                                if (memberAudioOn == null) {
                                    throw Util.unexpectedNull("memberAudioOn", "memberAudioOn", reader)
                                }
                            }
                        } else {
                            memberVideoOn = intAdapter.fromJson(reader)
                            if (memberVideoOn == null) {
                                throw Util.unexpectedNull("memberVideoOn", "memberVideoOn", reader)
                            }
                        }
                    } else {
                        hostAudioOn = intAdapter.fromJson(reader)
                        if (hostAudioOn == null) {
                            throw Util.unexpectedNull("hostAudioOn", "hostAudioOn", reader)
                        }
                    }
                } else {
                    hostVideoOn = intAdapter.fromJson(reader)
                    if (hostVideoOn == null) {
                        throw Util.unexpectedNull("hostVideoOn", "hostVideoOn", reader)
                    }
                }
            } else {
                // Unknown property: skip it
                reader.skipName()
                // Extra keys the server may add are discarded with their values, so unexpected
                // input is tolerated rather than rejected.
                reader.skipValue()
            }
        }
        reader.endObject()
        // Only the first missing field is reported. For example,
        // {"hostVideoOn":1,"hostAudioOn":1,"memberVideoOn":0,"memberAudioOn":0,"enableWaiting":1}
        // passes the first four checks and fails on joinNoHost, even though requireLogin is also
        // absent.
        when {
            hostVideoOn == null -> throw Util.missingProperty("hostVideoOn", "hostVideoOn", reader)
            hostAudioOn == null -> throw Util.missingProperty("hostAudioOn", "hostAudioOn", reader)
            memberVideoOn == null -> throw Util.missingProperty("memberVideoOn", "memberVideoOn", reader)
            memberAudioOn == null -> throw Util.missingProperty("memberAudioOn", "memberAudioOn", reader)
            joinNoHost == null -> throw Util.missingProperty("joinNoHost", "joinNoHost", reader)
            enableWaiting == null -> throw Util.missingProperty("enableWaiting", "enableWaiting", reader)
            // The last check is inverted to return on success. The preceding branches have already
            // proven the other six non-null, so all seven can be passed straight into the
            // constructor.
            requireLogin != null -> {
                return CreateMeetingBody.Setting(
                    hostVideoOn,
                    hostAudioOn,
                    memberVideoOn,
                    memberAudioOn,
                    joinNoHost,
                    enableWaiting,
                    requireLogin
                )
            }
            else -> throw Util.missingProperty("requireLogin", "requireLogin", reader)
        }
    }


    /**
     * Field order here matches the options table. A value written by this method reads back with
     * every key matched and no skipping.
     */
    override fun toJson(writer: JsonWriter, setting: CreateMeetingBody.Setting?) {
        if (setting != null) {
            writer.beginObject()
            writer.name("hostVideoOn")
            this.intAdapter.toJson(writer, setting.hostVideoOn)
            writer.name("hostAudioOn")
            this.intAdapter.toJson(writer, setting.hostAudioOn)
            writer.name("memberVideoOn")
            this.intAdapter.toJson(writer, setting.memberVideoOn)
            writer.name("memberAudioOn")
            this.intAdapter.toJson(writer, setting.memberAudioOn)
            writer.name("joinNoHost")
            this.intAdapter.toJson(writer, setting.joinNoHost)
            writer.name("enableWaiting")
            this.intAdapter.toJson(writer, setting.enableWaiting)
            writer.name("requireLogin")
            this.intAdapter.toJson(writer, setting.requireLogin)
            writer.endObject()
            return
        }
        // A null Setting cannot be written directly. The enclosing body's adapter always passes
        // its non-null setting property, so this arises only for direct callers.
        throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
}
