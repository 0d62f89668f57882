/*
 * Maps a JSON object to an AdItem and back through Moshi. fromJson reads fields in whatever order
 * they appear and keeps each value in a local variable. It records which of the seven defaulted
 * properties were seen in the bit mask mask0. When all seven are present it calls the AdItem
 * constructor directly. Otherwise it calls, by reflection, the Kotlin constructor that takes
 * default values, and caches that constructor in constructorRef. toJson writes all nineteen
 * properties in a fixed order. The nested reward object is read and written by whatever adapter
 * Moshi returns for AdRewardSummary.
 */
package com.at.welnonix.export.marketing.entity

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

class AdItemJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AdItem>() {
  /**
   * Each name's position in this list is the index that selectName returns, and the index-based
   * `when` in fromJson depends on it, so reordering or inserting names means renumbering those
   * branches too.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of(
          "adId",
          "adType",
          "placement",
          "name",
          "contentType",
          "assetUrl",
          "jumpUrl",
          "browseDurationSec",
          "popupMode",
          "rewardMode",
          "rewardId",
          "groupId",
          "icon",
          "title",
          "description",
          "dailyRewardLimit",
          "reward",
          "remainingRewardCount",
          "weight",
      )

  /**
   * One instance serves every String property, not only adId; it rejects JSON null, which is why
   * each use pairs it with unexpectedNull.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "adId")

  /**
   * Bound to the primitive int type, so it is used for browseDurationSec, dailyRewardLimit and
   * weight, none of which may be null.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "browseDurationSec")

  private val nullableAdRewardSummaryAdapter: JsonAdapter<AdRewardSummary?> =
      moshi.adapter(AdRewardSummary::class.java, emptySet(), "reward")

  /**
   * Bound to the boxed Integer type so that remainingRewardCount can carry a JSON null through to
   * the property.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "remainingRewardCount")

  /**
   * Filled lazily on the first decode that needs defaults. Concurrent first calls may each look
   * the constructor up, and whichever write lands last is kept; any of them works.
   */
  @Volatile
  private var constructorRef: Constructor<AdItem>? = null

