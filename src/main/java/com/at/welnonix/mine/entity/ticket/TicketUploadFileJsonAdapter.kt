/*
 * Moshi adapter converting between a JSON object and TicketUploadFile. fromJson sends each key
 * through the Options table to a shared child adapter. It also records in mask0 whether
 * checksumSha256, the only defaulted property, appeared. If it did, fromJson calls the primary
 * constructor; if not, it calls the defaults constructor, found by reflection and cached in
 * constructorRef. toJson writes all four properties in a fixed order.
 */
package com.at.welnonix.mine.entity.ticket

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

public class TicketUploadFileJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<TicketUploadFile>() {
    @Volatile
    private var constructorRef: Constructor<TicketUploadFile>? = null

    /**
     * The key order fixes the indices selectName returns: 0 to 3 in this order, and -1 for any
     * other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("fileName", "contentType", "sizeBytes",
        "checksumSha256")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "fileName")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
        emptySet(), "sizeBytes")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "checksumSha256")

    /**
     * A required key holding JSON null throws unexpectedNull while reading, and a required key
     * never seen throws missingProperty after endObject. A repeated key overwrites the earlier
     * value.
     */
    public override fun fromJson(reader: JsonReader): TicketUploadFile {
        var fileName: String? = null
        var contentType: String? = null
        var sizeBytes: Long? = null
        var checksumSha256: String? = null
        // Cleared bits mark defaulted properties that were present in the JSON
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> fileName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fileName",
                "fileName", reader)
                1 -> contentType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("contentType",
                "contentType", reader)
                2 -> sizeBytes = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sizeBytes",
                "sizeBytes", reader)
                3 -> {
                    checksumSha256 = nullableStringAdapter.fromJson(reader)
                    // Bit 3 (0x8) stands for the fourth constructor parameter; clearing it even
                    // when the value is null keeps a present null instead of the default.
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: all four keys with a null checksum leave mask0 at -9 and take this branch;
        // leaving out the checksum key keeps it at -1, so the call falls through to the defaults
        // constructor.
        if (mask0 == 0xfffffff7.toInt()) {
            return TicketUploadFile(
                fileName = fileName ?: throw Util.missingProperty("fileName", "fileName", reader),
                contentType = contentType ?: throw Util.missingProperty("contentType", "contentType", reader),
                sizeBytes = sizeBytes ?: throw Util.missingProperty("sizeBytes", "sizeBytes", reader),
                checksumSha256 = checksumSha256
            )
        }
        // Some defaulted properties were absent: use the synthetic defaults constructor
        val localConstructor: Constructor<TicketUploadFile> = this.constructorRef
            ?: TicketUploadFile::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                Long::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // With bit 3 still set, the mask makes the constructor use the declared default and ignore
        // the null passed for checksumSha256; the last null fills the marker parameter.
        return localConstructor.newInstance(
            fileName ?: throw Util.missingProperty("fileName", "fileName", reader),
            contentType ?: throw Util.missingProperty("contentType", "contentType", reader),
            sizeBytes ?: throw Util.missingProperty("sizeBytes", "sizeBytes", reader),
            checksumSha256,
            mask0,
            null
        )
    }

    /**
     * Whether a null checksumSha256 appears as a name with a null value depends on the writer's
     * serializeNulls setting.
     */
    public override fun toJson(writer: JsonWriter, value_: TicketUploadFile?): Unit {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("fileName")
        stringAdapter.toJson(writer, value_.fileName)
        writer.name("contentType")
        stringAdapter.toJson(writer, value_.contentType)
        writer.name("sizeBytes")
        longAdapter.toJson(writer, value_.sizeBytes)
        writer.name("checksumSha256")
        nullableStringAdapter.toJson(writer, value_.checksumSha256)
        writer.endObject()
    }

    /**
     * 38 is the exact length of the result: 21 prefix characters, 16 for the class name and one
     * closing parenthesis.
     */
    public override fun toString(): String = buildString(38) {
            append("GeneratedJsonAdapter(").append("TicketUploadFile").append(')')
        }
}
