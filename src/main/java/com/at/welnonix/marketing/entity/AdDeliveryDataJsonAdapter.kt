/*
 * Converts AdDeliveryData to and from a JSON object with the keys "ad" and "ads", handing each
 * value to an AdDto adapter taken from Moshi. fromJson keeps a bit mask of which keys appeared.
 * When both keys appeared, it calls the constructor directly. Otherwise it uses a cached synthetic
 * constructor so the data class defaults fill the missing fields. toJson writes both keys every
 * time.
 */
package com.at.welnonix.marketing.entity

import com.squareup.moshi.Types
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import unnamed.Preconditions

class AdDeliveryDataJsonAdapter(moshi: Moshi) : JsonAdapter<AdDeliveryData>() {
  /**
   * The index order here must match the when branches in fromJson: 0 is "ad" and 1 is "ads".
   */
  private val options: JsonReader.Options = JsonReader.Options.of("ad", "ads")

  private val nullableAdDtoAdapter: JsonAdapter<AdDto?> = moshi.adapter(AdDto::class.java,
      emptySet(), "ad")

  private val listOfAdDtoAdapter: JsonAdapter<List<AdDto>> = moshi.adapter<List<AdDto>>(Types.newParameterizedType(List::class.java, AdDto::class.java),
      emptySet(), "ads")

  // Cached synthetic constructor that applies the defaults for absent fields.
  @Volatile
  private var constructorRef: Constructor<AdDeliveryData>? = null

  override fun fromJson(reader: JsonReader): AdDeliveryData {
    var ad: AdDto? = null
    var ads: List<AdDto>? = null
    // Each bit still set marks a field whose default the synthetic constructor should apply: bit 0
    // is ad and bit 1 is ads.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          ad = nullableAdDtoAdapter.fromJson(reader)
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          // An explicit JSON null for "ads" is rejected because the property is non-null, unlike
          // "ad".
          ads = listOfAdDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ads",
              "ads", reader)
          mask0 = mask0 and 0x2.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Clearing bits 0 and 1 from -1 gives -4, so both keys were read. With only "ad" present the
    // mask is -2, and below ads gets its empty-list default.
    if (mask0 == -4) {
      return AdDeliveryData(
        ad = ad,
        ads = ads as List<AdDto>,
      )
    }
    val localConstructor: Constructor<AdDeliveryData> = this.constructorRef
        ?: AdDeliveryData::class.java.getDeclaredConstructor(AdDto::class.java, List::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it
        }
    return localConstructor.newInstance(
      ad,
      ads,
      mask0,
      null,
    )
  }

  override fun toJson(writer: JsonWriter, value_: AdDeliveryData?) {
    if (value_ == null) {
      Preconditions.throwNullPointer("value_ was null! Wrap in .nullSafe() to write nullable values.")
      return
    }
    writer.beginObject()
    writer.name("ad")
    nullableAdDtoAdapter.toJson(writer, value_.ad)
    writer.name("ads")
    listOfAdDtoAdapter.toJson(writer, value_.ads)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(" + "AdDeliveryData" + ")"
}
