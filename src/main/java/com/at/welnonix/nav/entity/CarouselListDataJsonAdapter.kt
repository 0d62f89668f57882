/*
 * Converts CarouselListData to and from JSON with Moshi, passing each element to the CarouselDto
 * adapter through a List adapter. fromJson skips unknown keys and rejects an explicit null for
 * carousels. When the key is absent, it uses a cached reflective defaults constructor, so the list
 * defaults to empty.
 */
package com.at.welnonix.nav.entity

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

class CarouselListDataJsonAdapter(moshi: Moshi) : JsonAdapter<CarouselListData>() {
    @Volatile
    private var constructorRef: Constructor<CarouselListData>? = null

    private val options = JsonReader.Options.of(
        "carousels",
    )

    /**
     * Built from the parameterized type List<CarouselDto>, so each element goes through whatever
     * adapter Moshi holds for CarouselDto.
     */
    private val listOfCarouselDtoAdapter = moshi.adapter<List<CarouselDto>>(
        Types.newParameterizedType(
            List::class.java,
            CarouselDto::class.java,
        ),
        emptySet(),
        "carousels",
    )

    override fun fromJson(reader: JsonReader): CarouselListData {
        var carousels: List<CarouselDto>? = null
        // Bit 0 is cleared once "carousels" has been read
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    carousels = listOfCarouselDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "carousels",
                        "carousels",
                        reader,
                    )
                    // -2 is -1 with bit 0 cleared, bit 0 being the position of carousels; it is
                    // set only after a non-null read, so the !! below cannot fail.
                    mask = -2
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        if (mask == -2) {
            return CarouselListData(
                carousels = carousels!!,
            )
        }
        // "carousels" was absent: let the synthetic defaults constructor fill it in
        val localConstructor = constructorRef ?: CarouselListData::class.java.getDeclaredConstructor(
            List::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER,
        ).also { constructorRef = it }
        // With mask -1 and carousels null, the defaults constructor ignores the null and supplies
        // emptyList(); for example, {} yields an empty list.
        return localConstructor.newInstance(carousels, mask, null)
    }

    override fun toJson(writer: JsonWriter, value_: CarouselListData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("carousels")
        listOfCarouselDtoAdapter.toJson(writer, value_.carousels)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(CarouselListData)"
    }
}
