/*
 * Converts TicketItem to and from a JSON object with Moshi, passing each field value to a typed
 * adapter obtained once in the constructor. Reading collects every known key into a nullable
 * local. It records in a bit mask which of description, images and userReplyLocked appeared, then
 * picks either the plain constructor or a reflectively found constructor that fills in defaults.
 * Writing emits all fourteen keys in a fixed order. The reflective constructor is looked up the
 * first time it is needed and cached for later reads.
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

class TicketItemJsonAdapter(moshi: Moshi) : JsonAdapter<TicketItem>() {
    /**
     * Key order matters: selectName returns the index of the matched key in this list, and each
     * branch in fromJson is tied to that index. Inserting or reordering names therefore means
     * renumbering the branches, and for indices 11 to 13 also the mask bits they clear.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "userId", "type", "title", "status", "createdAt", "updatedAt", "closedAt", "canReply", "canClose", "pendingAttachments", "description", "images", "userReplyLocked")

    /**
     * One string adapter serves all six String properties: id, userId, type, title, status and
     * description.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * The long, boolean and int adapters are requested with the primitive class, matching the
     * primitive parameter types named in the reflective constructor lookup further down.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(java.lang.Long.TYPE, emptySet(), "createdAt")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(java.lang.Boolean.TYPE, emptySet(), "canReply")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Integer.TYPE, emptySet(), "pendingAttachments")

    /**
     * Built with Types.newParameterizedType so the element type TicketAttachment is known at
     * runtime and each array element is decoded by that type's adapter.
     */
    private val listOfTicketAttachmentAdapter: JsonAdapter<List<TicketAttachment>> = moshi.adapter(Types.newParameterizedType(List::class.java, TicketAttachment::class.java), emptySet(), "images")

    /**
     * Volatile so that a constructor cached by one thread is seen by others. Two threads racing on
     * the first lookup may both resolve it and store the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<TicketItem>? = null
    /**
     * Reads one JSON object. An explicit JSON null for any recognised key throws unexpectedNull at
     * once, even for the optional keys. A required key that never appears throws missingProperty
     * only after the whole object has been consumed. When a key repeats, the later value
     * overwrites the earlier one.
     */
    override fun fromJson(reader: JsonReader): TicketItem {
        reader.beginObject()
        var id: String? = null
        var userId: String? = null
        var type: String? = null
        var title: String? = null
        var status: String? = null
        var createdAt: Long? = null
        var updatedAt: Long? = null
        var closedAt: Long? = null
        var canReply: Boolean? = null
        var canClose: Boolean? = null
        var pendingAttachments: Int? = null
        var description: String? = null
        var images: List<TicketAttachment>? = null
        // In the reflective path this false is passed as the argument, but while bit 13 of the
        // mask is still set the constructor replaces it with the declared default.
        var userReplyLocked: Boolean? = false
        // -1 has every bit set. Bits 11, 12 and 13 (0x800, 0x1000, 0x2000) match the constructor
        // positions of description, images and userReplyLocked, and each bit is cleared when its
        // key is read. Example: if only description arrives, mask0 becomes -1 and not 0x800, which
        // is -2049.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // For an unrecognised key, both the name and its whole value, nested
                    // structures included, are skipped so the loop stays aligned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                }

                1 -> {
                    userId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId", "userId", reader)
                }

                2 -> {
                    type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                }

                3 -> {
                    title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)
                }

                4 -> {
                    status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status", reader)
                }

                5 -> {
                    createdAt = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createdAt", "createdAt", reader)
                }

                6 -> {
                    updatedAt = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("updatedAt", "updatedAt", reader)
                }

                7 -> {
                    closedAt = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("closedAt", "closedAt", reader)
                }

                8 -> {
                    canReply = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("canReply", "canReply", reader)
                }

                9 -> {
                    canClose = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("canClose", "canClose", reader)
                }

                10 -> {
                    pendingAttachments = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pendingAttachments", "pendingAttachments", reader)
                }

                11 -> {
                    description = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("description", "description", reader)
                    mask0 = mask0 and 0x800.inv()
                }

                12 -> {
                    images = listOfTicketAttachmentAdapter.fromJson(reader) ?: throw Util.unexpectedNull("images", "images", reader)
                    mask0 = mask0 and 0x1000.inv()
                }

                13 -> {
                    userReplyLocked = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userReplyLocked", "userReplyLocked", reader)
                    mask0 = mask0 and 0x2000.inv()
                }
            }
        }
        reader.endObject()
        // All optional fields were present, so the primary constructor can be used directly
        if (mask0 == -14337) {
            // -14337 is -1 with 0x3800 (bits 11 to 13) cleared, so this branch runs only when all
            // three optional keys were read. Their locals were then assigned non-null values,
            // which is why the plain casts on description and images cannot meet null.
            @Suppress("UNCHECKED_CAST")
            return TicketItem(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                userId = userId ?: throw Util.missingProperty("userId", "userId", reader),
                type = type ?: throw Util.missingProperty("type", "type", reader),
                title = title ?: throw Util.missingProperty("title", "title", reader),
                status = status ?: throw Util.missingProperty("status", "status", reader),
                createdAt = createdAt ?: throw Util.missingProperty("createdAt", "createdAt", reader),
                updatedAt = updatedAt ?: throw Util.missingProperty("updatedAt", "updatedAt", reader),
                closedAt = closedAt ?: throw Util.missingProperty("closedAt", "closedAt", reader),
                canReply = canReply ?: throw Util.missingProperty("canReply", "canReply", reader),
                canClose = canClose ?: throw Util.missingProperty("canClose", "canClose", reader),
                pendingAttachments = pendingAttachments ?: throw Util.missingProperty("pendingAttachments", "pendingAttachments", reader),
                description = description as String,
                images = images as List<TicketAttachment>,
                userReplyLocked = userReplyLocked ?: false
            )
        } else {
            // Some defaults are needed: call the synthetic constructor with the presence mask
            val localConstructor: Constructor<TicketItem> = this.constructorRef ?: TicketItem::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, java.lang.Long::class.javaPrimitiveType, java.lang.Long::class.javaPrimitiveType, java.lang.Long::class.javaPrimitiveType, java.lang.Boolean::class.javaPrimitiveType, java.lang.Boolean::class.javaPrimitiveType, Integer::class.javaPrimitiveType, String::class.java, List::class.java, java.lang.Boolean::class.javaPrimitiveType, Integer::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The lookup above names the fourteen property types, then an int mask, then the
            // marker type, and the arguments follow the same order. mask0 tells the constructor
            // which parameters to replace with their declared defaults: a set bit means use the
            // default. The final null fills the marker slot. Example: with images absent, bit 12
            // stays set, so the null images local is ignored in favour of the default.
            return localConstructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                userId ?: throw Util.missingProperty("userId", "userId", reader),
                type ?: throw Util.missingProperty("type", "type", reader),
                title ?: throw Util.missingProperty("title", "title", reader),
                status ?: throw Util.missingProperty("status", "status", reader),
                createdAt ?: throw Util.missingProperty("createdAt", "createdAt", reader),
                updatedAt ?: throw Util.missingProperty("updatedAt", "updatedAt", reader),
                closedAt ?: throw Util.missingProperty("closedAt", "closedAt", reader),
                canReply ?: throw Util.missingProperty("canReply", "canReply", reader),
                canClose ?: throw Util.missingProperty("canClose", "canClose", reader),
                pendingAttachments ?: throw Util.missingProperty("pendingAttachments", "pendingAttachments", reader),
                description,
                images,
                userReplyLocked,
                mask0,
                null
            )
        }
    }

    /**
     * Writes every property, including description, images and userReplyLocked, so each call with
     * a non-null value produces the full fourteen-key object. A null value is handed to
     * Preconditions.failNull and nothing is written.
     */
    override fun toJson(writer: JsonWriter, value: TicketItem?) {
        if (value == null) {
            Preconditions.failNull("value_ was null! Wrap in .nullSafe() to write nullable values.")
            return
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("userId")
        stringAdapter.toJson(writer, value.userId)
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("status")
        stringAdapter.toJson(writer, value.status)
        writer.name("createdAt")
        longAdapter.toJson(writer, value.createdAt)
        writer.name("updatedAt")
        longAdapter.toJson(writer, value.updatedAt)
        writer.name("closedAt")
        longAdapter.toJson(writer, value.closedAt)
        writer.name("canReply")
        booleanAdapter.toJson(writer, value.canReply)
        writer.name("canClose")
        booleanAdapter.toJson(writer, value.canClose)
        writer.name("pendingAttachments")
        intAdapter.toJson(writer, value.pendingAttachments)
        writer.name("description")
        stringAdapter.toJson(writer, value.description)
        writer.name("images")
        listOfTicketAttachmentAdapter.toJson(writer, value.images)
        writer.name("userReplyLocked")
        booleanAdapter.toJson(writer, value.userReplyLocked)
        writer.endObject()
    }

    /**
     * The first argument, 32, equals the length of the label string that follows it.
     */
    override fun toString(): String {
        return ApiServiceExt.withCapacity(32, "GeneratedJsonAdapter(TicketItem)")
    }
}
