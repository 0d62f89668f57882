/*
 * Converts UserInfo to and from JSON objects with Moshi, mapping 24 JSON names to the constructor
 * parameters of the same names. fromJson reads each name through the shared options table and
 * hands the value to one of four nullable type adapters. It records which names it saw in a bit
 * mask. When every name was present it calls the constructor directly. Otherwise it calls Kotlin's
 * default-argument constructor through reflection, caches that constructor in constructorRef, and
 * passes the mask so absent parameters take their declared defaults.
 */
package com.at.welnonix.mine.entity

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

class UserInfoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<UserInfo>() {
    /**
     * The position of each name is both the index selectName returns and the mask bit fromJson
     * clears, so this order must match the when branches. For example, "email" is index 1 and
     * clears bit 1, and inserting or moving a name shifts every later bit.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "email", "name", "nickname", "inviteCode", "emailVerified",
        "status", "createdAt",
        "headImg", "phone", "address", "birthday", "desc",
        "sex", "goldCoin", "goldTag", "group", "expireTime",
        "isAgent", "isPayPassWord", "isSign", "isTourists",
        "editName", "consumption",
    )

    /**
     * One adapter serves every String field; the last argument is only the field name Moshi
     * reports in errors, here the first String field.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "id")
    /**
     * javaObjectType selects the boxed java.lang.Boolean so JSON null can be read and written; the
     * Long and Int adapters below use boxed types for the same reason.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "emailVerified")
    private val nullableLongAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "createdAt")
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "birthday")

    /**
     * Caches the reflected default-argument constructor; volatile makes a value stored by one
     * thread visible to others, and concurrent first calls may each look it up, with the last
     * write kept.
     */
    @Volatile
    private var constructorRef: Constructor<UserInfo>? = null

    override fun fromJson(reader: JsonReader): UserInfo? {
        reader.beginObject()
        var id: String? = null
        var email: String? = null
        var name: String? = null
        var nickname: String? = null
        var inviteCode: String? = null
        var emailVerified: Boolean? = null
        var status: String? = null
        var createdAt: Long? = null
        var headImg: String? = null
        var phone: String? = null
        var address: String? = null
        var birthday: Int? = null
        var desc: String? = null
        var sex: Int? = null
        var goldCoin: Int? = null
        var goldTag: Int? = null
        var group: Int? = null
        var expireTime: Int? = null
        var isAgent: Boolean? = null
        var isPayPassWord: Boolean? = null
        var isSign: Boolean? = null
        var isTourists: Int? = null
        var editName: Int? = null
        var consumption: Int? = null
        // -1 sets all 32 bits, and each recognised name clears its own bit, so a bit still set
        // among the low 24 means that name never appeared. An explicit JSON null still clears the
        // bit, so null is passed instead of the declared default.
        var mask = -1
        while (reader.hasNext()) {
            // selectName returns the name's index in options, or -1 for an unknown name, which is
            // skipped together with its value so nested content is consumed. A repeated name
            // overwrites the earlier value, and its bit is already clear.
            when (reader.selectName(options)) {
                -1 -> { reader.skipName(); reader.skipValue() }
                // Each branch clears bit i for index i: 0xfffffffe is the inverse of 1, so id
                // clears bit 0.
                0 -> { id = nullableStringAdapter.fromJson(reader); mask = mask and 0xfffffffe.toInt() }
                1 -> { email = nullableStringAdapter.fromJson(reader); mask = mask and 0xfffffffd.toInt() }
                2 -> { name = nullableStringAdapter.fromJson(reader); mask = mask and 0xfffffffb.toInt() }
                3 -> { nickname = nullableStringAdapter.fromJson(reader); mask = mask and 0xfffffff7.toInt() }
                4 -> { inviteCode = nullableStringAdapter.fromJson(reader); mask = mask and 0xffffffef.toInt() }
                5 -> { emailVerified = nullableBooleanAdapter.fromJson(reader); mask = mask and 0xffffffdf.toInt() }
                6 -> { status = nullableStringAdapter.fromJson(reader); mask = mask and 0xffffffbf.toInt() }
                7 -> { createdAt = nullableLongAdapter.fromJson(reader); mask = mask and 0xffffff7f.toInt() }
                8 -> { headImg = nullableStringAdapter.fromJson(reader); mask = mask and 0xfffffeff.toInt() }
                9 -> { phone = nullableStringAdapter.fromJson(reader); mask = mask and 0xfffffdff.toInt() }
                10 -> { address = nullableStringAdapter.fromJson(reader); mask = mask and 0xfffffbff.toInt() }
                11 -> { birthday = nullableIntAdapter.fromJson(reader); mask = mask and 0xfffff7ff.toInt() }
                12 -> { desc = nullableStringAdapter.fromJson(reader); mask = mask and 0xffffefff.toInt() }
                13 -> { sex = nullableIntAdapter.fromJson(reader); mask = mask and 0xffffdfff.toInt() }
                14 -> { goldCoin = nullableIntAdapter.fromJson(reader); mask = mask and 0xffffbfff.toInt() }
                15 -> { goldTag = nullableIntAdapter.fromJson(reader); mask = mask and 0xffff7fff.toInt() }
                16 -> { group = nullableIntAdapter.fromJson(reader); mask = mask and 0xfffeffff.toInt() }
                17 -> { expireTime = nullableIntAdapter.fromJson(reader); mask = mask and 0xfffdffff.toInt() }
                18 -> { isAgent = nullableBooleanAdapter.fromJson(reader); mask = mask and 0xfffbffff.toInt() }
                19 -> { isPayPassWord = nullableBooleanAdapter.fromJson(reader); mask = mask and 0xfff7ffff.toInt() }
                20 -> { isSign = nullableBooleanAdapter.fromJson(reader); mask = mask and 0xffefffff.toInt() }
                21 -> { isTourists = nullableIntAdapter.fromJson(reader); mask = mask and 0xffdfffff.toInt() }
                22 -> { editName = nullableIntAdapter.fromJson(reader); mask = mask and 0xffbfffff.toInt() }
                // Index 23 clears bit 23 with 0xff7fffff, the highest bit any name uses.
                23 -> { consumption = nullableIntAdapter.fromJson(reader); mask = mask and 0xff7fffff.toInt() }
            }
        }
        reader.endObject()
        // 0xff000000 means bits 0 to 23 are all clear, so all 24 names were read and the plain
        // constructor runs without reflection. Example: a body with only id and email leaves mask
        // 0xfffffffc and takes the reflective path below.
        if (mask == 0xff000000.toInt()) {
            return UserInfo(
                id = id,
                email = email,
                name = name,
                nickname = nickname,
                inviteCode = inviteCode,
                emailVerified = emailVerified,
                status = status,
                createdAt = createdAt,
                headImg = headImg,
                phone = phone,
                address = address,
                birthday = birthday,
                desc = desc,
                sex = sex,
                goldCoin = goldCoin,
                goldTag = goldTag,
                group = group,
                expireTime = expireTime,
                isAgent = isAgent,
                isPayPassWord = isPayPassWord,
                isSign = isSign,
                isTourists = isTourists,
                editName = editName,
                consumption = consumption,
            )
        }
        // Kotlin's synthetic constructor takes the 24 parameters in declaration order, then an int
        // mask whose set bits select defaults, then a DefaultConstructorMarker. This type list
        // must match UserInfo's parameters exactly, with boxed types for the nullable ones, or
        // getDeclaredConstructor throws NoSuchMethodException.
        @Suppress("UNCHECKED_CAST")
        val ctor = constructorRef ?: UserInfo::class.java
            .getDeclaredConstructor(
                String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, Boolean::class.javaObjectType,
                String::class.java, Long::class.javaObjectType,
                String::class.java, String::class.java, String::class.java,
                Int::class.javaObjectType, String::class.java,
                Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType,
                Int::class.javaObjectType, Int::class.javaObjectType,
                Boolean::class.javaObjectType, Boolean::class.javaObjectType, Boolean::class.javaObjectType,
                Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType,
                Int::class.java, DefaultConstructorMarker::class.java,
            )
            .also { constructorRef = it }
        // mask is passed unchanged; its bits 24 to 31 are still set but match no parameter, and
        // the marker argument is null.
        return ctor.newInstance(
            id, email, name, nickname, inviteCode, emailVerified,
            status, createdAt,
            headImg, phone, address, birthday, desc,
            sex, goldCoin, goldTag, group, expireTime,
            isAgent, isPayPassWord, isSign, isTourists,
            editName, consumption, mask, null,
        )
    }

