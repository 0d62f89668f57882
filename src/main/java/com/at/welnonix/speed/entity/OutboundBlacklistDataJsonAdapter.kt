/*
 * Converts OutboundBlacklistData to and from a JSON object with the list keys ips and domains.
 * fromJson clears one bit of mask0 for each key it reads. If both keys were read, it calls the
 * constructor directly. Otherwise it calls a cached reflective defaults constructor, which fills
 * each missing list with its default. toJson always writes both lists.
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
 * @see OutboundBlacklistData
 * */
public class OutboundBlacklistDataJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<OutboundBlacklistData>() {
  /**
   * selectName returns index 0 for ips and 1 for domains. Bit 0 and bit 1 of mask0 correspond to
   * these indices.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("ips", "domains")

  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
      emptySet(), "ips")

  /**
   * Caches the synthetic constructor that takes the two lists, an Int mask and a
   * DefaultConstructorMarker. Volatile makes a stored value visible across threads, and a race
   * only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<OutboundBlacklistData>? = null

  override fun fromJson(reader: JsonReader): OutboundBlacklistData {
    reader.beginObject()
    var ips: List<String>? = null
    var domains: List<String>? = null
    // A set bit means "use the default". Reading ips clears bit 0 (-1 becomes -2), and reading
    // domains clears bit 1 (-2 becomes -4).
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          ips = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ips",
              "ips", reader)
          // A JSON null throws unexpectedNull before this line runs, so the bit is cleared only
          // for a real list.
          mask0 = mask0 and -2
        }
        1 -> {
          domains = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("domains",
              "domains", reader)
          mask0 = mask0 and -3
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The mask reaches -4 only when both keys were read with non-null values, which is why the !!
    // below cannot fail.
    if (mask0 == -4) {
      return OutboundBlacklistData(ips!!, domains!!)
    }
    val localConstructor: Constructor<OutboundBlacklistData> = constructorRef ?: OutboundBlacklistData::class.java.getDeclaredConstructor(List::class.java, List::class.java, Int::class.javaPrimitiveType, DefaultConstructorMarker::class.java).also { constructorRef = it }
    // For example, input with only ips leaves mask -2: bit 1 stays set, so domains takes its
    // default.
    return localConstructor.newInstance(ips, domains, mask0, null as DefaultConstructorMarker?)
  }

  override fun toJson(writer: JsonWriter, value_: OutboundBlacklistData?) {
    if (value_ == null) {
      // A null value goes to throwNullPointer with a message pointing to nullSafe(), and the
      // return keeps anything from being written.
      Preconditions.throwNullPointer("value_ was null! Wrap in .nullSafe() to write nullable values.")
      return
    }

    writer.beginObject()
    writer.name("ips")
    listOfStringAdapter.toJson(writer, value_.ips)
    writer.name("domains")
    listOfStringAdapter.toJson(writer, value_.domains)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(OutboundBlacklistData)"
}
