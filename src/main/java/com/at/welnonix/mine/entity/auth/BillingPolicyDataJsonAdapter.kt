/*
 * Converts BillingPolicyData to and from a JSON object with a single "policy" name, passing the
 * nested object to the Policy adapter that Moshi supplies. fromJson records in bit 0 of a mask
 * whether "policy" was present. If it was, fromJson calls the constructor directly. Otherwise it
 * calls Kotlin's default-argument constructor through reflection, caches that constructor in
 * constructorRef, and lets policy take its declared default.
 */
package com.at.welnonix.mine.entity.auth

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

class BillingPolicyDataJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<BillingPolicyData>() {
    private val options: JsonReader.Options = JsonReader.Options.of("policy")

    private val nullablePolicyAdapter: JsonAdapter<BillingPolicyData.Policy?> =
        moshi.adapter(
            BillingPolicyData.Policy::class.java,
            emptySet(),
            "policy",
        )

    @Volatile
    private var constructorRef: Constructor<BillingPolicyData>? = null

    override fun fromJson(reader: JsonReader): BillingPolicyData? {
        reader.beginObject()
        var policy: BillingPolicyData.Policy? = null
        var mask = -1
        while (reader.hasNext()) {
            // Unknown names are skipped together with their values; if "policy" repeats, the last
            // value is kept.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    policy = nullablePolicyAdapter.fromJson(reader)
                    mask = mask and 0xfffffffe.toInt()
                }
            }
        }
        reader.endObject()
        // 0xfffffffe means bit 0 was cleared, so "policy" appeared, even as JSON null; an empty
        // object {} leaves mask at -1 and falls through to the reflective path.
        if (mask == 0xfffffffe.toInt()) {
            return BillingPolicyData(
                policy = policy,
            )
        }
        @Suppress("UNCHECKED_CAST")
        val ctor = constructorRef ?: BillingPolicyData::class.java
            .getDeclaredConstructor(
                BillingPolicyData.Policy::class.java,
                Int::class.java,
                DefaultConstructorMarker::class.java,
            ).also { constructorRef = it }
        // With mask -1 every bit is set, so the synthetic constructor applies the declared default
        // for policy and ignores the policy argument.
        return ctor.newInstance(
            policy,
            mask,
            null,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: BillingPolicyData?,
    ) {
        // A null value is refused; wrap this adapter with nullSafe() to write JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("policy")
        nullablePolicyAdapter.toJson(writer, value.policy)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(BillingPolicyData)"
}
