/*
 * Converts RoutingRulesData to and from a JSON object with bypassAddresses, a list of strings, and
 * outboundBlacklist, a nested object. The nested object is delegated to the OutboundBlacklistData
 * adapter that Moshi supplies. fromJson tracks which keys appeared in mask0. It uses the direct
 * constructor when both keys are present, and otherwise a cached reflective defaults constructor.
 * toJson writes both keys in a fixed order.
 */
package com.at.welnonix.speed.entity

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker
import unnamed.Preconditions

/**
 * @see RoutingRulesData
 * */
public class RoutingRulesDataJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<RoutingRulesData>() {
  /**
   * selectName returns 0 for bypassAddresses and 1 for outboundBlacklist, and -1 for unknown keys,
   * which are skipped.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("bypassAddresses", "outboundBlacklist")

  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
      emptySet(), "bypassAddresses")

  /**
   * Resolved through Moshi rather than built directly, so nested objects use whatever adapter
   * Moshi has registered for OutboundBlacklistData.
   */
  private val outboundBlacklistDataAdapter: JsonAdapter<OutboundBlacklistData> =
      moshi.adapter(OutboundBlacklistData::class.java, emptySet(), "outboundBlacklist")

  /**
   * Lazily cached defaults constructor. Volatile publishes it across threads, and concurrent first
   * calls at worst look it up twice.
   */
  @Volatile
  private var constructorRef: Constructor<RoutingRulesData>? = null

  override fun fromJson(reader: JsonReader): RoutingRulesData {
    reader.beginObject()
    var bypassAddresses: List<String>? = null
    var outboundBlacklist: OutboundBlacklistData? = null
    // Starts with every bit set, meaning "use the default". Bit 0 is cleared for bypassAddresses
    // and bit 1 for outboundBlacklist.
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          bypassAddresses = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bypassAddresses",
              "bypassAddresses", reader)
          mask0 = mask0 and -2
        }
        1 -> {
          outboundBlacklist = outboundBlacklistDataAdapter.fromJson(reader) ?: throw Util.unexpectedNull("outboundBlacklist",
              "outboundBlacklist", reader)
          // When this key is absent, the whole outboundBlacklist falls back to the constructor
          // default. An object inside it that omits a list is completed by that adapter's own
          // defaults.
          mask0 = mask0 and -3
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The result is -4 (-1 and -2 and -3) only when both keys held non-null values, so the !!
    // cannot fail. For example, input with just bypassAddresses leaves mask -2 and goes through
    // the reflective path.
    if (mask0 == -4) {
      return RoutingRulesData(bypassAddresses!!, outboundBlacklist!!)
    }
    // The lookup signature is both properties plus the Int mask and DefaultConstructorMarker that
    // Kotlin adds for default arguments.
    val localConstructor: Constructor<RoutingRulesData> = constructorRef ?: RoutingRulesData::class.java.getDeclaredConstructor(List::class.java, OutboundBlacklistData::class.java, Int::class.javaPrimitiveType, DefaultConstructorMarker::class.java).also { constructorRef = it }
    return localConstructor.newInstance(bypassAddresses, outboundBlacklist, mask0, null as DefaultConstructorMarker?)
  }

  override fun toJson(writer: JsonWriter, value_: RoutingRulesData?) {
    if (value_ == null) {
      // A null value goes to throwNullPointer with a message pointing to nullSafe(), and the
      // return keeps anything from being written.
      Preconditions.throwNullPointer("value_ was null! Wrap in .nullSafe() to write nullable values.")
      return
    }

    writer.beginObject()
    writer.name("bypassAddresses")
    listOfStringAdapter.toJson(writer, value_.bypassAddresses)
    writer.name("outboundBlacklist")
    outboundBlacklistDataAdapter.toJson(writer, value_.outboundBlacklist)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(RoutingRulesData)"
}
