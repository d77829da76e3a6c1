/*
 * Converts Meeting objects to and from JSON objects with Moshi. fromJson reads keys in any order
 * into nullable locals, matching each key by its index in options. It then builds a Meeting
 * through a cached reflective constructor that also takes a bitmask saying which parameters keep
 * their Kotlin default values. Required fields must be present and non-null, while creator and
 * token may be left out. toJson writes all thirteen keys back in a fixed order with the same child
 * adapters, which all come from the Moshi instance passed in.
 */
package com.ralravel.zavi.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MeetingJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Meeting>() {
    /**
     * Order matters: selectName returns a key's position in this list, and the when branches in
     * fromJson match those positions, so inserting a name shifts every later branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "password", "startTime", "endTime", "repeat", "setting", "shareLink", "owner", "creator", "ended", "locked", "token")

    /**
     * One String adapter serves id, name, password, shareLink and token; the Long and Boolean
     * adapters below likewise serve every field of their type.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "startTime")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "repeat")

    private val settingAdapter: JsonAdapter<Meeting.Setting> = moshi.adapter(Meeting.Setting::class.java, emptySet(), "setting")

    private val ownerAdapter: JsonAdapter<Owner> = moshi.adapter(Owner::class.java, emptySet(), "owner")

    /**
     * Typed Creator? so that a JSON null for creator becomes a null value instead of an error.
     */
    private val nullableCreatorAdapter: JsonAdapter<Creator?> = moshi.adapter(Creator::class.java, emptySet(), "creator")

    /**
     * Filled on the first fromJson call and reused afterwards; Volatile makes the stored reference
     * visible to other threads, and concurrent first calls that each look it up find the same
     * constructor.
     */
    @Volatile
    private var constructorRef: Constructor<Meeting>? = null

    override fun toString(): String = "GeneratedJsonAdapter(Meeting)"

    override fun fromJson(reader: JsonReader): Meeting {
        // A set bit means the constructor uses the default value for that parameter
        var mask0 = -1
        reader.beginObject()
        // Locals start null so an absent key can be told from a read one; a repeated key
        // overwrites the earlier value, so the last occurrence wins.
        var id: String? = null
        var name: String? = null
        var password: String? = null
        var startTime: Long? = null
        var endTime: Long? = null
        var repeat: Boolean? = null
        var setting: Meeting.Setting? = null
        var shareLink: String? = null
        var owner: Owner? = null
        var creator: Creator? = null
        var ended: Boolean? = null
        var locked: Boolean? = null
        var token: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown keys are skipped along with their whole value, nested objects
                    // included, so extra fields do not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                // For required fields an explicit JSON null throws here at once, while a missing
                // key is only caught after the loop by missingProperty.
                0 -> id = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> name = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                2 -> password = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("password", "password",
                        reader)
                3 -> startTime = this.longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("startTime",
                        "startTime", reader)
                4 -> endTime = this.longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("endTime", "endTime",
                        reader)
                5 -> repeat = this.booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("repeat", "repeat",
                        reader)
                6 -> setting = this.settingAdapter.fromJson(reader) ?: throw Util.unexpectedNull("setting", "setting",
                        reader)
                7 -> shareLink = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("shareLink",
                        "shareLink", reader)
                8 -> owner = this.ownerAdapter.fromJson(reader) ?: throw Util.unexpectedNull("owner", "owner", reader)
                9 -> {
                    creator = this.nullableCreatorAdapter.fromJson(reader)
                    // Clears bit 9 (0x200), the bit of creator, the tenth parameter, so the read
                    // value is used even when it is null; if the key never appears the bit stays
                    // set and the default applies.
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                10 -> ended = this.booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ended", "ended",
                        reader)
                11 -> locked = this.booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("locked", "locked",
                        reader)
                12 -> {
                    token = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("token", "token",
                            reader)
                    // Clears bit 12 (0x1000) for token. Example: JSON with creator but no token
                    // leaves mask0 at 0xfffffdff, so only token falls back to its default.
                    mask0 = mask0 and 0xffffefff.toInt()
                }
            }
        }
        reader.endObject()
        // Kotlin's default-arguments constructor takes the thirteen values, then the Int mask and
        // a marker argument; these parameter types must match Meeting's exactly or
        // getDeclaredConstructor throws.
        val localConstructor: Constructor<Meeting> = this.constructorRef
            ?: Meeting::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                Long::class.java,
                Long::class.java,
                Boolean::class.java,
                Meeting.Setting::class.java,
                String::class.java,
                Owner::class.java,
                Creator::class.java,
                Boolean::class.java,
                Boolean::class.java,
                String::class.java,
                Int::class.java,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // Where a mask bit is still set, the passed value (null here for creator or token) is
        // ignored in favour of the default; the final null fills the marker parameter.
        return localConstructor.newInstance(
            id ?: throw Util.missingProperty("id", "id", reader),
            name ?: throw Util.missingProperty("name", "name", reader),
            password ?: throw Util.missingProperty("password", "password", reader),
            startTime ?: throw Util.missingProperty("startTime", "startTime", reader),
            endTime ?: throw Util.missingProperty("endTime", "endTime", reader),
            repeat ?: throw Util.missingProperty("repeat", "repeat", reader),
            setting ?: throw Util.missingProperty("setting", "setting", reader),
            shareLink ?: throw Util.missingProperty("shareLink", "shareLink", reader),
            owner ?: throw Util.missingProperty("owner", "owner", reader),
            creator,
            ended ?: throw Util.missingProperty("ended", "ended", reader),
            locked ?: throw Util.missingProperty("locked", "locked", reader),
            token,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: Meeting?) {
        // Null is refused rather than written; callers that need it wrap this adapter with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        this.stringAdapter.toJson(writer, value.id)
        writer.name("name")
        this.stringAdapter.toJson(writer, value.name)
        writer.name("password")
        this.stringAdapter.toJson(writer, value.password)
        writer.name("startTime")
        this.longAdapter.toJson(writer, value.startTime)
        writer.name("endTime")
        this.longAdapter.toJson(writer, value.endTime)
        writer.name("repeat")
        this.booleanAdapter.toJson(writer, value.repeat)
        writer.name("setting")
        this.settingAdapter.toJson(writer, value.setting)
        writer.name("shareLink")
        this.stringAdapter.toJson(writer, value.shareLink)
        writer.name("owner")
        this.ownerAdapter.toJson(writer, value.owner)
        writer.name("creator")
        // creator may be null, so it goes through the nullable adapter; its key is written either
        // way.
        this.nullableCreatorAdapter.toJson(writer, value.creator)
        writer.name("ended")
        this.booleanAdapter.toJson(writer, value.ended)
        writer.name("locked")
        this.booleanAdapter.toJson(writer, value.locked)
        writer.name("token")
        this.stringAdapter.toJson(writer, value.token)
        writer.endObject()
    }
}
