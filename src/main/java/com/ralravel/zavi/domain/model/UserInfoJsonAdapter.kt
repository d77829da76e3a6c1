/*
 * Converts UserInfo to and from a JSON object with "session" and "profile" keys, using a String
 * adapter for the session and the Profile adapter that Moshi returns for the nested object.
 * fromJson accepts the keys in any order, skips unknown ones, and throws if either key is null or
 * absent. toJson writes session, then profile.
 */
package com.ralravel.zavi.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UserInfoJsonAdapter(moshi: Moshi) : JsonAdapter<UserInfo>() {

  private val options: JsonReader.Options = JsonReader.Options.of("session", "profile")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "session")

  /**
   * Nested profile objects are read by whatever adapter Moshi returns for Profile here, so that
   * adapter's required-field errors surface from inside this read.
   */
  private val profileAdapter: JsonAdapter<Profile> = moshi.adapter(Profile::class.java,
      emptySet(), "profile")

  override fun toString(): String = "GeneratedJsonAdapter(UserInfo)"

  override fun fromJson(reader: JsonReader): UserInfo {
    var session: String? = null
    var profile: Profile? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> session = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("session", "session", reader)
        1 -> profile = profileAdapter.fromJson(reader) ?: throw Util.unexpectedNull("profile",
            "profile", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return UserInfo(
        session = session ?: throw Util.missingProperty("session", "session", reader),
        profile = profile ?: throw Util.missingProperty("profile", "profile", reader)
    )
  }

  /**
   * A null UserInfo is rejected; callers that want JSON null must wrap the adapter with
   * nullSafe().
   */
  override fun toJson(writer: JsonWriter, value: UserInfo?) {
    if (value == null) {
      throw NullPointerException(
          "value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("session")
    stringAdapter.toJson(writer, value.session)
    writer.name("profile")
    profileAdapter.toJson(writer, value.profile)
    writer.endObject()
  }
}
