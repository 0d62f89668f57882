/*
 * Converts between JSON objects and NotificationDetailData using Moshi. fromJson walks the
 * object's keys and hands the "notification" value to the NotificationItem adapter, skipping every
 * other key. After the object closes, it checks that the key was seen. toJson writes that one key
 * back through the same nested adapter.
 */
package com.at.welnonix.mine.entity.notification

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class NotificationDetailDataJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<NotificationDetailData>() {
  /**
   * selectName returns 0 for "notification" and -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("notification")

  private val notificationItemAdapter: JsonAdapter<NotificationItem> =
      moshi.adapter(NotificationItem::class.java, emptySet(), "notification")

  override fun fromJson(reader: JsonReader): NotificationDetailData {
    var notification: NotificationItem? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> notification = notificationItemAdapter.fromJson(reader) ?: throw unexpectedNull("notification",
            "notification", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A null here means the key never appeared, because an explicit JSON null already threw inside
    // the loop.
    return NotificationDetailData(
        notification = notification ?: throw missingProperty("notification", "notification", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: NotificationDetailData?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("notification")
    notificationItemAdapter.toJson(writer, value.notification)
    writer.endObject()
  }

  /**
   * Capacity 44 is the exact length: 21 prefix characters, 22 for the class name and 1 closing
   * parenthesis.
   */
  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("NotificationDetailData").append(')')
    }
}
