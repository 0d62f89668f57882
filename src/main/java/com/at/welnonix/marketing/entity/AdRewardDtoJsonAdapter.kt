/*
 * Converts AdRewardDto to and from a JSON object with five keys, using Moshi's String, Int and
 * Long adapters. fromJson reads keys in any order into locals and clears one bit of an int mask
 * for each key it sees. When all five keys arrive it calls the constructor directly; otherwise it
 * passes the mask to Kotlin's synthetic defaults constructor, which is looked up by reflection
 * once and cached in constructorRef. toJson writes every property back under the same names.
 */
package com.at.welnonix.marketing.entity

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

public class AdRewardDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AdRewardDto>() {
  /**
   * selectName returns a matched key's index in this list, which picks the branch below, and
   * returns -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("rewardType", "name",
      "rewardDurationDays", "rewardTrafficBytes", "rewardDurationHours")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "rewardType")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "rewardDurationDays")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "rewardTrafficBytes")

  /**
   * It is filled on the first call that misses a key. The volatile write lets other threads reuse
   * it, and concurrent first calls may each look it up.
   */
  @Volatile
  private var constructorRef: Constructor<AdRewardDto>? = null

  override fun fromJson(reader: JsonReader): AdRewardDto {
    var rewardType: String? = null
    var name: String? = null
    // These zeros are placeholders: when a key is absent, the defaults constructor replaces them
    // with the declared default.
    var rewardDurationDays: Int = 0
    var rewardTrafficBytes: Long = 0L
    var rewardDurationHours: Int = 0
    // The mask starts with all bits set. Bits 0 to 4 match the option indexes and are cleared as
    // keys are read, so a bit still set means that parameter takes its default.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // rewardType
          rewardType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "rewardType",
            "rewardType", reader)
          // An explicit JSON null throws above rather than falling back to a default, and a
          // repeated key just overwrites the earlier value.
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          // name
          name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
              reader)
          mask = mask and 0xfffffffd.toInt()
        }
        2 -> {
          // rewardDurationDays
          rewardDurationDays = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "rewardDurationDays", "rewardDurationDays", reader)
          mask = mask and 0xfffffffb.toInt()
        }
        3 -> {
          // rewardTrafficBytes
          rewardTrafficBytes = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "rewardTrafficBytes", "rewardTrafficBytes", reader)
          mask = mask and 0xfffffff7.toInt()
        }
        4 -> {
          // rewardDurationHours
          rewardDurationHours = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "rewardDurationHours", "rewardDurationHours", reader)
          mask = mask and 0xffffffef.toInt()
        }
      }
    }
    reader.endObject()
    // With all five bits cleared, the mask is 0xffffffe0. If only rewardType and
    // rewardDurationDays are present, -1 loses bits 0 and 2 and becomes 0xfffffffa, which takes
    // the reflective path.
    return if (mask == 0xffffffe0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      AdRewardDto(
          rewardType = rewardType!!,
          name = name!!,
          rewardDurationDays = rewardDurationDays,
          rewardTrafficBytes = rewardTrafficBytes,
          rewardDurationHours = rewardDurationHours
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<AdRewardDto> = this.constructorRef ?:
          AdRewardDto::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          Int::class.javaPrimitiveType, Long::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it }
      // The arguments follow parameter order, then the mask and a null marker. An absent String is
      // passed as null, and its still-set bit makes the constructor use its default.
      localConstructor.newInstance(
          rewardType,
          name,
          rewardDurationDays,
          rewardTrafficBytes,
          rewardDurationHours,
          mask,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: AdRewardDto?) {
    if (value_ == null) {
      // Null is refused, so nullable values need this adapter wrapped with nullSafe().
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
   * 33 is the exact length: 21 for the prefix, 11 for the type name and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("AdRewardDto").append(')') }
}
