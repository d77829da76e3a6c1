/*
 * Converts the grid layout object of a call setting to and from four required integers. The nested
 * index checks in fromJson act as a dispatch on selectName's result: each matched field is read,
 * and continue starts the next key. Index 0 falls through every check to the gridMaxUser read.
 * After the object closes, each field must be present; toJson writes all four in the same order.
 */
package com.ralravel.zavi.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CreateOrJoinMeetingData_CallSetting_LayoutJsonAdapter(moshi: Moshi) : JsonAdapter<CreateOrJoinMeetingData.CallSetting.Layout>() {
   /**
    * The order here fixes the indices tested below: 0 gridMaxUser, 1 gridMaxUserHigh, 2
    * gridMaxUserMedium, 3 gridMaxRow.
    */
   private val options: JsonReader.Options = JsonReader.Options.of(*arrayOf<String>("gridMaxUser", "gridMaxUserHigh", "gridMaxUserMedium", "gridMaxRow"))
   /**
    * All four fields share this single Int adapter.
    */
   private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "gridMaxUser")

   override fun toString(): String = "GeneratedJsonAdapter(CreateOrJoinMeetingData.CallSetting.Layout)"

   override fun fromJson(reader: JsonReader): CreateOrJoinMeetingData.CallSetting.Layout {
      var gridMaxUser: Int? = null
      var gridMaxUserHigh: Int? = null
      var gridMaxUserMedium: Int? = null
      var gridMaxRow: Int? = null
      reader.beginObject()

      while (reader.hasNext()) {
         val index: Int = reader.selectName(options)
         // A non-negative index means a known name. Each inner test peels off one index, so index
         // 2 passes the checks for 0 and 1 and stops at the read of gridMaxUserMedium.
         if (index != -1) {
            if (index != 0) {
               if (index != 1) {
                  if (index != 2) {
                     if (index != 3) {
                        continue
                     }

                     gridMaxRow = this.intAdapter.fromJson(reader)
                     if (gridMaxRow == null) {
                        throw Util.unexpectedNull("gridMaxRow", "gridMaxRow", reader)
                     }
                     continue
                  }

                  gridMaxUserMedium = this.intAdapter.fromJson(reader)
                  if (gridMaxUserMedium == null) {
                     throw Util.unexpectedNull("gridMaxUserMedium", "gridMaxUserMedium", reader)
                  }
                  continue
               }

               gridMaxUserHigh = this.intAdapter.fromJson(reader)
               if (gridMaxUserHigh == null) {
                  throw Util.unexpectedNull("gridMaxUserHigh", "gridMaxUserHigh", reader)
               }
               continue
            }

            // Only index 0 reaches this read; it is the last statement of the loop body, so it
            // needs no continue.
            gridMaxUser = this.intAdapter.fromJson(reader)
            if (gridMaxUser == null) {
               throw Util.unexpectedNull("gridMaxUser", "gridMaxUser", reader)
            }
         } else {
            // Unknown name: skip it together with its value.
            reader.skipName()
            reader.skipValue()
         }
      }

      // With {"gridMaxUser":4,"gridMaxRow":2}, the loop fills two fields and gridMaxUserHigh is
      // then reported as the first missing one.
      reader.endObject()
      if (gridMaxUser == null) {
         throw Util.missingProperty("gridMaxUser", "gridMaxUser", reader)
      }
      if (gridMaxUserHigh == null) {
         throw Util.missingProperty("gridMaxUserHigh", "gridMaxUserHigh", reader)
      }
      if (gridMaxUserMedium == null) {
         throw Util.missingProperty("gridMaxUserMedium", "gridMaxUserMedium", reader)
      }
      if (gridMaxRow == null) {
         throw Util.missingProperty("gridMaxRow", "gridMaxRow", reader)
      }
      return CreateOrJoinMeetingData.CallSetting.Layout(gridMaxUser, gridMaxUserHigh, gridMaxUserMedium, gridMaxRow)
   }

   override fun toJson(writer: JsonWriter, value_: CreateOrJoinMeetingData.CallSetting.Layout?) {
      if (value_ == null) {
         throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
      } else {
         writer.beginObject()
         writer.name("gridMaxUser")
         // Values are written as plain JSON numbers under the same names that fromJson matches.
         this.intAdapter.toJson(writer, value_.gridMaxUser)
         writer.name("gridMaxUserHigh")
         this.intAdapter.toJson(writer, value_.gridMaxUserHigh)
         writer.name("gridMaxUserMedium")
         this.intAdapter.toJson(writer, value_.gridMaxUserMedium)
         writer.name("gridMaxRow")
         this.intAdapter.toJson(writer, value_.gridMaxRow)
         writer.endObject()
      }
   }
}
