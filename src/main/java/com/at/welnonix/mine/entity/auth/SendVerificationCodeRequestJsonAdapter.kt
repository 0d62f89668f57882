/*
 * Maps a JSON object with email, purpose, captchaId and captchaAnswer keys to
 * SendVerificationCodeRequest and back. fromJson accepts the keys in any order, rejects a null or
 * absent email or purpose, and tracks in a bit mask which captcha keys appeared. When both captcha
 * keys are present it calls the primary constructor. Otherwise it hands the mask to a defaulting
 * constructor found by reflection and cached in constructorRef. toJson writes all four keys in a
 * fixed order.
 */
package com.at.welnonix.mine.entity.auth

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

class SendVerificationCodeRequestJsonAdapter(moshi: Moshi) :
    JsonAdapter<SendVerificationCodeRequest>() {
    /**
     * Positions here are the indexes selectName returns, so they must match the when branches
     * below.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("email", "purpose", "captchaId", "captchaAnswer")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(), "email"
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(), "captchaId"
    )

    @Volatile
    private var constructorRef: Constructor<SendVerificationCodeRequest>? = null

    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): SendVerificationCodeRequest {
        // Each parameter with a default value that was read clears its bit in the mask
        var mask = -1
        var email: String? = null
        var purpose: String? = null
        var captchaId: String? = null
        var captchaAnswer: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    email = stringAdapter.fromJson(reader)
                    if (email == null) {
                        throw Util.unexpectedNull("email", "email", reader)
                    }
                }

                1 -> {
                    purpose = stringAdapter.fromJson(reader)
                    if (purpose == null) {
                        throw Util.unexpectedNull("purpose", "purpose", reader)
                    }
                }

                2 -> {
                    captchaId = nullableStringAdapter.fromJson(reader)
                    // Clears bit 2 (value 4) even when the JSON value is null, so an explicit null
                    // is passed on instead of the default.
                    mask = mask and 0xfffffffb.toInt()
                }

                3 -> {
                    captchaAnswer = nullableStringAdapter.fromJson(reader)
                    // Clears bit 3 (value 8); with only captchaId present the mask ends at
                    // 0xfffffffb, so captchaAnswer takes its default.
                    mask = mask and 0xfffffff7.toInt()
                }

                -1 -> {
                    // Unknown keys are skipped together with their whole value, and a repeated
                    // known key overwrites the earlier value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Bits 0 and 1 are never cleared, so this value means that exactly bits 2 and 3 were.
        if (mask == 0xfffffff3.toInt()) {
            // All parameters with defaults were present, so the constructor is called directly
            if (email == null) {
                throw Util.missingProperty("email", "email", reader)
            }
            if (purpose == null) {
                throw Util.missingProperty("purpose", "purpose", reader)
            }

            return SendVerificationCodeRequest(
                email = email,
                purpose = purpose,
                captchaId = captchaId,
                captchaAnswer = captchaAnswer,
            )
        }

        // Missing parameters fall back to their defaults through the synthetic constructor
        var localConstructor = this.constructorRef
        if (localConstructor == null) {
            // Takes the four field types, then the int mask and the marker type that selects the
            // defaulting constructor.
            localConstructor = SendVerificationCodeRequest::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            )
            this.constructorRef = localConstructor
        }
        if (email == null) {
            throw Util.missingProperty("email", "email", reader)
        }
        if (purpose == null) {
            throw Util.missingProperty("purpose", "purpose", reader)
        }

        return localConstructor.newInstance(email, purpose, captchaId, captchaAnswer, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: SendVerificationCodeRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("email")
        stringAdapter.toJson(writer, value.email)

        writer.name("purpose")
        stringAdapter.toJson(writer, value.purpose)

        writer.name("captchaId")
        nullableStringAdapter.toJson(writer, value.captchaId)

        writer.name("captchaAnswer")
        nullableStringAdapter.toJson(writer, value.captchaAnswer)

        writer.endObject()
    }

    /**
     * 49 is the label's exact length: 22 wrapper characters plus 27 for the class name.
     */
    override fun toString(): String = buildString(49) {
        append("GeneratedJsonAdapter(SendVerificationCodeRequest)")
    }
}
