/*
 * Reads and writes DeviceListData as a JSON object with the keys devices and page. Each value goes
 * through an adapter obtained from the same Moshi instance. Both keys are required and must not be
 * null, and unknown keys are skipped.
 */
package com.at.welnonix.mine.entity.auth

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import unnamed.Preconditions

/** JSON adapter for [DeviceListData]. */
class DeviceListDataJsonAdapter(moshi: Moshi) : JsonAdapter<DeviceListData>() {
    private val options: JsonReader.Options = JsonReader.Options.of("devices", "page")

    /**
     * The parameterized type makes Moshi resolve an adapter for a List of DeviceInfo, which
     * handles each array element.
     */
    private val listOfDeviceInfoAdapter: JsonAdapter<List<DeviceInfo>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, DeviceInfo::class.java), emptySet(), "devices")

    private val pageInfoAdapter: JsonAdapter<PageInfo> = moshi.adapter(PageInfo::class.java, emptySet(), "page")

    override fun fromJson(reader: JsonReader): DeviceListData {
        reader.beginObject()
        var devices: List<DeviceInfo>? = null
        var page: PageInfo? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    devices = listOfDeviceInfoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("devices", "devices", reader)
                }
                1 -> {
                    page = pageInfoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("page", "page", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Unknown keys are skipped whole, so extra fields in the response do not break
                    // parsing.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // These checks run after endObject, so an empty object {} throws missingProperty for
        // devices before page is checked.
        return DeviceListData(
            devices = devices ?: throw Util.missingProperty("devices", "devices", reader),
            page = page ?: throw Util.missingProperty("page", "page", reader),
        )
    }

    /**
     * A null value is rejected with a message pointing to nullSafe(); otherwise devices is written
     * before page.
     */
    override fun toJson(writer: JsonWriter, value_: DeviceListData?) {
        if (value_ == null) {
            Preconditions.throwNullPointer("value_ was null! Wrap in .nullSafe() to write nullable values.")
            return
        }
        writer.beginObject()
        writer.name("devices")
        listOfDeviceInfoAdapter.toJson(writer, value_.devices)
        writer.name("page")
        pageInfoAdapter.toJson(writer, value_.page)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(DeviceListData)"
}
