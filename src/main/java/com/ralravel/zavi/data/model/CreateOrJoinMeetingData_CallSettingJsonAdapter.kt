/*
 * Converts the JSON object for a call setting to and from CreateOrJoinMeetingData.CallSetting with
 * Moshi. Nested values go to adapters taken once from the Moshi instance at construction: a Server
 * list, a string-keyed map, LogApi and Layout. fromJson accepts keys in any order and skips
 * unknown ones. It collects values into nullable locals and builds the object only after all eight
 * are present and non-null. toJson writes the same eight keys in a fixed order.
 */
package com.ralravel.zavi.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class CreateOrJoinMeetingData_CallSettingJsonAdapter(moshi: Moshi) : JsonAdapter<CreateOrJoinMeetingData.CallSetting>() {
   /**
    * Each name's position is the index that selectName returns and that the when branches match,
    * from 0 for "session" to 7 for "layout"; reordering this array means renumbering the branches.
    */
   private val options: JsonReader.Options = JsonReader.Options.of(*arrayOf<String>("session", "peerId", "servers", "zrtcConfig", "histogramLog", "debugLog", "logApi", "layout"))
   private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "session")
   private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "peerId")
   private val listOfServerAdapter: JsonAdapter<List<Server>> = moshi.adapter(Types.newParameterizedType(List::class.java, Server::class.java), emptySet(), "servers")
   /**
    * Because the value type is Any, nested content comes back in Moshi's generic forms (maps,
    * lists, strings, booleans, and Double for every number).
    */
   private val mapOfStringAnyAdapter: JsonAdapter<Map<String, Any>> = moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java), emptySet(), "zrtcConfig")
   /**
    * The histogramLog and debugLog branches both read through this one adapter.
    */
   private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "histogramLog")
   private val logApiAdapter: JsonAdapter<CreateOrJoinMeetingData.CallSetting.LogApi> = moshi.adapter(CreateOrJoinMeetingData.CallSetting.LogApi::class.java, emptySet(), "logApi")
   private val layoutAdapter: JsonAdapter<CreateOrJoinMeetingData.CallSetting.Layout> = moshi.adapter(CreateOrJoinMeetingData.CallSetting.Layout::class.java, emptySet(), "layout")

   override fun toString(): String = "GeneratedJsonAdapter(CreateOrJoinMeetingData.CallSetting)"

   override fun fromJson(reader: JsonReader): CreateOrJoinMeetingData.CallSetting {
      var session: String? = null
      var peerId: Int? = null
      var servers: List<Server>? = null
      var zrtcConfig: Map<String, Any>? = null
      var histogramLog: Boolean? = null
      var debugLog: Boolean? = null
      var logApi: CreateOrJoinMeetingData.CallSetting.LogApi? = null
      var layout: CreateOrJoinMeetingData.CallSetting.Layout? = null
      reader.beginObject()

      while (reader.hasNext()) {
         // selectName returns the matching index, or -1 for a name not in options.
         when (reader.selectName(options)) {
            -1 -> {
               // Unknown name: skip it together with its value.
               reader.skipName()
               reader.skipValue()
            }
            0 -> {
               // An explicit JSON null, as in "session": null, fails here straight away rather
               // than being counted as absent. A repeated key overwrites the earlier value, so the
               // last one wins.
               session = this.stringAdapter.fromJson(reader)
               if (session == null) {
                  throw Util.unexpectedNull("session", "session", reader)
               }
            }
            1 -> {
               peerId = this.intAdapter.fromJson(reader)
               if (peerId == null) {
                  throw Util.unexpectedNull("peerId", "peerId", reader)
               }
            }
            2 -> {
               servers = this.listOfServerAdapter.fromJson(reader)
               if (servers == null) {
                  throw Util.unexpectedNull("servers", "servers", reader)
               }
            }
            3 -> {
               zrtcConfig = this.mapOfStringAnyAdapter.fromJson(reader)
               if (zrtcConfig == null) {
                  throw Util.unexpectedNull("zrtcConfig", "zrtcConfig", reader)
               }
            }
            4 -> {
               histogramLog = this.booleanAdapter.fromJson(reader)
               if (histogramLog == null) {
                  throw Util.unexpectedNull("histogramLog", "histogramLog", reader)
               }
            }
            5 -> {
               debugLog = this.booleanAdapter.fromJson(reader)
               if (debugLog == null) {
                  throw Util.unexpectedNull("debugLog", "debugLog", reader)
               }
            }
            6 -> {
               logApi = this.logApiAdapter.fromJson(reader)
               if (logApi == null) {
                  throw Util.unexpectedNull("logApi", "logApi", reader)
               }
            }
            7 -> {
               layout = this.layoutAdapter.fromJson(reader)
               if (layout == null) {
                  throw Util.unexpectedNull("layout", "layout", reader)
               }
            }
            else -> {
            }
         }
      }

      // Absence is checked only after the whole object is consumed, in declaration order. An
      // object lacking both peerId and layout reports peerId.
      reader.endObject()
      if (session == null) {
         throw Util.missingProperty("session", "session", reader)
      }
      if (peerId == null) {
         throw Util.missingProperty("peerId", "peerId", reader)
      }
      if (servers == null) {
         throw Util.missingProperty("servers", "servers", reader)
      }
      if (zrtcConfig == null) {
         throw Util.missingProperty("zrtcConfig", "zrtcConfig", reader)
      }
      if (histogramLog == null) {
         throw Util.missingProperty("histogramLog", "histogramLog", reader)
      }
      if (debugLog == null) {
         throw Util.missingProperty("debugLog", "debugLog", reader)
      }
      if (logApi == null) {
         throw Util.missingProperty("logApi", "logApi", reader)
      }
      if (layout == null) {
         throw Util.missingProperty("layout", "layout", reader)
      }
      // Every local is smart-cast to non-null by the checks above.
      return CreateOrJoinMeetingData.CallSetting(session, peerId, servers, zrtcConfig, histogramLog, debugLog, logApi, layout)
   }

   override fun toJson(writer: JsonWriter, value_: CreateOrJoinMeetingData.CallSetting?) {
      if (value_ == null) {
         // A null value is rejected; callers that need JSON null must use the nullSafe wrapper.
         throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
      } else {
         // Keys are written in declaration order, and nested values are handed to their own
         // adapters.
         writer.beginObject()
         writer.name("session")
         this.stringAdapter.toJson(writer, value_.session)
         writer.name("peerId")
         this.intAdapter.toJson(writer, value_.peerId)
         writer.name("servers")
         this.listOfServerAdapter.toJson(writer, value_.servers)
         writer.name("zrtcConfig")
         this.mapOfStringAnyAdapter.toJson(writer, value_.zrtcConfig)
         writer.name("histogramLog")
         this.booleanAdapter.toJson(writer, value_.histogramLog)
         writer.name("debugLog")
         this.booleanAdapter.toJson(writer, value_.debugLog)
         writer.name("logApi")
         this.logApiAdapter.toJson(writer, value_.logApi)
         writer.name("layout")
         this.layoutAdapter.toJson(writer, value_.layout)
         writer.endObject()
      }
   }
}
