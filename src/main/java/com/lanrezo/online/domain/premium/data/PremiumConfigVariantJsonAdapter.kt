/*
 * Converts PremiumConfigVariant to and from a JSON object with the keys inlinePaywall and
 * fullscreenPaywall. Each nested value goes through a delegate adapter taken from the Moshi
 * instance when this adapter is built. Reading accepts the keys in any order and builds the object
 * only after the closing brace. Writing emits both keys in a fixed order.
 */
package com.lanrezo.online.domain.premium.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PremiumConfigVariantJsonAdapter(moshi: Moshi) :
    JsonAdapter<PremiumConfigVariant>() {
    public override fun toString(): String = buildString(
            42
    ) {
        append("GeneratedJsonAdapter").append('(').append("PremiumConfigVariant").append(')')
    }

    public override fun fromJson(reader: JsonReader): PremiumConfigVariant {
        var inlinePaywall: InlinePaywallConfig? = null
        var fullscreenPaywall: FullscreenPaywallConfig? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns 0 or 1 by the key's position in options, or -1 for any other key;
            // a repeated key overwrites the earlier value.
            when (reader.selectName(options)) {
                // An explicit JSON null for either property throws at once instead of being
                // stored.
                0 -> inlinePaywall = inlinePaywallConfigAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("inlinePaywall", "inlinePaywall", reader)
                1 -> fullscreenPaywall = fullscreenPaywallConfigAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("fullscreenPaywall", "fullscreenPaywall", reader)
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra fields do not
                    // fail the read.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing key throws here; for example, an object holding only inlinePaywall fails on
        // fullscreenPaywall.
        return PremiumConfigVariant(
                inlinePaywall = inlinePaywall ?: throw Util.missingProperty("inlinePaywall",
                "inlinePaywall", reader),
                fullscreenPaywall = fullscreenPaywall ?: throw Util.missingProperty("fullscreenPaywall",
                "fullscreenPaywall", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: PremiumConfigVariant?) {
        // Both properties are non-null, so a null variant can only be written through a nullSafe()
        // wrapper.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("inlinePaywall")
        inlinePaywallConfigAdapter.toJson(writer, value_.inlinePaywall)
        writer.name("fullscreenPaywall")
        fullscreenPaywallConfigAdapter.toJson(writer, value_.fullscreenPaywall)
        writer.endObject()
    }

    private val options: JsonReader.Options = JsonReader.Options.of("inlinePaywall",
            "fullscreenPaywall")

    private val inlinePaywallConfigAdapter: JsonAdapter<InlinePaywallConfig> =
            moshi.adapter<InlinePaywallConfig>(InlinePaywallConfig::class.java, emptySet(),
            "inlinePaywall")

    private val fullscreenPaywallConfigAdapter: JsonAdapter<FullscreenPaywallConfig> =
            moshi.adapter<FullscreenPaywallConfig>(FullscreenPaywallConfig::class.java, emptySet(),
            "fullscreenPaywall")
}
