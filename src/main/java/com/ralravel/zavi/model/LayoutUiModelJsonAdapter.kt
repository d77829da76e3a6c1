/*
 * Converts LayoutUiModel to and from a JSON object for Moshi. Reading matches each key against a
 * prebuilt option table, stores the value in a nullable local, and then builds the model, so all
 * four fields must be present and non-null. Unknown keys are skipped. Writing emits the four
 * fields in declaration order through the same Int adapter.
 */
package com.ralravel.zavi.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LayoutUiModelJsonAdapter(moshi: Moshi) : JsonAdapter<LayoutUiModel>() {
    /**
     * The order of these names sets the index that selectName returns: 0 is gridMaxUser, through 3
     * for gridMaxRow.
     */
    private val options = JsonReader.Options.of("gridMaxUser", "gridMaxUserHigh",
        "gridMaxUserMedium", "gridMaxRow")

    private val intAdapter = moshi.adapter<Int>(Int::class.java, emptySet(), "gridMaxUser")

    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("LayoutUiModel").append(')')
    }

    override fun fromJson(reader: JsonReader): LayoutUiModel {
        var gridMaxUser: Int? = null
        var gridMaxUserHigh: Int? = null
        var gridMaxUserMedium: Int? = null
        var gridMaxRow: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null throws here. An absent key only leaves the local null
                // until the check after endObject.
                0 -> gridMaxUser = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("gridMaxUser",
                    "gridMaxUser", reader)
                1 -> gridMaxUserHigh = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("gridMaxUserHigh",
                    "gridMaxUserHigh", reader)
                2 -> gridMaxUserMedium = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("gridMaxUserMedium",
                    "gridMaxUserMedium", reader)
                3 -> gridMaxRow = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("gridMaxRow",
                    "gridMaxRow", reader)
                -1 -> {
                    // A key not found in options returns -1. Skipping both its name and its value
                    // lets extra fields pass without error.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A local that is still null means its key never appeared, which throws missingProperty.
        // If a key is repeated, the last value wins.
        return LayoutUiModel(
            gridMaxUser = gridMaxUser ?: throw Util.missingProperty("gridMaxUser", "gridMaxUser", reader),
            gridMaxUserHigh = gridMaxUserHigh ?: throw Util.missingProperty("gridMaxUserHigh", "gridMaxUserHigh",
                reader),
            gridMaxUserMedium = gridMaxUserMedium ?: throw Util.missingProperty("gridMaxUserMedium", "gridMaxUserMedium",
                reader),
            gridMaxRow = gridMaxRow ?: throw Util.missingProperty("gridMaxRow", "gridMaxRow", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: LayoutUiModel?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("gridMaxUser")
        intAdapter.toJson(writer, value.gridMaxUser)
        writer.name("gridMaxUserHigh")
        intAdapter.toJson(writer, value.gridMaxUserHigh)
        writer.name("gridMaxUserMedium")
        intAdapter.toJson(writer, value.gridMaxUserMedium)
        writer.name("gridMaxRow")
        intAdapter.toJson(writer, value.gridMaxRow)
        writer.endObject()
    }
}
