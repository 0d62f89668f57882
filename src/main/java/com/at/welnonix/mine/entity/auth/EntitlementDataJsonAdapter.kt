/*
 * Converts EntitlementData to and from JSON, using reflection only to look up one constructor.
 * Reading records in a bit mask which of the eight members appeared. When all eight were present,
 * it calls the normal constructor. Otherwise it calls the Kotlin-generated defaults constructor,
 * so absent members keep their declared defaults. Three shared adapters, one per value type,
 * handle the strings, booleans and longs of all members. Writing always emits all eight members in
 * declaration order.
 */
package com.at.welnonix.mine.entity.auth

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

class EntitlementDataJsonAdapter(moshi: Moshi) : JsonAdapter<EntitlementData>() {
  /**
   * Option index n lines up with bit n of mask0 and with the n-th constructor parameter.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("entitlementType", "planName",
      "allowConnect", "expiredAt", "periodicReset", "remainingDurationSeconds", "unlimitedTraffic",
      "trafficRemainingBytes")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "entitlementType")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java,
      emptySet(), "allowConnect")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java, emptySet(),
      "expiredAt")

  /**
   * Caches the defaults constructor after the first partial object is read. Two threads may both
   * look it up, but either result is equivalent, so no lock is taken.
   */
  @Volatile
  private var constructorRef: Constructor<EntitlementData>? = null

  public override fun fromJson(reader: JsonReader): EntitlementData {
    var entitlementType: String? = null
    var planName: String? = null
    // Primitive slots start at placeholder values rather than null, because the reflective call
    // below cannot pass null into a primitive parameter. Where a member was absent, the
    // constructor ignores the placeholder and uses the default.
    var allowConnect: Boolean? = false
    var expiredAt: Long? = 0L
    var periodicReset: Boolean? = false
    var remainingDurationSeconds: Long? = 0L
    var unlimitedTraffic: Boolean? = false
    var trafficRemainingBytes: Long? = 0L
    // All bits start set, which means every parameter uses its default. Each member that is read
    // clears its own bit; for example, planName clears bit 1 by masking with 0xfffffffd.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          entitlementType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "entitlementType", "entitlementType", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          planName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("planName",
              "planName", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          allowConnect = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("allowConnect",
              "allowConnect", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          expiredAt = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("expiredAt",
              "expiredAt", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          periodicReset = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "periodicReset", "periodicReset", reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          remainingDurationSeconds = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "remainingDurationSeconds", "remainingDurationSeconds", reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          unlimitedTraffic = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "unlimitedTraffic", "unlimitedTraffic", reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          trafficRemainingBytes = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "trafficRemainingBytes", "trafficRemainingBytes", reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown members are skipped whole, including their values, so extra fields do not make
          // decoding fail.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // When all eight members are read, the low eight bits are cleared, leaving 0xffffff00. If only
    // planName and expiredAt are present, bits 1 and 3 are cleared, mask0 becomes 0xfffffff5, and
    // the else branch runs.
    if (mask0 == 0xffffff00.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return EntitlementData(
          entitlementType = entitlementType as String,
          planName = planName as String,
          allowConnect = allowConnect!!,
          expiredAt = expiredAt!!,
          periodicReset = periodicReset!!,
          remainingDurationSeconds = remainingDurationSeconds!!,
          unlimitedTraffic = unlimitedTraffic!!,
          trafficRemainingBytes = trafficRemainingBytes!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor (includes the default-constructor marker)
      val localConstructor = this@EntitlementDataJsonAdapter.constructorRef ?:
          EntitlementData::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          Boolean::class.javaPrimitiveType, Long::class.javaPrimitiveType,
          Boolean::class.javaPrimitiveType, Long::class.javaPrimitiveType,
          Boolean::class.javaPrimitiveType, Long::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this@EntitlementDataJsonAdapter.constructorRef = it }
      // The mask tells the synthetic constructor which arguments to replace with defaults, and the
      // trailing null fills the marker parameter. String slots may still be null here; the
      // constructor replaces them with their defaults because their bits remain set.
      return localConstructor.newInstance(entitlementType, planName, allowConnect, expiredAt, periodicReset,
          remainingDurationSeconds, unlimitedTraffic, trafficRemainingBytes, mask0, null)
    }
  }

  public override fun toJson(writer: JsonWriter, value_: EntitlementData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("entitlementType")
    stringAdapter.toJson(writer, value_.entitlementType)
    writer.name("planName")
    stringAdapter.toJson(writer, value_.planName)
    writer.name("allowConnect")
    booleanAdapter.toJson(writer, value_.allowConnect)
    writer.name("expiredAt")
    longAdapter.toJson(writer, value_.expiredAt)
    writer.name("periodicReset")
    booleanAdapter.toJson(writer, value_.periodicReset)
    writer.name("remainingDurationSeconds")
    longAdapter.toJson(writer, value_.remainingDurationSeconds)
    writer.name("unlimitedTraffic")
    booleanAdapter.toJson(writer, value_.unlimitedTraffic)
    writer.name("trafficRemainingBytes")
    longAdapter.toJson(writer, value_.trafficRemainingBytes)
    writer.endObject()
  }

  /**
   * Capacity 37 matches the length of the produced text, GeneratedJsonAdapter(EntitlementData).
   */
  public override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("EntitlementData").append(')') }
}
