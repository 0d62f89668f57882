/*
 * Moshi adapter for CommunicationDomainsData. fromJson matches each key by option index and
 * records which fields appeared in a bit mask. It then calls either the primary constructor or a
 * cached reflective defaults constructor. toJson always writes both lists in a fixed order.
 */
package com.at.welnonix.main.entity

import com.squareup.moshi.Types
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi

import java.lang.reflect.Constructor

import unnamed.Preconditions

/**
 * 代码生成的 JsonAdapter。
 */
class CommunicationDomainsDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CommunicationDomainsData>() {
    /**
     * Option indexes 0 and 1 select the branches in fromJson; reordering these names would swap
     * the fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("domains", "rootDomains")

    /**
     * One List<String> adapter serves both fields; "domains" only names the property in Moshi's
     * errors.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
        "domains"
    )

    override fun toString(): String = buildString(46) {
            append("GeneratedJsonAdapter(").append("CommunicationDomainsData").append(')')
        }

    override fun fromJson(reader: JsonReader): CommunicationDomainsData {
        var domains: List<String>? = null
        var rootDomains: List<String>? = null
        // All bits start set; reading a field clears its bit, so a bit still set marks a field
        // that should take its default.
        var mask0: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Names outside the options give -1; those keys are skipped together with their
            // values.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // An explicit JSON null throws here instead of falling back to emptyList().
                    domains = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "domains", "domains", reader
                    )
                    mask0 = mask0 and 0x00000001.inv()
                }

                1 -> {
                    rootDomains = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "rootDomains", "rootDomains", reader
                    )
                    mask0 = mask0 and 0x00000002.inv()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFFFC is -1 with bits 0 and 1 cleared, so this holds only when both keys appeared.
        if (mask0 == 0xFFFFFFFC.toInt()) {
            return CommunicationDomainsData(domains!!, rootDomains!!)
        } else {
            // For {"domains":["a"]}, mask0 is -2 with bit 1 still set, so the defaults constructor
            // fills rootDomains with emptyList().
            val localConstructorRef = this.constructorRef
            return (
                if (localConstructorRef == null) {
                    CommunicationDomainsData::class.java.getDeclaredConstructor(kotlin.collections.List::class.java, kotlin.collections.List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
                } else {
                    localConstructorRef
                }
            ).newInstance(domains, rootDomains, mask0, null)
        }
    }

    /**
     * Volatile makes a constructor cached on one thread visible to the others; a race only repeats
     * the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<CommunicationDomainsData>? = null

    override fun toJson(writer: JsonWriter, value_: CommunicationDomainsData?) {
        if (value_ == null) {
            Preconditions.throwNullPointer("value_ was null! Wrap in .nullSafe() to write nullable values.")
            return
        }
        writer.beginObject()
        // Both keys are always written, so this output parses back through the primary-constructor
        // path.
        writer.name("domains")
        listOfStringAdapter.toJson(writer, value_.domains)
        writer.name("rootDomains")
        listOfStringAdapter.toJson(writer, value_.rootDomains)
        writer.endObject()
    }
}
