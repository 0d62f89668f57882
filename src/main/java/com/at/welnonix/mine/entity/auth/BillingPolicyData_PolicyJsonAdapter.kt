/*
 * Turns a JSON object into a BillingPolicyData.Policy and back, with all nine properties nullable.
 * fromJson matches keys against options, reads each value with the string, boolean or long
 * adapter, and records in a bitmask which keys appeared. That mask decides between calling the
 * Policy constructor directly and calling Kotlin's synthetic defaults constructor by reflection,
 * which is looked up once and kept in constructorRef. toJson writes the nine names in a fixed
 * order.
 */
package com.at.welnonix.mine.entity.auth

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

class BillingPolicyData_PolicyJsonAdapter(moshi: Moshi) : JsonAdapter<BillingPolicyData.Policy>() {

  /**
   * Order matters: selectName returns the position in this list, and the when branches and mask
   * bits use the same positions, so entitlementId is 0 and trafficRemainingBytes is 8.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("entitlementId",
      "entitlementType", "entitlementName", "allowConnect", "periodicReset", "remainingDurationSeconds",
      "expiredAt", "unlimitedTraffic", "trafficRemainingBytes")

  /**
   * This adapter serves all three string properties, and the boolean and long adapters below each
   * serve three properties too.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "entitlementId")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "allowConnect")

  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "remainingDurationSeconds")

  /**
   * Volatile so a constructor cached by one thread is seen by others; if two threads miss at once,
   * each looks it up and either stored value works.
   */
  @Volatile
  private var constructorRef: Constructor<BillingPolicyData.Policy>? = null

  override fun fromJson(reader: JsonReader): BillingPolicyData.Policy {
    var entitlementId: String? = null
    var entitlementType: String? = null
    var entitlementName: String? = null
    var allowConnect: Boolean? = null
    var periodicReset: Boolean? = null
    var remainingDurationSeconds: Long? = null
    var expiredAt: Long? = null
    var unlimitedTraffic: Boolean? = null
    var trafficRemainingBytes: Long? = null
    // Each property read clears its bit; the set bits tell the default constructor which values to fill in
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Keys not in options come back as -1, and both the name and its value are skipped, so
          // unknown fields do not fail the parse.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          entitlementId = nullableStringAdapter.fromJson(reader)
          // An explicit JSON null still clears the bit, so the null reaches the object instead of
          // a default; a repeated key overwrites the value and leaves the mask unchanged.
          mask0 = mask0 and (1 shl 0).inv()
        }
        1 -> {
          entitlementType = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 1).inv()
        }
        2 -> {
          entitlementName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 2).inv()
        }
        3 -> {
          allowConnect = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 3).inv()
        }
        4 -> {
          periodicReset = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 4).inv()
        }
        5 -> {
          remainingDurationSeconds = nullableLongAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 5).inv()
        }
        6 -> {
          expiredAt = nullableLongAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 6).inv()
        }
        7 -> {
          unlimitedTraffic = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 7).inv()
        }
        8 -> {
          trafficRemainingBytes = nullableLongAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 8).inv()
        }
      }
    }
    reader.endObject()
    // 0xfffffe00 is -1 with bits 0 to 8 cleared, which is reached only when all nine keys
    // appeared. Example: a body with just entitlementId and allowConnect clears bits 0 and 3,
    // giving 0xfffffff6, so the reflective path is taken.
    return if (mask0 == 0xfffffe00.toInt()) {
      // Every property was present, so the primary constructor is called directly
      BillingPolicyData.Policy(
          entitlementId = entitlementId,
          entitlementType = entitlementType,
          entitlementName = entitlementName,
          allowConnect = allowConnect,
          periodicReset = periodicReset,
          remainingDurationSeconds = remainingDurationSeconds,
          expiredAt = expiredAt,
          unlimitedTraffic = unlimitedTraffic,
          trafficRemainingBytes = trafficRemainingBytes
      )
    } else {
      // The parameter types are the nine property types, then the int mask and the marker type,
      // matching the synthetic constructor; any mismatch makes getDeclaredConstructor throw
      // NoSuchMethodException.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<BillingPolicyData.Policy> = this.constructorRef ?:
          BillingPolicyData.Policy::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, Boolean::class.javaObjectType, Boolean::class.javaObjectType, Long::class.javaObjectType, Long::class.javaObjectType, Boolean::class.javaObjectType, Long::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      localConstructor.newInstance(
          entitlementId, 
          entitlementType, 
          entitlementName, 
          allowConnect, 
          periodicReset, 
          remainingDurationSeconds, 
          expiredAt, 
          unlimitedTraffic, 
          trafficRemainingBytes, 
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: BillingPolicyData.Policy?) {
    // A null Policy is rejected here, so callers that may pass null need the nullSafe wrapper.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All nine names are written every time, and null property values go to the nullable adapters
    // rather than being skipped here.
    writer.beginObject()
    writer.name("entitlementId")
    nullableStringAdapter.toJson(writer, value_.entitlementId)
    writer.name("entitlementType")
    nullableStringAdapter.toJson(writer, value_.entitlementType)
    writer.name("entitlementName")
    nullableStringAdapter.toJson(writer, value_.entitlementName)
    writer.name("allowConnect")
    nullableBooleanAdapter.toJson(writer, value_.allowConnect)
    writer.name("periodicReset")
    nullableBooleanAdapter.toJson(writer, value_.periodicReset)
    writer.name("remainingDurationSeconds")
    nullableLongAdapter.toJson(writer, value_.remainingDurationSeconds)
    writer.name("expiredAt")
    nullableLongAdapter.toJson(writer, value_.expiredAt)
    writer.name("unlimitedTraffic")
    nullableBooleanAdapter.toJson(writer, value_.unlimitedTraffic)
    writer.name("trafficRemainingBytes")
    nullableLongAdapter.toJson(writer, value_.trafficRemainingBytes)
    writer.endObject()
  }

  /**
   * 46 is the exact length of the result: 21 prefix characters, 24 for the type name and 1 closing
   * parenthesis.
   */
  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("BillingPolicyData.Policy").append(')')
  }
}
