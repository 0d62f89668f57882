package com.at.welnonix.nav.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import unnamed.cd1
import unnamed.ed1
import unnamed.fx3
import unnamed.ld1
import unnamed.zs3

class CarouselListDataJsonAdapter(moshi: Moshi) : JsonAdapter<CarouselListData>() {
    @Volatile
    private var constructorRef: Constructor<CarouselListData>? = null

    private val options = cd1.a(
        "carousels",
    )

    private val listOfCarouselDtoAdapter = moshi.adapter<List<CarouselDto>>(
        zs3.h(
            List::class.java,
            CarouselDto::class.java,
        ),
        emptySet(),
        "carousels",
    )

    override fun fromJson(reader: ed1): CarouselListData {
        var carousels: List<CarouselDto>? = null
        // Bit 0 is cleared once "carousels" has been read
        var mask = -1
        reader.d()
        while (reader.u()) {
            when (reader.W(options)) {
                0 -> {
                    // An explicit null for carousels fails; only a missing key gets the default.
                    carousels = listOfCarouselDtoAdapter.fromJson(reader) ?: throw fx3.j(
                        "carousels",
                        "carousels",
                        reader,
                    )
                    // -2 is -1 with bit 0 cleared, recording that carousels was read.
                    mask = -2
                }

                -1 -> {
                    reader.Y()
                    reader.Z()
                }
            }
        }
        reader.g()
        // mask is -2 only after branch 0 assigned a non-null list, so the !! cannot throw.
        if (mask == -2) {
            return CarouselListData(
                carousels = carousels!!,
            )
        }
        // "carousels" was absent: let the synthetic defaults constructor fill it in
        val localConstructor = constructorRef ?: CarouselListData::class.java.getDeclaredConstructor(
            List::class.java,
            Int::class.javaPrimitiveType,
            fx3.c,
        ).also { constructorRef = it }
        // carousels is null here. Bit 0 still set in mask makes the constructor substitute
        // emptyList().
        return localConstructor.newInstance(carousels, mask, null)
    }

    override fun toJson(writer: ld1, value_: CarouselListData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.d()
        writer.A("carousels")
        listOfCarouselDtoAdapter.toJson(writer, value_.carousels)
        writer.p()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(CarouselListData)"
    }
}
