/*
 * Converts between JSON objects and AdDto values for Moshi. fromJson matches each property name
 * against the options table and decodes its value with one of four delegate adapters. It also
 * records in a bit mask which of the seven defaulted properties appeared. After the object closes,
 * that mask decides how AdDto is built: through its ordinary constructor, or through the Kotlin
 * default-argument constructor, which is found by reflection and cached in constructorRef. toJson
 * needs a non-null value and writes all nineteen properties in a fixed order.
 */
package com.at.welnonix.marketing.entity

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

internal class AdDtoJsonAdapter(moshi: Moshi) : JsonAdapter<AdDto>() {
  /**
   * A name's position in this list is the index selectName returns. The when branches in fromJson
   * use those indices, and here each index also equals the AdDto parameter position that the mask
   * bits follow. Inserting or reordering a name therefore means renumbering both the branches and
   * the mask constants.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("adId", "adType", "placement",
      "name", "contentType", "assetUrl", "jumpUrl", "browseDurationSec", "popupMode", "rewardMode",
      "rewardId", "groupId", "icon", "title", "description", "dailyRewardLimit", "reward",
      "remainingRewardCount", "weight")

  /**
   * One delegate serves all fourteen String properties. A JSON null makes it return null, which
   * each call site turns into unexpectedNull.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "adId")

  /**
   * Serves browseDurationSec, dailyRewardLimit and weight, the three properties declared as
   * primitive int.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "browseDurationSec")

  private val nullableAdRewardDtoAdapter: JsonAdapter<AdRewardDto?> =
      moshi.adapter(AdRewardDto::class.java, emptySet(), "reward")

  /**
   * Boxed Int type, unlike intAdapter, so remainingRewardCount decodes a JSON null to null instead
   * of failing.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "remainingRewardCount")

  /**
   * Filled the first time an object lacks a defaulted property. It is volatile so other threads
   * see the stored reference, and two concurrent first lookups just store equivalent constructors.
   */
  @Volatile
  private var constructorRef: Constructor<AdDto>? = null

  /**
   * The capacity of 27 is the exact result length: 21 characters of prefix, 5 for AdDto and 1 for
   * the closing parenthesis.
   */
  override fun toString(): String = buildString(27) {
      append("GeneratedJsonAdapter(").append("AdDto").append(')') }

