/*
 * Converts TicketMessageItem to and from JSON through Moshi, with one delegate adapter per
 * property type built once in the constructor. fromJson walks the object's keys and matches each
 * against options by index. It stores values in nullable locals and records in an int mask which
 * of the three defaulted properties (attachments, replyPersonId, replyPersonNickname) appeared.
 * When all three appeared it calls the primary constructor directly; otherwise it finds Kotlin's
 * synthetic default-argument constructor by reflection, caches it in constructorRef, and passes
 * the mask so the missing ones take their defaults. toJson writes the eight keys in a fixed order.
 */
package com.at.welnonix.mine.entity.ticket

import com.squareup.moshi.Types
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

import unnamed.ApiServiceExt
import unnamed.Preconditions

class TicketMessageItemJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<TicketMessageItem>() {
    /**
     * Cached synthetic constructor, looked up on the first object that lacks a defaulted property.
     * It is volatile so other threads see the stored reference; two threads missing the cache
     * together may each do the lookup and store an equivalent constructor.
     */
    @Volatile
    private var constructorRef: Constructor<TicketMessageItem>? = null
    /**
     * The order of these names sets the index selectName returns, so it must match the when
     * branches in fromJson: 0 is id, 5 is attachments, 7 is replyPersonNickname.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "id",
            "authorRole",
            "authorId",
            "content",
            "createdAt",
            "attachments",
            "replyPersonId",
            "replyPersonNickname",
        )
    /**
     * Shared by id, authorRole and content; the last argument only names a field for Moshi's error
     * reporting.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter<String>(
            String::class.java,
            emptySet(),
            "id",
        )
    /**
     * Backs both authorId and createdAt and is requested for the primitive long type.
     */
    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter<Long>(
            Long::class.javaPrimitiveType!!,
            emptySet(),
            "authorId",
        )
    /**
     * The parameterized type lets Moshi resolve the element type TicketAttachment rather than a
     * raw List.
     */
    private val listOfTicketAttachmentAdapter: JsonAdapter<List<TicketAttachment>> =
        moshi.adapter<List<TicketAttachment>>(
            Types.newParameterizedType(List::class.java, TicketAttachment::class.java),
            emptySet(),
            "attachments",
        )
    /**
     * Same String type as stringAdapter, but used only where null is a legal value, so its results
     * skip the null checks.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(
            String::class.java,
            emptySet(),
            "replyPersonId",
        )

    override fun fromJson(reader: JsonReader): TicketMessageItem {
        // Each call reads exactly one JSON object; any other token makes beginObject throw.
        reader.beginObject()

        // Bits of properties with default values are cleared once they are read
        var mask = -1
        // Locals stay null until their key is seen; a key that appears twice keeps its later
        // value, since each branch just overwrites.
        var id: String? = null
        var authorRole: String? = null
        var authorId: Long? = null
        var content: String? = null
        var createdAt: Long? = null
        var attachments: List<TicketAttachment>? = null
        var replyPersonId: String? = null
        var replyPersonNickname: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are dropped together with their whole value, whatever its
                    // shape, so extra fields do not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }

                // id (String) at path $.id
                0 -> {
                    // An explicit JSON null for a required field fails here with unexpectedNull,
                    // which is distinct from an absent key, reported later as missingProperty.
                    id = stringAdapter.fromJson(reader)
                    if (id == null) {
                        throw Util.unexpectedNull(
                            "id",
                            "id",
                            reader,
                        )
                    }
                }

                // authorRole (String) at path $.authorRole
                1 -> {
                    authorRole = stringAdapter.fromJson(reader)
                    if (authorRole == null) {
                        throw Util.unexpectedNull(
                            "authorRole",
                            "authorRole",
                            reader,
                        )
                    }
                }

                // authorId (Long) at path $.authorId
                2 -> {
                    authorId = longAdapter.fromJson(reader)
                    if (authorId == null) {
                        throw Util.unexpectedNull(
                            "authorId",
                            "authorId",
                            reader,
                        )
                    }
                }

                // content (String) at path $.content
                3 -> {
                    content = stringAdapter.fromJson(reader)
                    if (content == null) {
                        throw Util.unexpectedNull(
                            "content",
                            "content",
                            reader,
                        )
                    }
                }

                // createdAt (Long) at path $.createdAt
                4 -> {
                    createdAt = longAdapter.fromJson(reader)
                    if (createdAt == null) {
                        throw Util.unexpectedNull(
                            "createdAt",
                            "createdAt",
                            reader,
                        )
                    }
                }

                // attachments (List<TicketAttachment>) at path $.attachments
                5 -> {
                    attachments = listOfTicketAttachmentAdapter.fromJson(reader)
                    if (attachments == null) {
                        throw Util.unexpectedNull(
                            "attachments",
                            "attachments",
                            reader,
                        )
                    }
                    // Clearing bit 5 (0x20) after a non-null list marks attachments as supplied;
                    // the bit position equals the parameter's index in the constructor.
                    mask = mask and 0x20.inv()
                }

                // replyPersonId (String?) at path $.replyPersonId
                6 -> {
                    // Null is accepted and still clears bit 6, so an explicit null replaces the
                    // default instead of taking it.
                    replyPersonId = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x40.inv()
                }

                // replyPersonNickname (String?) at path $.replyPersonNickname
                7 -> {
                    replyPersonNickname = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x80.inv()
                }
            }
        }

        // With all three defaulted keys read, mask is -1 with bits 5 to 7 cleared, which equals
        // -225. Missing only replyPersonNickname leaves bit 7 set, giving -97, so control falls to
        // the reflective path.
        reader.endObject()

        // All defaulted properties were present, so the primary constructor is used
        if (mask == -225) {
            // The five required fields have no defaults, so an absent key ends parsing here in
            // either branch.
            if (id == null) {
                throw Util.missingProperty(
                    "id",
                    "id",
                    reader,
                )
            }

            if (authorRole == null) {
                throw Util.missingProperty(
                    "authorRole",
                    "authorRole",
                    reader,
                )
            }

            if (authorId == null) {
                throw Util.missingProperty(
                    "authorId",
                    "authorId",
                    reader,
                )
            }

            if (content == null) {
                throw Util.missingProperty(
                    "content",
                    "content",
                    reader,
                )
            }

            if (createdAt == null) {
                throw Util.missingProperty(
                    "createdAt",
                    "createdAt",
                    reader,
                )
            }

            // Reaching here means bit 5 was cleared, which happens only after attachments was read
            // non-null, so the cast never sees null.
            return TicketMessageItem(
                id = id,
                authorRole = authorRole,
                authorId = authorId,
                content = content,
                createdAt = createdAt,
                attachments = attachments as List<TicketAttachment>,
                replyPersonId = replyPersonId,
                replyPersonNickname = replyPersonNickname,
            )
        }

        // Missing defaulted properties are filled in by the synthetic default constructor
        val localConstructor: Constructor<TicketMessageItem> =
            this.constructorRef
                ?: TicketMessageItem::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    Long::class.javaPrimitiveType,
                    String::class.java,
                    Long::class.javaPrimitiveType,
                    List::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { this.constructorRef = it }

        // Required fields are checked again before reflection, since the synthetic constructor has
        // no default to supply for them.
        if (id == null) {
            throw Util.missingProperty(
                "id",
                "id",
                reader,
            )
        }

        if (authorRole == null) {
            throw Util.missingProperty(
                "authorRole",
                "authorRole",
                reader,
            )
        }

        if (authorId == null) {
            throw Util.missingProperty(
                "authorId",
                "authorId",
                reader,
            )
        }

        if (content == null) {
            throw Util.missingProperty(
                "content",
                "content",
                reader,
            )
        }

        if (createdAt == null) {
            throw Util.missingProperty(
                "createdAt",
                "createdAt",
                reader,
            )
        }

        // Arguments follow the types given to getDeclaredConstructor: eight values, then mask,
        // whose set bits among 5 to 7 select defaults for the matching null locals, then null for
        // the marker slot.
        return localConstructor.newInstance(
            id,
            authorRole,
            authorId,
            content,
            createdAt,
            attachments,
            replyPersonId,
            replyPersonNickname,
            mask,
            null,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: TicketMessageItem?,
    ) {
        // Writing a null value is refused; the return lets the compiler treat value as non-null
        // below.
        if (value == null) {
            Preconditions.throwNullPointer("value_ was null! Wrap in .nullSafe() to write nullable values.")
            return
        }

        // Keys are emitted in the order of options, one delegate call each, including the nullable
        // replyPersonId and replyPersonNickname.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("authorRole")
        stringAdapter.toJson(writer, value.authorRole)
        writer.name("authorId")
        longAdapter.toJson(writer, value.authorId)
        writer.name("content")
        stringAdapter.toJson(writer, value.content)
        writer.name("createdAt")
        longAdapter.toJson(writer, value.createdAt)
        writer.name("attachments")
        listOfTicketAttachmentAdapter.toJson(writer, value.attachments)
        writer.name("replyPersonId")
        nullableStringAdapter.toJson(writer, value.replyPersonId)
        writer.name("replyPersonNickname")
        nullableStringAdapter.toJson(writer, value.replyPersonNickname)
        writer.endObject()
    }

    /**
     * 39 is the length of the label string.
     */
    override fun toString(): String = ApiServiceExt.withCapacity(39, "GeneratedJsonAdapter(TicketMessageItem)")
}
