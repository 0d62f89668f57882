/*
 * Reads and writes LegalDocumentsData as a JSON object with four nullable HTML string fields.
 * fromJson matches each name against options, decodes its value through nullableStringAdapter and
 * clears a bit in a mask for each field it sees. If all four fields were seen it calls the primary
 * constructor; otherwise it calls a cached reflective defaults constructor and passes it the mask.
 */
package com.at.welnonix.mine.entity.auth

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

class LegalDocumentsDataJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<LegalDocumentsData>() {
    @Volatile
    private var constructorRef: Constructor<LegalDocumentsData>? = null

    /**
     * selectName returns a name's position in this list, so this order must match the 0 to 3
     * branches in fromJson and the bits they clear.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("privacyPolicyHtml", "userAgreementHtml",
        "cancellationAgreementHtml", "paymentAgreementHtml")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(String::class.java, emptySet(), "privacyPolicyHtml")

    public override fun fromJson(reader: JsonReader): LegalDocumentsData {
        // Each local starts at null, which is also every property's default, so a missing key and
        // an explicit JSON null both give null.
        var privacyPolicyHtml: String? = null
        var userAgreementHtml: String? = null
        var cancellationAgreementHtml: String? = null
        var paymentAgreementHtml: String? = null
        // A cleared bit marks a defaulted property that was present in the JSON.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    privacyPolicyHtml = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x1.inv()
                }

                1 -> {
                    userAgreementHtml = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x2.inv()
                }

                2 -> {
                    cancellationAgreementHtml = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x4.inv()
                }

                3 -> {
                    paymentAgreementHtml = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x8.inv()
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -16 is -1 with bits 0 to 3 cleared, so all four keys appeared. Example: if only
        // privacyPolicyHtml and paymentAgreementHtml appear, the mask is -1 and ~1 and ~8, which
        // is -10, so the code takes the path below.
        if (mask == -16) {
            // Every defaulted property was read, so the constructor is called directly.
            return LegalDocumentsData(
                privacyPolicyHtml = privacyPolicyHtml,
                userAgreementHtml = userAgreementHtml,
                cancellationAgreementHtml = cancellationAgreementHtml,
                paymentAgreementHtml = paymentAgreementHtml,
            )
        }
        // Otherwise the synthetic defaults constructor fills in the missing properties.
        val localConstructor: Constructor<LegalDocumentsData> = this.constructorRef
            ?: LegalDocumentsData::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, String::class.java, String::class.java, Int::class.java,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // A set bit tells the constructor to use that parameter's declared default, so with -10
        // the fields userAgreementHtml and cancellationAgreementHtml take theirs. The trailing
        // null fills the marker parameter.
        return localConstructor.newInstance(privacyPolicyHtml, userAgreementHtml,
            cancellationAgreementHtml, paymentAgreementHtml, mask, null)
    }

    /**
     * A null value is rejected before anything is written. Each name is written even when its
     * value is null, and the writer's serializeNulls setting decides whether that pair appears in
     * the output.
     */
    public override fun toJson(writer: JsonWriter, value_: LegalDocumentsData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("privacyPolicyHtml")
        nullableStringAdapter.toJson(writer, value_.privacyPolicyHtml)
        writer.name("userAgreementHtml")
        nullableStringAdapter.toJson(writer, value_.userAgreementHtml)
        writer.name("cancellationAgreementHtml")
        nullableStringAdapter.toJson(writer, value_.cancellationAgreementHtml)
        writer.name("paymentAgreementHtml")
        nullableStringAdapter.toJson(writer, value_.paymentAgreementHtml)
        writer.endObject()
    }

    /**
     * Capacity 40 is the exact length of the result: 21 + 18 + 1 characters.
     */
    public override fun toString(): String = buildString(40) { append("GeneratedJsonAdapter(").append("LegalDocumentsData").append(')') }
}
