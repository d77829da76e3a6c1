/*
 * Converts the LogApi object of a call setting, which holds two required strings, histogram and
 * log. fromJson matches names against a two-entry option list, skips unknown keys, rejects
 * explicit nulls, and checks presence after the object ends. toJson writes both fields in the same
 * order.
 */
package com.ralravel.zavi.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CreateOrJoinMeetingData_CallSetting_LogApiJsonAdapter(moshi: Moshi) : JsonAdapter<CreateOrJoinMeetingData.CallSetting.LogApi>() {
   /**
    * Index 0 is "histogram" and index 1 is "log", as tested in fromJson.
    */
   private val options: JsonReader.Options = JsonReader.Options.of(*arrayOf<String>("histogram", "log"))
   /**
    * Both fields are read and written through this one String adapter.
    */
   private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "histogram")

   override fun toString(): String = "GeneratedJsonAdapter(CreateOrJoinMeetingData.CallSetting.LogApi)"

   override fun fromJson(reader: JsonReader): CreateOrJoinMeetingData.CallSetting.LogApi {
      var histogram: String? = null
      var log: String? = null
      reader.beginObject()

      while (reader.hasNext()) {
         val index: Int = reader.selectName(options)
         // Index 1 reads log; index 0 takes the else branch and reads histogram.
         if (index != -1) {
            if (index != 0) {
               if (index != 1) {
                  continue
               }

               log = this.stringAdapter.fromJson(reader)
               if (log == null) {
                  throw Util.unexpectedNull("log", "log", reader)
               }
            } else {
               histogram = this.stringAdapter.fromJson(reader)
               if (histogram == null) {
                  throw Util.unexpectedNull("histogram", "histogram", reader)
               }
            }
         } else {
            // Unknown name: skip it together with its value.
            reader.skipName()
            reader.skipValue()
         }
      }

      reader.endObject()
      // The else-if chain reports histogram before log, so an empty object {} fails on histogram.
      if (histogram == null) {
         throw Util.missingProperty("histogram", "histogram", reader)
      } else if (log == null) {
         throw Util.missingProperty("log", "log", reader)
      } else {
         return CreateOrJoinMeetingData.CallSetting.LogApi(histogram, log)
      }
   }

   override fun toJson(writer: JsonWriter, value_: CreateOrJoinMeetingData.CallSetting.LogApi?) {
      if (value_ == null) {
         throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
      } else {
         writer.beginObject()
         writer.name("histogram")
         this.stringAdapter.toJson(writer, value_.histogram)
         writer.name("log")
         this.stringAdapter.toJson(writer, value_.log)
         writer.endObject()
      }
   }
}
