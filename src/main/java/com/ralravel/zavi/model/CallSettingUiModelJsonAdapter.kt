/*
 * Converts CallSettingUiModel to and from JSON with Moshi, using one delegate adapter per field
 * type, each looked up once when this adapter is built. Reading walks the object and matches each
 * name against a fixed option table by index. Each value is kept in a nullable local, and after
 * the object closes every field is checked for presence before the model is built. Writing emits
 * all eight fields in a fixed order. A JSON null or a missing key for any field makes reading
 * throw, so every field is required.
 */
package com.ralravel.zavi.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.Types

class CallSettingUiModelJsonAdapter(moshi: Moshi) : JsonAdapter<CallSettingUiModel>() {
    /**
     * selectName returns an index into this list, so the cases 0 to 7 in fromJson must follow this
     * exact order; reordering the names alone would put values into the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("session", "peerId", "servers", "zrtcConfig", "histogramLog", "debugLog", "logApi", "layout")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "session")
    /**
     * Looked up for the primitive int type; fromJson still checks its result for null.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType, emptySet(), "peerId")
    private val listOfServerUiModelAdapter: JsonAdapter<List<ServerUiModel>> = moshi.adapter<List<ServerUiModel>>(Types.newParameterizedType(List::class.java, ServerUiModel::class.java), emptySet(), "servers")
    /**
     * Values typed as Any go through Moshi's general object adapter, which yields maps, lists,
     * strings, booleans and doubles, so a config entry "fps": 30 comes back as 30.0.
     */
    private val mapOfStringAnyAdapter: JsonAdapter<Map<String,Any>> = moshi.adapter<Map<String, Any>>(Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java), emptySet(), "zrtcConfig")
    /**
     * This one adapter serves both histogramLog and debugLog.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.javaPrimitiveType, emptySet(), "histogramLog")
    private val logApiUiModelAdapter: JsonAdapter<LogApiUiModel> = moshi.adapter<LogApiUiModel>(LogApiUiModel::class.java, emptySet(), "logApi")
    private val layoutUiModelAdapter: JsonAdapter<LayoutUiModel> = moshi.adapter<LayoutUiModel>(LayoutUiModel::class.java, emptySet(), "layout")

    override fun toString(): String {
        return "GeneratedJsonAdapter(CallSettingUiModel)"
    }

    override fun fromJson(reader: JsonReader): CallSettingUiModel {
        var session: String? = null
        var peerId: Int? = null
        var servers: List<ServerUiModel>? = null
        var zrtcConfig: Map<String, Any>? = null
        var histogramLog: Boolean? = null
        var debugLog: Boolean? = null
        var logApi: LogApiUiModel? = null
        var layout: LayoutUiModel? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Each case just assigns, so when a key appears twice the later value replaces the
            // earlier one.
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    session = this.stringAdapter.fromJson(reader)
                    // An explicit JSON null is rejected here at once, as distinct from a key that
                    // is absent, which is caught after endObject.
                    if (session == null) {
                        throw Util.unexpectedNull(
                            "session",
                            "session",
                            reader
                        )
                    }
                }
                1 -> {
                    peerId = this.intAdapter.fromJson(reader)
                    if (peerId == null) {
                        throw Util.unexpectedNull(
                            "peerId",
                            "peerId",
                            reader
                        )
                    }
                }
                2 -> {
                    servers =
                        this.listOfServerUiModelAdapter.fromJson(reader)
                    if (servers == null) {
                        throw Util.unexpectedNull(
                            "servers",
                            "servers",
                            reader
                        )
                    }
                }
                3 -> {
                    zrtcConfig =
                        this.mapOfStringAnyAdapter.fromJson(reader)
                    if (zrtcConfig == null) {
                        throw Util.unexpectedNull(
                            "zrtcConfig",
                            "zrtcConfig",
                            reader
                        )
                    }
                }
                4 -> {
                    histogramLog = this.booleanAdapter.fromJson(reader)
                    if (histogramLog == null) {
                        throw Util.unexpectedNull(
                            "histogramLog",
                            "histogramLog",
                            reader
                        )
                    }
                }
                // Same null rejection as the other cases, written with the elvis operator.
                5 -> debugLog = this.booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "debugLog",
                        "debugLog",
                        reader
                    )
                6 -> {
                    logApi = this.logApiUiModelAdapter.fromJson(reader)
                    if (logApi == null) {
                        throw Util.unexpectedNull(
                            "logApi",
                            "logApi",
                            reader
                        )
                    }
                }
                7 -> {
                    layout = this.layoutUiModelAdapter.fromJson(reader)
                    if (layout == null) {
                        throw Util.unexpectedNull(
                            "layout",
                            "layout",
                            reader
                        )
                    }
                }
            }
        }
        reader.endObject()
        // Presence checks run in constructor order, so when several keys are missing only the
        // first of them in this order is reported.
        if (session == null) {
            throw Util.missingProperty("session", "session", reader)
        }
        if (peerId == null) {
            throw Util.missingProperty("peerId", "peerId", reader)
        }
        // Holds the null-checked value as a non-null Int for the constructor; the flags below are
        // held the same way as Booleans.
        val intValue_peerId = peerId
        if (servers == null) {
            throw Util.missingProperty("servers", "servers", reader)
        }
        if (zrtcConfig == null) {
            throw Util.missingProperty("zrtcConfig", "zrtcConfig", reader)
        }
        if (histogramLog == null) {
            throw Util.missingProperty("histogramLog", "histogramLog", reader)
        }
        val boolValue_histogramLog = histogramLog
        if (debugLog == null) {
            throw Util.missingProperty("debugLog", "debugLog", reader)
        }
        val boolValue_debugLog = debugLog
        if (logApi == null) {
            throw Util.missingProperty("logApi", "logApi", reader)
        }
        if (layout == null) {
            throw Util.missingProperty("layout", "layout", reader)
        }
        // Arguments are positional and must stay in the data class's constructor order.
        return CallSettingUiModel(session, intValue_peerId,servers,zrtcConfig,boolValue_histogramLog,boolValue_debugLog,logApi,layout)
    }

    override fun toJson(writer: JsonWriter, value: CallSettingUiModel?) {
        // A null model is rejected rather than written as JSON null; the thrown message points
        // callers to nullSafe() for that.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All eight fields are always written, in the same order as the option table, so the
        // output reads back through fromJson; zrtcConfig values are written according to their
        // runtime types.
        writer.beginObject()
        writer.name("session")
        this.stringAdapter.toJson(writer, value.session)
        writer.name("peerId")
        this.intAdapter.toJson(writer, value.peerId)
        writer.name("servers")
        this.listOfServerUiModelAdapter.toJson(writer, value.servers)
        writer.name("zrtcConfig")
        this.mapOfStringAnyAdapter.toJson(writer, value.zrtcConfig)

        writer.name("histogramLog")
        this.booleanAdapter.toJson(writer, value.histogramLog)
        writer.name("debugLog")
        this.booleanAdapter.toJson(writer, value.debugLog)

        writer.name("logApi")
        this.logApiUiModelAdapter.toJson(writer, value.logApi)
        writer.name("layout")
        this.layoutUiModelAdapter.toJson(writer, value.layout)
        writer.endObject()
    }

}
