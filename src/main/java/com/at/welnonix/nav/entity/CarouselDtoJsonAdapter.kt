/*
 * Converts CarouselDto to and from JSON objects with Moshi. fromJson reads keys in any order
 * through the options table and skips unknown keys. It rejects a null or absent value for any of
 * the eight required fields. Whether filterable was seen decides how the object is built: the
 * plain constructor when it was, or a cached reflective defaults constructor when it was not.
 * toJson always writes all nine fields in a fixed order.
 */
package com.at.welnonix.nav.entity

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

class CarouselDtoJsonAdapter(moshi: Moshi) : JsonAdapter<CarouselDto>() {
    /**
     * Looked up on the first pass through the defaults path and reused after that; volatile makes
     * the cached value visible to other threads, and a race only repeats an equivalent lookup.
     */
    @Volatile
    private var constructorRef: Constructor<CarouselDto>? = null

    /**
     * selectName returns the position of a key in this list, so the branch numbers in fromJson
     * must follow this order; an unknown key gives -1.
     */
    private val options = JsonReader.Options.of(
        "id",
        "name",
        "clientType",
        "imageWidth",
        "imageHeight",
        "imageUrl",
        "jumpUrl",
        "weight",
        "filterable",
    )

    /**
     * One String adapter serves id, name, clientType, imageUrl and jumpUrl; the last argument only
     * names a property for lookup error messages.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "id",
    )

    /**
     * Shared by imageWidth, imageHeight and weight.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType,
        emptySet(),
        "imageWidth",
    )

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.javaPrimitiveType,
        emptySet(),
        "filterable",
    )

    /**
     * Each key overwrites its local, so a duplicated key keeps its last value; a local still null
     * after the loop marks a key never seen.
     */
    override fun fromJson(reader: JsonReader): CarouselDto {
        var id: String? = null
        var name: String? = null
        var clientType: String? = null
        var imageWidth: Int? = null
        var imageHeight: Int? = null
        var imageUrl: String? = null
        var jumpUrl: String? = null
        var weight: Int? = null
        // This false reaches the object only when the key was read; otherwise the defaults
        // constructor ignores it and applies the declared default.
        var filterable = false
        // Bit 8 is cleared once "filterable" has been read
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for a required key fails here with unexpectedNull, before the
                // missing-key checks are reached.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "id",
                    "id",
                    reader,
                )

                1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "name",
                    "name",
                    reader,
                )

                2 -> clientType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "clientType",
                    "clientType",
                    reader,
                )

                3 -> imageWidth = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "imageWidth",
                    "imageWidth",
                    reader,
                )

                4 -> imageHeight = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "imageHeight",
                    "imageHeight",
                    reader,
                )

                5 -> imageUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "imageUrl",
                    "imageUrl",
                    reader,
                )

                6 -> jumpUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "jumpUrl",
                    "jumpUrl",
                    reader,
                )

                7 -> weight = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "weight",
                    "weight",
                    reader,
                )

                8 -> {
                    filterable = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "filterable",
                        "filterable",
                        reader,
                    )
                    // -257 is -1 with bit 8 (value 256) cleared, bit 8 being the position of
                    // filterable among the constructor parameters.
                    mask = -257
                }

                -1 -> {
                    // Unknown key: both the name and its value are consumed so the loop can move
                    // on to the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // endObject consumes the closing brace before the required-field checks run.
        reader.endObject()
        // Example: input with all nine keys leaves mask at -257 and builds directly; input lacking
        // filterable leaves it at -1 and falls through.
        if (mask == -257) {
            return CarouselDto(
                id = id ?: throw Util.missingProperty(
                    "id",
                    "id",
                    reader,
                ),
                name = name ?: throw Util.missingProperty(
                    "name",
                    "name",
                    reader,
                ),
                clientType = clientType ?: throw Util.missingProperty(
                    "clientType",
                    "clientType",
                    reader,
                ),
                imageWidth = imageWidth ?: throw Util.missingProperty(
                    "imageWidth",
                    "imageWidth",
                    reader,
                ),
                imageHeight = imageHeight ?: throw Util.missingProperty(
                    "imageHeight",
                    "imageHeight",
                    reader,
                ),
                imageUrl = imageUrl ?: throw Util.missingProperty(
                    "imageUrl",
                    "imageUrl",
                    reader,
                ),
                jumpUrl = jumpUrl ?: throw Util.missingProperty(
                    "jumpUrl",
                    "jumpUrl",
                    reader,
                ),
                weight = weight ?: throw Util.missingProperty(
                    "weight",
                    "weight",
                    reader,
                ),
                filterable = filterable,
            )
        }
        // "filterable" was absent: let the synthetic defaults constructor fill it in
        val localConstructor = constructorRef ?: CarouselDto::class.java.getDeclaredConstructor(
            String::class.java,
            String::class.java,
            String::class.java,
            Int::class.javaPrimitiveType,
            Int::class.javaPrimitiveType,
            String::class.java,
            String::class.java,
            Int::class.javaPrimitiveType,
            Boolean::class.javaPrimitiveType,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER,
        ).also { constructorRef = it }
        // Arguments follow the declared parameters, then the mask and a null marker; the required
        // fields still throw missingProperty when absent.
        return localConstructor.newInstance(
            id ?: throw Util.missingProperty(
                "id",
                "id",
                reader,
            ),
            name ?: throw Util.missingProperty(
                "name",
                "name",
                reader,
            ),
            clientType ?: throw Util.missingProperty(
                "clientType",
                "clientType",
                reader,
            ),
            imageWidth ?: throw Util.missingProperty(
                "imageWidth",
                "imageWidth",
                reader,
            ),
            imageHeight ?: throw Util.missingProperty(
                "imageHeight",
                "imageHeight",
                reader,
            ),
            imageUrl ?: throw Util.missingProperty(
                "imageUrl",
                "imageUrl",
                reader,
            ),
            jumpUrl ?: throw Util.missingProperty(
                "jumpUrl",
                "jumpUrl",
                reader,
            ),
            weight ?: throw Util.missingProperty(
                "weight",
                "weight",
                reader,
            ),
            filterable,
            mask,
            null,
        )
    }

    /**
     * Writes every field in declaration order, including filterable even when it is false; a null
     * object throws instead of writing JSON null, which needs a nullSafe wrapper.
     */
    override fun toJson(writer: JsonWriter, value_: CarouselDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("clientType")
        stringAdapter.toJson(writer, value_.clientType)
        writer.name("imageWidth")
        intAdapter.toJson(writer, value_.imageWidth)
        writer.name("imageHeight")
        intAdapter.toJson(writer, value_.imageHeight)
        writer.name("imageUrl")
        stringAdapter.toJson(writer, value_.imageUrl)
        writer.name("jumpUrl")
        stringAdapter.toJson(writer, value_.jumpUrl)
        writer.name("weight")
        intAdapter.toJson(writer, value_.weight)
        writer.name("filterable")
        booleanAdapter.toJson(writer, value_.filterable)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(CarouselDto)"
    }
}