  override fun fromJson(reader: JsonReader): AdItem? {
    // Null here means "not seen yet". The twelve properties without defaults are checked with
    // missingProperty only after the whole object is read.
    var adId: String? = null
    var adType: String? = null
    var placement: String? = null
    var name: String? = null
    var contentType: String? = null
    var assetUrl: String? = null
    var jumpUrl: String? = null
    var browseDurationSec: Int? = null
    var popupMode: String? = null
    var rewardMode: String? = null
    var rewardId: String? = null
    var groupId: String? = null
    var icon: String? = null
    var title: String? = null
    var description: String? = null
    // These two start at 0 rather than null because the reflective path passes them to primitive
    // int parameters, where a null could not be unboxed. When their mask bit stays set, the
    // constructor ignores this 0 and uses the declared default.
    var dailyRewardLimit: Int? = 0
    var reward: AdRewardSummary? = null
    var remainingRewardCount: Int? = null
    var weight: Int? = 0

    // Starts with every bit set. Reading a defaulted property clears the bit at its constructor
    // parameter position, from icon at 12 to weight at 18. A bit still set tells the defaults
    // constructor to substitute that parameter's default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key simply overwrites the earlier value; clearing the same mask bit twice has
      // no further effect.
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null for a non-null property fails at once here, rather than being
          // treated as absent.
          adId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("adId", "adId",
              reader)
        }
        1 -> {
          adType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("adType", "adType",
              reader)
        }
        2 -> {
          placement = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("placement",
              "placement", reader)
        }
        3 -> {
          name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
        }
        4 -> {
          contentType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("contentType",
              "contentType", reader)
        }
        5 -> {
          assetUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("assetUrl",
              "assetUrl", reader)
        }
        6 -> {
          jumpUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("jumpUrl",
              "jumpUrl", reader)
        }
        7 -> {
          browseDurationSec = intAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("browseDurationSec", "browseDurationSec", reader)
        }
        8 -> {
          popupMode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("popupMode",
              "popupMode", reader)
        }
        9 -> {
          rewardMode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rewardMode",
              "rewardMode", reader)
        }
        10 -> {
          rewardId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rewardId",
              "rewardId", reader)
        }
        11 -> {
          groupId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("groupId",
              "groupId", reader)
        }
        12 -> {
          icon = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("icon", "icon", reader)
          // 0xFFFFEFFF differs from all ones only in bit 12, the position of icon among the
          // constructor parameters; each later branch clears the next bit up.
          mask0 = mask0 and 0xFFFFEFFF.toInt()
        }
        13 -> {
          title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
              reader)
          mask0 = mask0 and 0xFFFFDFFF.toInt()
        }
        14 -> {
          description = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("description", "description", reader)
          mask0 = mask0 and 0xFFFFBFFF.toInt()
        }
        15 -> {
          dailyRewardLimit = intAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("dailyRewardLimit", "dailyRewardLimit", reader)
          mask0 = mask0 and 0xFFFF7FFF.toInt()
        }
        16 -> {
          // A JSON null is stored as null and still clears the bit, so an explicit null overrides
          // the property's default instead of falling back to it.
          reward = nullableAdRewardSummaryAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFEFFFF.toInt()
        }
        17 -> {
          remainingRewardCount = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFDFFFF.toInt()
        }
        18 -> {
          weight = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("weight", "weight",
              reader)
          mask0 = mask0 and 0xFFFBFFFF.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The name and then the value must both be consumed so the reader stays on the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xFFF80FFF is all ones with bits 12–18 cleared, meaning all seven defaulted properties were
    // read. In that case icon, title, description, dailyRewardLimit and weight were each stored
    // past a non-null check, so the `!!` below cannot fail. If only weight is absent, bit 18 stays
    // set, the mask is 0xFFFC0FFF, and control goes to the reflective branch.
    if (mask0 == 0xFFF80FFF.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return AdItem(
          adId = adId ?: throw Util.missingProperty("adId", "adId", reader),
          adType = adType ?: throw Util.missingProperty("adType", "adType", reader),
          placement = placement ?: throw Util.missingProperty("placement", "placement", reader),
          name = name ?: throw Util.missingProperty("name", "name", reader),
          contentType = contentType ?: throw Util.missingProperty("contentType", "contentType",
              reader),
          assetUrl = assetUrl ?: throw Util.missingProperty("assetUrl", "assetUrl", reader),
          jumpUrl = jumpUrl ?: throw Util.missingProperty("jumpUrl", "jumpUrl", reader),
          browseDurationSec = browseDurationSec ?: throw Util.missingProperty("browseDurationSec",
              "browseDurationSec", reader),
          popupMode = popupMode ?: throw Util.missingProperty("popupMode", "popupMode", reader),
          rewardMode = rewardMode ?: throw Util.missingProperty("rewardMode", "rewardMode", reader),
          rewardId = rewardId ?: throw Util.missingProperty("rewardId", "rewardId", reader),
          groupId = groupId ?: throw Util.missingProperty("groupId", "groupId", reader),
          icon = icon!!,
          title = title!!,
          description = description!!,
          dailyRewardLimit = dailyRewardLimit!!,
          reward = reward,
          remainingRewardCount = remainingRewardCount,
          weight = weight!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor, passing the mask of set values.
      val localConstructor: Constructor<AdItem> = this.constructorRef ?:
          AdItem::class.java.getDeclaredConstructor(String::class.java, String::class.java,
              String::class.java, String::class.java, String::class.java, String::class.java,
              String::class.java, Int::class.javaPrimitiveType, String::class.java,
              String::class.java, String::class.java, String::class.java, String::class.java,
              String::class.java, String::class.java, Int::class.javaPrimitiveType,
              AdRewardSummary::class.java, Int::class.javaObjectType, Int::class.javaPrimitiveType,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                  // The looked-up parameter list is the nineteen properties in declaration order,
                  // then the int mask, then the marker type that distinguishes this constructor
                  // from the public one.
                  this.constructorRef = it }
      // Required properties are still checked first, so a missing adId throws before any
      // construction. Defaulted ones go in as read, possibly null. If only title is absent, mask0
      // is 0xFFF82FFF, and the constructor replaces the null title with its default.
      return localConstructor.newInstance(
          adId ?: throw Util.missingProperty("adId", "adId", reader),
          adType ?: throw Util.missingProperty("adType", "adType", reader),
          placement ?: throw Util.missingProperty("placement", "placement", reader),
          name ?: throw Util.missingProperty("name", "name", reader),
          contentType ?: throw Util.missingProperty("contentType", "contentType",
              reader),
          assetUrl ?: throw Util.missingProperty("assetUrl", "assetUrl", reader),
          jumpUrl ?: throw Util.missingProperty("jumpUrl", "jumpUrl", reader),
          browseDurationSec ?: throw Util.missingProperty("browseDurationSec",
              "browseDurationSec", reader),
          popupMode ?: throw Util.missingProperty("popupMode", "popupMode", reader),
          rewardMode ?: throw Util.missingProperty("rewardMode", "rewardMode", reader),
          rewardId ?: throw Util.missingProperty("rewardId", "rewardId", reader),
          groupId ?: throw Util.missingProperty("groupId", "groupId", reader),
          icon,
          title,
          description,
          dailyRewardLimit,
          reward,
          remainingRewardCount,
          weight,
          mask0,
          null
      )
    }
  }

  /**
   * The adapter itself rejects a null AdItem; callers that need null support must wrap it with
   * nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: AdItem?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every property is written, including ones that came from defaults when decoding, so a round
    // trip always yields the full set of keys.
    writer.beginObject()
    writer.name("adId")
    stringAdapter.toJson(writer, value_.adId)
    writer.name("adType")
    stringAdapter.toJson(writer, value_.adType)
    writer.name("placement")
    stringAdapter.toJson(writer, value_.placement)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("contentType")
    stringAdapter.toJson(writer, value_.contentType)
    writer.name("assetUrl")
    stringAdapter.toJson(writer, value_.assetUrl)
    writer.name("jumpUrl")
    stringAdapter.toJson(writer, value_.jumpUrl)
    writer.name("browseDurationSec")
    intAdapter.toJson(writer, value_.browseDurationSec)
    writer.name("popupMode")
    stringAdapter.toJson(writer, value_.popupMode)
    writer.name("rewardMode")
    stringAdapter.toJson(writer, value_.rewardMode)
    writer.name("rewardId")
    stringAdapter.toJson(writer, value_.rewardId)
    writer.name("groupId")
    stringAdapter.toJson(writer, value_.groupId)
    writer.name("icon")
    stringAdapter.toJson(writer, value_.icon)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("description")
    stringAdapter.toJson(writer, value_.description)
    writer.name("dailyRewardLimit")
    intAdapter.toJson(writer, value_.dailyRewardLimit)
    writer.name("reward")
    // A null reward or remainingRewardCount is written as a JSON null; whether the key appears in
    // the output then depends on the writer's serializeNulls setting.
    nullableAdRewardSummaryAdapter.toJson(writer, value_.reward)
    writer.name("remainingRewardCount")
    nullableIntAdapter.toJson(writer, value_.remainingRewardCount)
    writer.name("weight")
    intAdapter.toJson(writer, value_.weight)
    writer.endObject()
  }

  /**
   * The capacity 28 is exactly the length of "GeneratedJsonAdapter(AdItem)".
   */
  override fun toString(): String = buildString(28) {
      append("GeneratedJsonAdapter(").append("AdItem").append(')') }
}
