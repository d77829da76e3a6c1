/*
 * Converts CallStatsModel to and from a JSON object whose keys are "callQuality" and "partners".
 * fromJson reads the keys in any order and skips unknown ones. It records in a bit mask whether
 * callQuality appeared, then builds the model through the Kotlin default-arguments constructor, so
 * an absent callQuality takes the class default. toJson always writes both keys. constructorRef
 * caches the reflective constructor lookup across calls.
 */
package com.ralravel.zavi.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.Types
import java.lang.reflect.Constructor

class CallStatsModelJsonAdapter(moshi: Moshi) : JsonAdapter<CallStatsModel>() {
    @Volatile
    @JvmField
    var constructorRef: Constructor<CallStatsModel>? = null

    /**
     * selectName returns 0 for "callQuality", 1 for "partners" and -1 for any other key.
     */
    @JvmField
    val options: JsonReader.Options = JsonReader.Options.of("callQuality", "partners")

    /**
     * Maps the JSON key "callQuality" onto the Kotlin property currentPeerQuality, for both
     * reading and writing.
     */
    @JvmField
    val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet<Annotation>(), "currentPeerQuality")

    @JvmField
    val listOfPartnerQualityAdapter: JsonAdapter<List<PartnerQuality>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, PartnerQuality::class.java), emptySet<Annotation>(), "partners")

    override fun toString() = "GeneratedJsonAdapter(CallStatsModel)"

    override fun fromJson(reader: JsonReader): CallStatsModel {
        // The 0 is only a placeholder: if the key is absent, bit 0 of mask0 stays set and the
        // constructor substitutes the property's declared default.
        var currentPeerQuality: Int? = 0
        var partners: List<PartnerQuality>? = null
        // All bits set means every defaultable parameter is treated as missing; after reading
        // callQuality, -1 and 0xfffffffe gives -2.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    currentPeerQuality = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("currentPeerQuality",
                        "callQuality", reader)
                    // Clearing bit 0 tells the default constructor that callQuality was read.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                // An explicit JSON null throws here, while an absent "partners" key fails later
                // with missingProperty during construction.
                1 -> partners = listOfPartnerQualityAdapter.fromJson(reader) ?: throw Util.unexpectedNull("partners",
                    "partners", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The looked-up signature is (Int, List, Int mask, marker), which is the shape of the
        // default-arguments constructor.
        val localConstructor: Constructor<CallStatsModel> = this.constructorRef
            ?: CallStatsModel::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType, List::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        return localConstructor.newInstance(
            currentPeerQuality,
            partners ?: throw Util.missingProperty("partners", "partners", reader),
            mask0,
            null
        )
    }

    /**
     * Null input is rejected rather than written as JSON null, and both fields are always emitted.
     */
    override fun toJson(writer: JsonWriter, value: CallStatsModel?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("callQuality")
        intAdapter.toJson(writer, value.currentPeerQuality)
        writer.name("partners")
        listOfPartnerQualityAdapter.toJson(writer, value.partners)
        writer.endObject()
    }
}
