package com.at.welnonix.mine.entity.auth

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import unnamed.cd1
import unnamed.d22
import unnamed.ed1
import unnamed.fx3
import unnamed.ld1
import unnamed.zs3

/** JSON adapter for [DeviceListData]. */
class DeviceListDataJsonAdapter(moshi: Moshi) : JsonAdapter<DeviceListData>() {
    /**
     * A name's position is the index handled by the matching when branch, so the order must stay
     * aligned.
     */
    private val options: cd1 = cd1.a("devices", "page")

    private val listOfDeviceInfoAdapter: JsonAdapter<List<DeviceInfo>> =
        moshi.adapter(zs3.h(List::class.java, DeviceInfo::class.java), emptySet(), "devices")

    private val pageInfoAdapter: JsonAdapter<PageInfo> = moshi.adapter(PageInfo::class.java, emptySet(), "page")

    override fun fromJson(reader: ed1): DeviceListData {
        reader.d()
        var devices: List<DeviceInfo>? = null
        var page: PageInfo? = null
        while (reader.u()) {
            when (reader.W(options)) {
                0 -> {
                    // An explicit null throws here. An absent field is caught after the loop
                    // instead.
                    devices = listOfDeviceInfoAdapter.fromJson(reader) ?: throw fx3.j("devices", "devices", reader)
                }
                1 -> {
                    page = pageInfoAdapter.fromJson(reader) ?: throw fx3.j("page", "page", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.Y()
                    reader.Z()
                }
            }
        }
        reader.g()
        // Neither property has a default, so the primary constructor is always used and needs no
        // mask.
        return DeviceListData(
            devices = devices ?: throw fx3.e("devices", "devices", reader),
            page = page ?: throw fx3.e("page", "page", reader),
        )
    }

    /**
     * A null value writes nothing. Wrap the adapter with nullSafe to emit null.
     */
    override fun toJson(writer: ld1, value_: DeviceListData?) {
        if (value_ == null) {
            d22.w("value_ was null! Wrap in .nullSafe() to write nullable values.")
            return
        }
        writer.d()
        writer.A("devices")
        listOfDeviceInfoAdapter.toJson(writer, value_.devices)
        writer.A("page")
        pageInfoAdapter.toJson(writer, value_.page)
        writer.p()
    }

    override fun toString(): String = "GeneratedJsonAdapter(DeviceListData)"
}
