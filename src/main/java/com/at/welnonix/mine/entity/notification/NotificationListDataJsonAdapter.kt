/*
 * Converts between JSON objects and NotificationListData with Moshi. fromJson sends the
 * "notifications" array to a list adapter that reads each element as a NotificationItem. It sends
 * the "page" object to the NotificationPageInfo adapter and skips unknown keys. Both keys are
 * required: an explicit null throws during the loop, and an absent key throws after the object
 * closes.
 */
package com.at.welnonix.mine.entity.notification

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class NotificationListDataJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<NotificationListData>() {
  private val options: JsonReader.Options = JsonReader.Options.of("notifications", "page")

  /**
   * Types.newParameterizedType builds the List<NotificationItem> type so Moshi can supply a list
   * adapter that delegates each element to the item adapter.
   */
  private val listOfNotificationItemAdapter: JsonAdapter<List<NotificationItem>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, NotificationItem::class.java),
      emptySet(), "notifications")

  private val notificationPageInfoAdapter: JsonAdapter<NotificationPageInfo> =
      moshi.adapter(NotificationPageInfo::class.java, emptySet(), "page")

  override fun fromJson(reader: JsonReader): NotificationListData {
    var notifications: List<NotificationItem>? = null
    var page: NotificationPageInfo? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Following the Options order, 0 is "notifications", 1 is "page", and -1 is any other key.
      when (reader.selectName(options)) {
        0 -> notifications = listOfNotificationItemAdapter.fromJson(reader) ?:
            throw unexpectedNull("notifications", "notifications", reader)
        1 -> page = notificationPageInfoAdapter.fromJson(reader) ?: throw unexpectedNull("page",
            "page", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Both checks run only after endObject, so a missing key is reported once the whole object has
    // been consumed.
    return NotificationListData(
        notifications = notifications ?: throw missingProperty("notifications", "notifications",
            reader),
        page = page ?: throw missingProperty("page", "page", reader),
    )
  }

  override fun toJson(writer: JsonWriter, value: NotificationListData?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("notifications")
    listOfNotificationItemAdapter.toJson(writer, value.notifications)
    writer.name("page")
    notificationPageInfoAdapter.toJson(writer, value.page)
    writer.endObject()
  }

  /**
   * Capacity 42 is 21 prefix characters, 20 for the class name and one parenthesis.
   */
  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("NotificationListData").append(')')
    }
}