  /**
   * Required properties are checked at two points. A JSON null fails at once with unexpectedNull,
   * while an absent name fails only after endObject with missingProperty. A repeated name
   * overwrites the earlier value.
   */
  override fun fromJson(reader: JsonReader): AdDto {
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
    var dailyRewardLimit = 0
    var reward: AdRewardDto? = null
    var remainingRewardCount: Int? = null
    var weight = 0
    // Starts with every bit set. Bit n stands for constructor parameter n and is cleared when that
    // property is read, but only parameters 12 to 18, the defaulted ones, ever clear their bit.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Branches 0 to 11 are parameters without defaults, so they assign directly and never
        // touch mask0.
        0 -> adId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("adId", "adId",
            reader)
        1 -> adType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("adType", "adType",
            reader)
        2 -> placement = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("placement",
            "placement", reader)
        3 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
        4 -> contentType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("contentType",
            "contentType", reader)
        5 -> assetUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("assetUrl",
            "assetUrl", reader)
        6 -> jumpUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("jumpUrl",
            "jumpUrl", reader)
        7 -> browseDurationSec = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "browseDurationSec", "browseDurationSec", reader)
        8 -> popupMode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("popupMode",
            "popupMode", reader)
        9 -> rewardMode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rewardMode",
            "rewardMode", reader)
        10 -> rewardId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rewardId",
            "rewardId", reader)
        11 -> groupId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("groupId", "groupId",
            reader)
        // Icon is parameter 12, so 0xffffefff is -1 with bit 12 removed. The following branches
        // clear bits 13 to 18 the same way.
        12 -> {
          icon = stringAdapter.fromJson(reader)
          if (icon == null) {
            throw Util.unexpectedNull("icon", "icon", reader)
          }
          mask0 = mask0 and 0xffffefff.toInt()
        }
        13 -> {
          title = stringAdapter.fromJson(reader)
          if (title == null) {
            throw Util.unexpectedNull("title", "title", reader)
          }
          mask0 = mask0 and 0xffffdfff.toInt()
        }
        14 -> {
          description = stringAdapter.fromJson(reader)
          if (description == null) {
            throw Util.unexpectedNull("description", "description", reader)
          }
          mask0 = mask0 and 0xffffbfff.toInt()
        }
        // Defaulted yet non-nullable: an explicit null throws rather than falling back to the
        // default.
        15 -> {
          dailyRewardLimit = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dailyRewardLimit",
              "dailyRewardLimit", reader)
          mask0 = mask0 and 0xffff7fff.toInt()
        }
        16 -> {
          // An explicit JSON null still clears bit 16, so the result holds null rather than
          // AdDto's default for reward.
          reward = nullableAdRewardDtoAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffeffff.toInt()
        }
        17 -> {
          remainingRewardCount = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffdffff.toInt()
        }
        18 -> {
          weight = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("weight", "weight", reader)
          mask0 = mask0 and 0xfffbffff.toInt()
        }
        -1 -> {
          // 未知属性，已跳过。
          reader.skipName()
          // Consumes the unknown name and its entire value, nested objects or arrays included, so
          // the loop resumes at the next property.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfff80fff is -1 with bits 12 through 18 cleared, which is reached only when all seven
    // defaulted properties were read. In that case the casts of icon, title and description cannot
    // fail, because their branches threw on null. If only weight was absent, mask0 would be
    // 0xfffc0fff and the else branch would run.
    if (mask0 == 0xfff80fff.toInt()) {
      // 所有带默认值的字段都已出现，直接调用主构造函数
      @Suppress("UNCHECKED_CAST")
      return AdDto(
        adId = adId ?: throw Util.missingProperty("adId", "adId", reader),
        adType = adType ?: throw Util.missingProperty("adType", "adType", reader),
        placement = placement ?: throw Util.missingProperty("placement", "placement", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        contentType = contentType ?: throw Util.missingProperty("contentType", "contentType", reader),
        assetUrl = assetUrl ?: throw Util.missingProperty("assetUrl", "assetUrl", reader),
        jumpUrl = jumpUrl ?: throw Util.missingProperty("jumpUrl", "jumpUrl", reader),
        browseDurationSec = browseDurationSec ?: throw Util.missingProperty("browseDurationSec",
            "browseDurationSec", reader),
        popupMode = popupMode ?: throw Util.missingProperty("popupMode", "popupMode", reader),
        rewardMode = rewardMode ?: throw Util.missingProperty("rewardMode", "rewardMode", reader),
        rewardId = rewardId ?: throw Util.missingProperty("rewardId", "rewardId", reader),
        groupId = groupId ?: throw Util.missingProperty("groupId", "groupId", reader),
        icon = icon as String,
        title = title as String,
        description = description as String,
        dailyRewardLimit = dailyRewardLimit,
        reward = reward,
        remainingRewardCount = remainingRewardCount,
        weight = weight
      )
    } else {
      // 有字段缺省时，通过带位掩码的合成构造函数补齐默认值
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:
          AdDto::class.java.getDeclaredConstructor(String::class.java, String::class.java,
              String::class.java, String::class.java, String::class.java, String::class.java,
              String::class.java, Int::class.javaPrimitiveType, String::class.java,
              String::class.java, String::class.java, String::class.java, String::class.java,
              String::class.java, String::class.java, Int::class.javaPrimitiveType,
              AdRewardDto::class.java, Int::class.javaObjectType,
              Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it
        }
      // Passes the nineteen values in parameter order, then mask0, whose still-set bits make the
      // constructor use defaults for those parameters, then null for the marker slot.
      return localConstructor.newInstance(
          adId ?: throw Util.missingProperty("adId", "adId", reader),
          adType ?: throw Util.missingProperty("adType", "adType", reader),
          placement ?: throw Util.missingProperty("placement", "placement", reader),
          name ?: throw Util.missingProperty("name", "name", reader),
          contentType ?: throw Util.missingProperty("contentType", "contentType", reader),
          assetUrl ?: throw Util.missingProperty("assetUrl", "assetUrl", reader),
          jumpUrl ?: throw Util.missingProperty("jumpUrl", "jumpUrl", reader),
          browseDurationSec ?: throw Util.missingProperty("browseDurationSec", "browseDurationSec",
              reader),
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
   * Rejects null outright; callers wrap the adapter with nullSafe() to write nullable values.
   */
  override fun toJson(writer: JsonWriter, value_: AdDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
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
    // Reward and remainingRewardCount can be null here, and their nullable delegates write them as
    // JSON null.
    nullableAdRewardDtoAdapter.toJson(writer, value_.reward)
    writer.name("remainingRewardCount")
    nullableIntAdapter.toJson(writer, value_.remainingRewardCount)
    writer.name("weight")
    intAdapter.toJson(writer, value_.weight)
    writer.endObject()
  }
}
