/*
 * Reads and writes NotificationItem JSON objects with Moshi. fromJson collects each known key into
 * a local variable. It rejects explicit nulls for required fields as it goes, and rejects missing
 * required fields after the object closes. A bit mask records whether contentHtml was read: if it
 * was, the plain constructor is called; otherwise a reflective constructor taking the mask lets
 * contentHtml take its declared default. toJson writes all nine keys in a fixed order through the
 * shared delegate adapters.
 */
package com.at.welnonix.mine.entity.notification

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.DEFAULT_CONSTRUCTOR_MARKER
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

class NotificationItemJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<NotificationItem>() {
  @Volatile
  private var constructorRef: Constructor<NotificationItem>? = null

  /**
   * Order matters: selectName returns the position in this list, so the when branches 0 to 8 in
   * fromJson must match it.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "title", "summary", "type",
      "actionTarget", "coverImageUrl", "createdAt", "updatedAt", "contentHtml")

  /**
   * Shared by all six required string fields; fromJson turns a null result into an error.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
      emptySet(), "createdAt")

  /**
   * Used only for contentHtml, the one field allowed to be null.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "contentHtml")

  override fun fromJson(reader: JsonReader): NotificationItem {
    // All 32 bits start set; bit 8 (0x100) stands for contentHtml and is cleared once that key is
    // read, giving 0xfffffeff.
    var mask0 = -1
    var id: String? = null
    var title: String? = null
    var summary: String? = null
    var type: String? = null
    var actionTarget: String? = null
    var coverImageUrl: String? = null
    var createdAt: Long? = null
    var updatedAt: Long? = null
    var contentHtml: String? = null
    reader.beginObject()
    // If a key repeats, the later value overwrites the earlier one.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = stringAdapter.fromJson(reader) ?: throw unexpectedNull("id", "id", reader)
        1 -> title = stringAdapter.fromJson(reader) ?: throw unexpectedNull("title", "title",
            reader)
        2 -> summary = stringAdapter.fromJson(reader) ?: throw unexpectedNull("summary", "summary",
            reader)
        3 -> type = stringAdapter.fromJson(reader) ?: throw unexpectedNull("type", "type", reader)
        4 -> actionTarget = stringAdapter.fromJson(reader) ?: throw unexpectedNull("actionTarget",
            "actionTarget", reader)
        5 -> coverImageUrl = stringAdapter.fromJson(reader) ?: throw unexpectedNull("coverImageUrl",
            "coverImageUrl", reader)
        6 -> createdAt = longAdapter.fromJson(reader) ?: throw unexpectedNull("createdAt",
            "createdAt", reader)
        7 -> updatedAt = longAdapter.fromJson(reader) ?: throw unexpectedNull("updatedAt",
            "updatedAt", reader)
        // An explicit JSON null is accepted here and still clears the bit, so the field ends up
        // null either way.
        8 -> {
          contentHtml = nullableStringAdapter.fromJson(reader)
          // Clear the default bit of contentHtml (parameter 8), it was read explicitly.
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: with contentHtml present, the mask is 0xfffffeff and this branch runs; with it
    // absent, the mask stays -1 and the else branch runs.
    if (mask0 == 0xfffffeff.toInt()) {
      return NotificationItem(
          id = id ?: throw missingProperty("id", "id", reader),
          title = title ?: throw missingProperty("title", "title", reader),
          summary = summary ?: throw missingProperty("summary", "summary", reader),
          type = type ?: throw missingProperty("type", "type", reader),
          actionTarget = actionTarget ?: throw missingProperty("actionTarget", "actionTarget", reader),
          coverImageUrl = coverImageUrl ?: throw missingProperty("coverImageUrl", "coverImageUrl",
              reader),
          createdAt = createdAt ?: throw missingProperty("createdAt", "createdAt", reader),
          updatedAt = updatedAt ?: throw missingProperty("updatedAt", "updatedAt", reader),
          contentHtml = contentHtml,
      )
    } else {
      // Invoke the synthetic constructor so that unread parameters take their defaults.
      val localConstructor: Constructor<NotificationItem> = this.constructorRef
          ?: NotificationItem::class.java.getDeclaredConstructor(String::class.java,
              String::class.java, String::class.java, String::class.java, String::class.java,
              String::class.java, Long::class.javaPrimitiveType, Long::class.javaPrimitiveType,
              String::class.java, Int::class.javaPrimitiveType, DEFAULT_CONSTRUCTOR_MARKER)
              .also { this.constructorRef = it }
      // Arguments follow the constructor's order, then mask0 with bit 8 still set marks
      // contentHtml for its default, and null fills the marker slot; a missing required field
      // still throws first.
      return localConstructor.newInstance(
          id ?: throw missingProperty("id", "id", reader),
          title ?: throw missingProperty("title", "title", reader),
          summary ?: throw missingProperty("summary", "summary", reader),
          type ?: throw missingProperty("type", "type", reader),
          actionTarget ?: throw missingProperty("actionTarget", "actionTarget", reader),
          coverImageUrl ?: throw missingProperty("coverImageUrl", "coverImageUrl", reader),
          createdAt ?: throw missingProperty("createdAt", "createdAt", reader),
          updatedAt ?: throw missingProperty("updatedAt", "updatedAt", reader),
          contentHtml,
          mask0,
          null,
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: NotificationItem?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("title")
    stringAdapter.toJson(writer, value.title)
    writer.name("summary")
    stringAdapter.toJson(writer, value.summary)
    writer.name("type")
    stringAdapter.toJson(writer, value.type)
    writer.name("actionTarget")
    stringAdapter.toJson(writer, value.actionTarget)
    writer.name("coverImageUrl")
    stringAdapter.toJson(writer, value.coverImageUrl)
    writer.name("createdAt")
    longAdapter.toJson(writer, value.createdAt)
    writer.name("updatedAt")
    longAdapter.toJson(writer, value.updatedAt)
    // The key is always named; when contentHtml is null, whether it appears in the output depends
    // on the writer's serializeNulls setting.
    writer.name("contentHtml")
    nullableStringAdapter.toJson(writer, value.contentHtml)
    writer.endObject()
  }

  /**
   * Capacity 38 is 21 prefix characters plus 16 for the class name plus the closing parenthesis.
   */
  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("NotificationItem").append(')')
    }
}
