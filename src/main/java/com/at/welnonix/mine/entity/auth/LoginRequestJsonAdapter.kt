/*
 * Converts LoginRequest to and from a JSON object keyed by its five property names. fromJson reads
 * keys through the options table into locals and tracks in mask0 which of the three defaulted
 * properties appeared. That mask chooses between the plain constructor and a synthetic,
 * default-filling one, which is found by reflection once and cached in constructorRef. toJson
 * writes all five fields in a fixed order.
 */
package com.at.welnonix.mine.entity.auth

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import unnamed.Preconditions

internal class LoginRequestJsonAdapter(moshi: Moshi) : JsonAdapter<LoginRequest>() {
    /**
     * Key order fixes the indices selectName returns, from 0 for identifier through 4 for email.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("identifier", "password",
      "captchaId", "captchaAnswer", "email")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "identifier")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "captchaId")

    /**
     * Caches the reflective constructor lookup; threads that race here only repeat the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<LoginRequest>? = null

    /**
     * 34 is the exact length of the resulting string.
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("LoginRequest").append(')') }

    override fun fromJson(reader: JsonReader): LoginRequest {
        var identifier: String? = null
        var password: String? = null
        var captchaId: String? = null
        var captchaAnswer: String? = null
        var email: String? = null
        // All bits are set at the start; reading captchaId, captchaAnswer or email clears bit 2, 3
        // or 4, even for an explicit null, so a bit still set means use that parameter's default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null fails here, while a missing key fails later through
                // missingProperty.
                0 -> identifier = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "identifier", "identifier", reader)
                1 -> password = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "password", "password", reader)
                2 -> {
                    captchaId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0000_0004.inv()
                }
                3 -> {
                    captchaAnswer = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0000_0008.inv()
                }
                4 -> {
                    email = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0000_0010.inv()
                }
            }
        }
        reader.endObject()
        // 0xffff_ffe3 is -1 with bits 2 to 4 cleared, so all three optional keys were seen.
        // Example: a body with only identifier, password and email gives 0xffff_ffef, which takes
        // the synthetic path.
        if (mask0 == 0xffff_ffe3.toInt()) {
            // All parameters with defaults were present, so the constructor can be called directly
            return LoginRequest(
                identifier = identifier ?: throw Util.missingProperty("identifier",
                    "identifier", reader),
                password = password ?: throw Util.missingProperty("password",
                    "password", reader),
                captchaId = captchaId,
                captchaAnswer = captchaAnswer,
                email = email
            )
        }

        // Some parameters with defaults were absent, so the synthetic constructor fills them in.
        val localConstructor: Constructor<LoginRequest> = this.constructorRef
            ?: LoginRequest::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // The mask tells this constructor which parameters to default; the trailing null fills the
        // marker parameter.
        return localConstructor.newInstance(
            identifier ?: throw Util.missingProperty("identifier", "identifier", reader),
            password ?: throw Util.missingProperty("password", "password", reader),
            captchaId,
            captchaAnswer,
            email,
            mask0,
            null
        )
    }

    /**
     * For null, calls Preconditions.throwNullPointer and returns without writing anything.
     */
    override fun toJson(writer: JsonWriter, value_: LoginRequest?) {
        if (value_ == null) {
            Preconditions.throwNullPointer("value_ was null! Wrap in .nullSafe() to write nullable values.")
            return
        }
        writer.beginObject()
        writer.name("identifier")
        stringAdapter.toJson(writer, value_.identifier)
        writer.name("password")
        stringAdapter.toJson(writer, value_.password)
        writer.name("captchaId")
        nullableStringAdapter.toJson(writer, value_.captchaId)
        writer.name("captchaAnswer")
        nullableStringAdapter.toJson(writer, value_.captchaAnswer)
        writer.name("email")
        nullableStringAdapter.toJson(writer, value_.email)
        writer.endObject()
    }
}
