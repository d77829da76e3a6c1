/*
 * Converts JoinMeetingBody to and from a JSON object with eight keys, sending every text field
 * through one String adapter and both mute flags through one Boolean adapter. Reading gathers
 * values into locals and requires the six keys other than captcha_token and captcha. It then
 * builds the object through a reflected, defaults-aware constructor that is cached in
 * constructorRef, and a bitmask tells that constructor which captcha parameters were absent.
 * Writing emits all eight keys in a fixed order.
 */
package com.ralravel.zavi.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class JoinMeetingBodyJsonAdapter(moshi: Moshi) : JsonAdapter<JoinMeetingBody>() {

    /**
     * Order matters: selectName returns an index into this list and the when branches in fromJson
     * rely on it, so index 1 ("pw") fills password and index 6 ("captcha_token") fills
     * captchaToken.
     */
    val options: JsonReader.Options = JsonReader.Options.of("id", "pw", "token", "muteVideo", "muteAudio",
            "customName", "captcha_token", "captcha")

    val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "id")

    val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.javaPrimitiveType!!, emptySet(), "muteVideo")

    @Volatile
    var constructorRef: Constructor<JoinMeetingBody>? = null

    override fun toString(): String = "GeneratedJsonAdapter(JoinMeetingBody)"

    override fun fromJson(reader: JsonReader): JoinMeetingBody {
        reader.beginObject()
        var id: String?  = null
        var password: String?  = null
        var token: String?  = null
        var muteVideo: Boolean?  = null
        var muteAudio: Boolean?  = null
        var customName: String?  = null
        var captchaToken: String? = null
        var captcha: String?  = null
        // Starts with every bit set. Bit 6 (0x40) and bit 7 (0x80) stand for the captchaToken and
        // captcha parameters and are cleared only when those keys are read. For example, with only
        // captcha_token present, -1 and 0xffffffbf gives 0xffffffbf, so bit 7 stays set and the
        // constructor uses the default for captcha.
        var mask: Int = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra keys don't
                    // fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                // A key that is present with a JSON null value throws at once; if a key repeats,
                // its last value is kept.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> password = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("password", "pw", reader)
                2 -> token = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("token", "token", reader)
                3 -> muteVideo = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("muteVideo", "muteVideo", reader)
                4 -> muteAudio = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("muteAudio", "muteAudio", reader)
                5 -> customName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("customName", "customName", reader)
                6 -> {
                    captchaToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("captchaToken", "captcha_token", reader)
                    mask = mask and 0xffffffbf.toInt()
                }
                7 -> {
                    captcha = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("captcha", "captcha", reader)
                    mask = mask and 0xffffff7f.toInt()
                }
            }
        }
        reader.endObject()
        // The signature is the eight properties followed by an Int mask and a marker parameter,
        // which is the form Kotlin uses for a constructor that applies default values.
        val localConstructor: Constructor<JoinMeetingBody> = this.constructorRef ?: JoinMeetingBody::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                String::class.java, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                String::class.java, String::class.java,String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // Missing required keys are detected only here, after the whole object has been consumed.
        // The captcha locals may still be null, and the mask decides whether their defaults
        // replace them.
        return localConstructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                password ?: throw Util.missingProperty("password", "pw", reader),
                token ?: throw Util.missingProperty("token", "token", reader),
                muteVideo ?: throw Util.missingProperty("muteVideo", "muteVideo", reader),
                muteAudio ?: throw Util.missingProperty("muteAudio", "muteAudio", reader),
                customName ?: throw Util.missingProperty("customName", "customName", reader),
                captchaToken,
                captcha,
                mask,
                null)
    }

    override fun toJson(writer: JsonWriter, value_: JoinMeetingBody?) {
        // Null input is rejected rather than written as JSON null.
        value_ ?: throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("pw")
        stringAdapter.toJson(writer, value_.password)
        writer.name("token")
        stringAdapter.toJson(writer, value_.token)
        writer.name("muteVideo")
        booleanAdapter.toJson(writer, value_.muteVideo)
        writer.name("muteAudio")
        booleanAdapter.toJson(writer, value_.muteAudio)
        writer.name("customName")
        stringAdapter.toJson(writer, value_.customName)
        // Both captcha keys are always written, even though fromJson treats them as optional.
        writer.name("captcha_token")
        stringAdapter.toJson(writer, value_.captchaToken)
        writer.name("captcha")
        stringAdapter.toJson(writer, value_.captcha)
        writer.endObject()
    }
}
