/*
 * Maps a JSON object to AdRewardSummary and back through Moshi. fromJson reads known keys in any
 * order, and every property is optional. Each key that is found clears its bit in mask0. With all
 * five present it calls the constructor directly; otherwise it calls the Kotlin defaults
 * constructor by reflection, caching it in constructorRef, so absent keys take their declared
 * defaults. toJson always writes all five keys.
 */
package com.at.welnonix.export.marketing.entity

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

class AdRewardSummaryJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AdRewardSummary>() {
  /**
   * Positions here are the indices that the `when` in fromJson branches on, so reordering or
   * inserting names means renumbering those branches too.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "rewardType",
      "name",
      "rewardDurationDays",
      "rewardTrafficBytes",
      "rewardDurationHours",
  )

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "rewardType")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "rewardDurationDays")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "rewardTrafficBytes")

  /**
   * Filled on the first decode that lacks some key; a race on first use only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<AdRewardSummary>? = null

  override fun fromJson(reader: JsonReader): AdRewardSummary? {
    var rewardType: String? = null
    var name: String? = null
    // The numeric locals start at 0, not null, because the reflective call passes them to
    // primitive parameters, where a null would not unbox. When a key is absent, its set bit makes
    // the constructor ignore that 0.
    var rewardDurationDays: Int? = 0
    var rewardTrafficBytes: Long? = 0L
    var rewardDurationHours: Int? = 0

    // Bits 0–4 match the five constructor parameters in order; every other bit stays set
    // throughout.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          rewardType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rewardType",
              "rewardType", reader)
          mask0 = mask0 and 0xFFFFFFFE.toInt()
        }
        1 -> {
          // Any present key must be non-null: a JSON null throws rather than falling back to the
          // default.
          name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
          mask0 = mask0 and 0xFFFFFFFD.toInt()
        }
        2 -> {
          rewardDurationDays = intAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("rewardDurationDays", "rewardDurationDays", reader)
          mask0 = mask0 and 0xFFFFFFFB.toInt()
        }
        3 -> {
          rewardTrafficBytes = longAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("rewardTrafficBytes", "rewardTrafficBytes", reader)
          mask0 = mask0 and 0xFFFFFFF7.toInt()
        }
        4 -> {
          rewardDurationHours = intAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("rewardDurationHours", "rewardDurationHours", reader)
          mask0 = mask0 and 0xFFFFFFEF.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xFFFFFFE0 is all ones with the low five bits cleared, so all keys were present. For {} the
    // mask stays -1 and every property takes its default. With only name missing it is 0xFFFFFFE2.
    if (mask0 == 0xFFFFFFE0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return AdRewardSummary(
          rewardType = rewardType!!,
          name = name!!,
          rewardDurationDays = rewardDurationDays!!,
          rewardTrafficBytes = rewardTrafficBytes!!,
          rewardDurationHours = rewardDurationHours!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor, passing the mask of set values.
      val localConstructor: Constructor<AdRewardSummary> = this.constructorRef ?:
          AdRewardSummary::class.java.getDeclaredConstructor(String::class.java, String::class.java,
              Int::class.javaPrimitiveType, Long::class.javaPrimitiveType,
              Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // A null rewardType or name is passed through unchanged; its set bit makes the constructor
      // use "" instead.
      return localConstructor.newInstance(
          rewardType,
          name,
          rewardDurationDays,
          rewardTrafficBytes,
          rewardDurationHours,
          mask0,
          null
      )
    }
  }

  /**
   * Rejects a null summary itself. Values equal to the defaults are still written, so the output
   * never depends on how the object was built.
   */
  override fun toJson(writer: JsonWriter, value_: AdRewardSummary?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("rewardType")
    stringAdapter.toJson(writer, value_.rewardType)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("rewardDurationDays")
    intAdapter.toJson(writer, value_.rewardDurationDays)
    writer.name("rewardTrafficBytes")
    longAdapter.toJson(writer, value_.rewardTrafficBytes)
    writer.name("rewardDurationHours")
    intAdapter.toJson(writer, value_.rewardDurationHours)
    writer.endObject()
  }

  /**
   * The capacity 37 is exactly the length of "GeneratedJsonAdapter(AdRewardSummary)".
   */
  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("AdRewardSummary").append(')') }
}
