/*
 * Converts AdRotationStore$SlotState to and from a JSON object with the keys lastAdId and
 * lastSwitchMs. It uses a String adapter and a primitive long adapter. Both fields are required on
 * read, and unknown keys are ignored.
 */
package com.at.welnonix.export.marketing

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi

class AdRotationStore_SlotStateJsonAdapter(moshi: Moshi) : JsonAdapter<`AdRotationStore$SlotState`>() {
  private val options: JsonReader.Options = JsonReader.Options.of("lastAdId", "lastSwitchMs")

  private val stringAdapter: JsonAdapter<String> =
    moshi.adapter<String>(String::class.java, emptySet(), "lastAdId")

  private val longAdapter: JsonAdapter<Long> =
    moshi.adapter<Long>(Long::class.javaPrimitiveType!!, emptySet(), "lastSwitchMs")

  override fun toString(): String =
    buildString(47) { append("GeneratedJsonAdapter(AdRotationStore.SlotState)") }

  override
      fun fromJson(reader: JsonReader): `AdRotationStore$SlotState` {
    var lastAdId: String? = null
    var lastSwitchMs: Long? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for either field throws at once, naming that field.
        0 -> lastAdId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastAdId", "lastAdId", reader)
        1 -> lastSwitchMs = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastSwitchMs", "lastSwitchMs", reader)
        -1 -> {
          // Unknown name, skip.
          reader.skipName()
          // Unknown keys are skipped, name and value, so objects with extra fields still parse.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing key throws missingProperty here, because the data class has no defaults; for
    // example {"lastAdId":"a"} fails for lastSwitchMs.
    return `AdRotationStore$SlotState`(
        lastAdId = lastAdId ?: throw Util.missingProperty("lastAdId", "lastAdId", reader),
        lastSwitchMs = lastSwitchMs ?: throw Util.missingProperty("lastSwitchMs", "lastSwitchMs",
            reader),
    )
  }

  override
      fun toJson(writer: JsonWriter, value_: `AdRotationStore$SlotState`?) {
    // A null snapshot is refused; a caller that needs nullable output wraps this adapter with
    // nullSafe().
    if (value_ == null) {
      throw
          NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("lastAdId")
    stringAdapter.toJson(writer, value_.lastAdId)
    writer.name("lastSwitchMs")
    longAdapter.toJson(writer, value_.lastSwitchMs)
    writer.endObject()
  }
}
