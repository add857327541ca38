/*
 * Converts PremiumConfig to and from JSON; activeVariant and variants are required, and
 * declineFlow may be absent. Reading collects each key into a local and records in a bit mask
 * whether declineFlow was supplied. It then calls the primary constructor directly, or, when
 * declineFlow was absent, goes through Kotlin's default-arguments constructor so that the class's
 * own default applies. That constructor is looked up by reflection once and cached in
 * constructorRef. Writing always emits all three keys.
 */
package com.lanrezo.online.domain.premium.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PremiumConfigJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PremiumConfig>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "activeVariant",
        "variants",
        "declineFlow"
    )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "activeVariant")

    private val mapOfStringPremiumConfigVariantAdapter: JsonAdapter<Map<String, PremiumConfigVariant>> =
        moshi.adapter(
            Types.newParameterizedType(
                Map::class.java,
                String::class.java,
                PremiumConfigVariant::class.java
            ),
            emptySet(),
            "variants"
        )

    private val nullableDeclineFlowConfigAdapter: JsonAdapter<DeclineFlowConfig?> =
        moshi.adapter(DeclineFlowConfig::class.java, emptySet(), "declineFlow")

    @Volatile
    private var constructorRef: Constructor<PremiumConfig>? = null

    override fun toString(): String = "GeneratedJsonAdapter(PremiumConfig)"

    override fun fromJson(reader: JsonReader): PremiumConfig {
        reader.beginObject()
        var activeVariant: String? = null
        var variants: Map<String, PremiumConfigVariant>? = null
        var declineFlow: DeclineFlowConfig? = null
        // Bit mask of parameters that still need their default value
        var mask0 = -1

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    activeVariant = stringAdapter.fromJson(reader)
                    if (activeVariant == null) {
                        throw Util.unexpectedNull("activeVariant", "activeVariant", reader)
                    }
                }
                1 -> {
                    variants = mapOfStringPremiumConfigVariantAdapter.fromJson(reader)
                    if (variants == null) {
                        throw Util.unexpectedNull("variants", "variants", reader)
                    }
                }
                2 -> {
                    declineFlow = nullableDeclineFlowConfigAdapter.fromJson(reader)
                    // Clearing bit 2 records that declineFlow was present, and an explicit null
                    // counts as present, so it bypasses the default. For example, -1 and
                    // 0xfffffffb gives -5.
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // A value of -5 means the only defaulted parameter was supplied, so the direct constructor
        // can run. When declineFlow is absent, mask0 stays -1 and control falls through to the
        // reflective path.
        if (mask0 == 0xfffffffb.toInt()) {
            return PremiumConfig(
                activeVariant = activeVariant ?: throw Util.missingProperty("activeVariant", "activeVariant", reader),
                variants = variants ?: throw Util.missingProperty("variants", "variants", reader),
                declineFlow = declineFlow
            )
        }

        // The signature is the three fields followed by an Int mask and Moshi's marker type, which
        // matches Kotlin's constructor for default arguments.
        val ctor = constructorRef ?: run {
            val newCtor = PremiumConfig::class.java.getDeclaredConstructor(
                String::class.java,
                Map::class.java,
                DeclineFlowConfig::class.java,
                Int::class.java,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            )
            constructorRef = newCtor
            newCtor
        }

        // A set bit in mask0 tells the constructor to use the declared default for that parameter,
        // so passing declineFlow as null here still yields the class's default. The trailing null
        // fills the marker slot. Required fields are checked before the call, so an absent one
        // still throws missingProperty.
        return ctor.newInstance(
            activeVariant ?: throw Util.missingProperty("activeVariant", "activeVariant", reader),
            variants ?: throw Util.missingProperty("variants", "variants", reader),
            declineFlow,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: PremiumConfig?) {
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("activeVariant")
        stringAdapter.toJson(writer, value.activeVariant)
        writer.name("variants")
        mapOfStringPremiumConfigVariantAdapter.toJson(writer, value.variants)
        writer.name("declineFlow")
        nullableDeclineFlowConfigAdapter.toJson(writer, value.declineFlow)
        writer.endObject()
    }
}
