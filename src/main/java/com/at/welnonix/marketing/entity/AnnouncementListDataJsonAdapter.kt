/*
 * Converts AnnouncementListData to and from JSON with a single announcements key, handing the list
 * to an adapter that Moshi resolves for List<AnnouncementDto>. A one-bit mask records whether the
 * key was read. If it was, the constructor is called directly; otherwise the synthetic defaults
 * constructor, cached in constructorRef, fills in the default list.
 */
package com.at.welnonix.marketing.entity

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

public class AnnouncementListDataJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AnnouncementListData>() {
  private val options: JsonReader.Options = JsonReader.Options.of("announcements")

  /**
   * The parameterized type keeps the element type, so each list entry is decoded as an
   * AnnouncementDto.
   */
  private val listOfAnnouncementDtoAdapter: JsonAdapter<List<AnnouncementDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, AnnouncementDto::class.java),
      emptySet(), "announcements")

  @Volatile
  private var constructorRef: Constructor<AnnouncementListData>? = null

  override fun fromJson(reader: JsonReader): AnnouncementListData {
    var announcements: List<AnnouncementDto>? = null
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // announcements
          announcements = listOfAnnouncementDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "announcements", "announcements", reader)
          // Assigning here rather than masking gives the same value, because only bit 0 is used.
          mask = 0xfffffffe.toInt()
        }
      }
    }
    reader.endObject()
    // For example, {} leaves the mask at -1, so the reflective path passes a null list and the
    // default empty list is used. {"announcements":null} instead throws above.
    return if (mask == 0xfffffffe.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      AnnouncementListData(
          announcements = announcements!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<AnnouncementListData> = this.constructorRef ?:
          AnnouncementListData::class.java.getDeclaredConstructor(List::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it }
      localConstructor.newInstance(
          announcements,
          mask,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: AnnouncementListData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("announcements")
    listOfAnnouncementDtoAdapter.toJson(writer, value_.announcements)
    writer.endObject()
  }

  /**
   * 42 is 21 for the prefix, 20 for the class name and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("AnnouncementListData").append(')') }
}
