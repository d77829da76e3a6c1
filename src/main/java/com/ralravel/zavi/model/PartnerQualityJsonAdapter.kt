/*
 * Reads and writes PartnerQuality as a JSON object with a required int id and an optional int
 * callQuality. fromJson collects the values in locals and records in mask0 which defaulted
 * parameters were supplied. It then builds the object through the class's synthetic defaults
 * constructor, which is found by reflection once and cached in constructorRef. toJson always
 * writes both keys.
 */
package com.ralravel.zavi.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PartnerQualityJsonAdapter(moshi: Moshi) : JsonAdapter<PartnerQuality>() {
    /**
     * Volatile, so a constructor stored by one thread is visible to the others. Two threads may
     * each look it up and store an equivalent instance.
     */
    @Volatile
    private var constructorRef: Constructor<PartnerQuality>? = null

    val options: JsonReader.Options = JsonReader.Options.of("id", "callQuality")
    val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "id")

    override fun toString(): String {
        return "GeneratedJsonAdapter(PartnerQuality)"
    }

    override fun fromJson(reader: JsonReader): PartnerQuality {
        var id: Int? = null
        // Only a placeholder: when callQuality is absent, its mask bit stays set and the
        // constructor uses the declared default instead of this value.
        var callQuality = 0
        reader.beginObject()
        // -1 sets every bit, so each defaulted parameter uses its default until its key is read.
        // Reading callQuality turns -1 into -3.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    id = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("id", "id",
                                reader)
                }

                1 -> {
                    callQuality = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("callQuality",
                                "callQuality", reader)
                    // clear bit 1: callQuality was read, so its default value is not applied
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
            }
        }
        reader.endObject()
        // the synthetic constructor taking the default-value mask and marker
        val localConstructor: Constructor<PartnerQuality> = this.constructorRef
                ?: PartnerQuality::class.java.getDeclaredConstructor(
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
        // Arguments follow the declared parameter order, then the mask and a null marker. For
        // {"id":7}, mask0 stays -1 and the result is PartnerQuality(7, 0). For
        // {"id":7,"callQuality":3}, -3 is passed and the 3 is kept.
        return localConstructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                callQuality,
                mask0,
                null
        )
    }

    override fun toJson(writer: JsonWriter, value: PartnerQuality?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.name("callQuality")
        intAdapter.toJson(writer, value.callQuality)
        writer.endObject()
    }
}
