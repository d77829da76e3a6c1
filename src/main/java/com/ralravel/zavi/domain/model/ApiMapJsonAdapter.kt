/*
 * Reads and writes ApiMap as a JSON object with keys core and login, both handled by one
 * List<String> adapter. Unknown keys are skipped. A null list throws as soon as it is read, and a
 * missing list throws once the object closes.
 */
package com.ralravel.zavi.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ApiMapJsonAdapter(moshi: Moshi) : JsonAdapter<ApiMap>() {

    /**
     * Index 0 is core and 1 is login, matching the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("core", "login")

    /**
     * Built from a parameterized List<String> type so Moshi knows the element type of the list.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "core")

    override fun fromJson(reader: JsonReader): ApiMap {
        var core: List<String>? = null
        var login: List<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                    continue
                }
                // An empty JSON array is accepted and gives an empty list; only an explicit null
                // throws.
                0 -> core = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("core", "core", reader)
                1 -> login = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("login", "login", reader)
            }
        }
        reader.endObject()
        return ApiMap(
            core = core ?: throw Util.missingProperty("core", "core", reader),
            login = login ?: throw Util.missingProperty("login", "login", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ApiMap?) {
        // Writes core before login; a null ApiMap throws instead of producing JSON null.
        val nonNullValue = value ?: throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("core")
        listOfStringAdapter.toJson(writer, nonNullValue.core)

        writer.name("login")
        listOfStringAdapter.toJson(writer, nonNullValue.login)

        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ApiMap)"
}
