/*
 * Converts InviteCodeBindData to and from a JSON object whose one member, user, is required and
 * must be non-null. The nested profile is read and written by whatever adapter Moshi supplies for
 * UserProfile, so its JSON format is defined there.
 */
package com.at.welnonix.mine.entity.auth

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi

class InviteCodeBindDataJsonAdapter(moshi: Moshi) : JsonAdapter<InviteCodeBindData>() {
  private val options: JsonReader.Options = JsonReader.Options.of("user")

  private val userProfileAdapter: JsonAdapter<UserProfile> = moshi.adapter<UserProfile>(UserProfile::class.java,
      emptySet(), "user")

  public override fun fromJson(reader: JsonReader): InviteCodeBindData {
    var user: UserProfile? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for user throws immediately. An absent user throws only after the object
        // ends, when the constructor call checks it.
        0 -> user = userProfileAdapter.fromJson(reader) ?: throw Util.unexpectedNull("user", "user",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return InviteCodeBindData(
        user = user ?: throw Util.missingProperty("user", "user", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: InviteCodeBindData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("user")
    userProfileAdapter.toJson(writer, value_.user)
    writer.endObject()
  }

  /**
   * Capacity 40 is the exact length of GeneratedJsonAdapter(InviteCodeBindData).
   */
  public override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("InviteCodeBindData").append(')') }
}