    override fun toJson(writer: JsonWriter, value: UserInfo?) {
        if (value == null) {
            // A null value throws instead of being written as JSON null; callers that need null
            // support wrap this adapter with nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All 24 names are written in options order, null fields included; whether null values
        // appear in the output depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("id"); nullableStringAdapter.toJson(writer, value.id)
        writer.name("email"); nullableStringAdapter.toJson(writer, value.email)
        writer.name("name"); nullableStringAdapter.toJson(writer, value.name)
        writer.name("nickname"); nullableStringAdapter.toJson(writer, value.nickname)
        writer.name("inviteCode"); nullableStringAdapter.toJson(writer, value.inviteCode)
        writer.name("emailVerified"); nullableBooleanAdapter.toJson(writer, value.emailVerified)
        writer.name("status"); nullableStringAdapter.toJson(writer, value.status)
        writer.name("createdAt"); nullableLongAdapter.toJson(writer, value.createdAt)
        writer.name("headImg"); nullableStringAdapter.toJson(writer, value.headImg)
        writer.name("phone"); nullableStringAdapter.toJson(writer, value.phone)
        writer.name("address"); nullableStringAdapter.toJson(writer, value.address)
        writer.name("birthday"); nullableIntAdapter.toJson(writer, value.birthday)
        writer.name("desc"); nullableStringAdapter.toJson(writer, value.desc)
        writer.name("sex"); nullableIntAdapter.toJson(writer, value.sex)
        writer.name("goldCoin"); nullableIntAdapter.toJson(writer, value.goldCoin)
        writer.name("goldTag"); nullableIntAdapter.toJson(writer, value.goldTag)
        writer.name("group"); nullableIntAdapter.toJson(writer, value.group)
        writer.name("expireTime"); nullableIntAdapter.toJson(writer, value.expireTime)
        writer.name("isAgent"); nullableBooleanAdapter.toJson(writer, value.isAgent)
        writer.name("isPayPassWord"); nullableBooleanAdapter.toJson(writer, value.isPayPassWord)
        writer.name("isSign"); nullableBooleanAdapter.toJson(writer, value.isSign)
        writer.name("isTourists"); nullableIntAdapter.toJson(writer, value.isTourists)
        writer.name("editName"); nullableIntAdapter.toJson(writer, value.editName)
        writer.name("consumption"); nullableIntAdapter.toJson(writer, value.consumption)
        writer.endObject()
    }

    /**
     * Fixed label that identifies this adapter in debug output.
     */
    override fun toString(): String = "GeneratedJsonAdapter(UserInfo)"
}
