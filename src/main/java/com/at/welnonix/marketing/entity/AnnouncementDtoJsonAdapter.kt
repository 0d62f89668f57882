/*
 * Converts AnnouncementDto to and from a JSON object with nine keys. fromJson reads keys in any
 * order into nullable locals, using one shared String adapter for the six text keys and one Long
 * adapter for the three numeric keys. It builds the object only after the whole JSON object is
 * consumed. Because the class has no default values, there is no mask or reflective constructor:
 * each key is mandatory and nulls are rejected. toJson writes all nine keys in declaration order.
 */
package com.at.welnonix.marketing.entity

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi

public class AnnouncementDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AnnouncementDto>() {
  /**
   * Each position here is the branch number that selectName returns below, so any reordering must
   * keep the two in step.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "title", "contentType",
      "contentText", "imageUrl", "popupMode", "startsAt", "endsAt", "updatedAt")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "startsAt")

  override fun fromJson(reader: JsonReader): AnnouncementDto {
    var id: String? = null
    var title: String? = null
    var contentType: String? = null
    var contentText: String? = null
    var imageUrl: String? = null
    var popupMode: String? = null
    // The Long locals are nullable rather than zeroed, so an absent key can be told apart from a
    // real 0 and reported below.
    var startsAt: Long? = null
    var endsAt: Long? = null
    var updatedAt: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          // Keys outside the nine are skipped together with their whole value.
          reader.skipValue()
        }
        0 -> {
          // id
          id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
          // title
          title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
              reader)
        }
        2 -> {
          // contentType
          contentType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("contentType",
              "contentType", reader)
        }
        3 -> {
          // contentText
          contentText = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("contentText",
              "contentText", reader)
        }
        4 -> {
          // imageUrl
          imageUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("imageUrl",
              "imageUrl", reader)
        }
        5 -> {
          // popupMode
          popupMode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("popupMode",
              "popupMode", reader)
        }
        6 -> {
          // startsAt
          startsAt = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("startsAt",
              "startsAt", reader)
        }
        7 -> {
          // endsAt
          endsAt = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("endsAt", "endsAt",
              reader)
        }
        8 -> {
          // updatedAt
          updatedAt = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("updatedAt",
              "updatedAt", reader)
        }
      }
    }
    reader.endObject()
    // This runs after endObject, so a missing key is reported only once the whole object has been
    // read. For example, an object without endsAt throws missingProperty for endsAt even when
    // every other key is valid.
    return AnnouncementDto(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        title = title ?: throw Util.missingProperty("title", "title", reader),
        contentType = contentType ?: throw Util.missingProperty("contentType", "contentType",
            reader),
        contentText = contentText ?: throw Util.missingProperty("contentText", "contentText",
            reader),
        imageUrl = imageUrl ?: throw Util.missingProperty("imageUrl", "imageUrl", reader),
        popupMode = popupMode ?: throw Util.missingProperty("popupMode", "popupMode", reader),
        startsAt = startsAt ?: throw Util.missingProperty("startsAt", "startsAt", reader),
        endsAt = endsAt ?: throw Util.missingProperty("endsAt", "endsAt", reader),
        updatedAt = updatedAt ?: throw Util.missingProperty("updatedAt", "updatedAt", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: AnnouncementDto?) {
    if (value_ == null) {
      // Null is refused, so nullable use needs nullSafe().
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("contentType")
    stringAdapter.toJson(writer, value_.contentType)
    writer.name("contentText")
    stringAdapter.toJson(writer, value_.contentText)
    writer.name("imageUrl")
    stringAdapter.toJson(writer, value_.imageUrl)
    writer.name("popupMode")
    stringAdapter.toJson(writer, value_.popupMode)
    writer.name("startsAt")
    longAdapter.toJson(writer, value_.startsAt)
    writer.name("endsAt")
    longAdapter.toJson(writer, value_.endsAt)
    writer.name("updatedAt")
    longAdapter.toJson(writer, value_.updatedAt)
    writer.endObject()
  }

  /**
   * 37 is 21 for the prefix, 15 for the class name and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("AnnouncementDto").append(')') }
}
