/*
 * Converts HubTheme objects to and from JSON with Moshi. Keys are matched by index against a
 * prebuilt options table, and each value is handed to a child adapter taken from the Moshi
 * instance. fromJson gathers values into locals and records in a bit mask whether dividerImageUrl
 * was read. It then builds HubTheme either with the plain constructor or with a reflectively found
 * Kotlin default-argument constructor, which is cached in constructorRef. Required fields reject
 * both absent keys and explicit JSON nulls.
 */
package com.lanrezo.online.repository.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

class HubThemeJsonAdapter(moshi: Moshi) : JsonAdapter<HubTheme>() {

    /**
     * selectName returns indices in this order, so the when branches 0 to 6 in fromJson must
     * follow it exactly.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "cardBackground", "cardBorder", "dividerImageUrl", "headerImageUrl", "hubColour", "hubLogoUrl",
            "sponsorLogoUrl"
        )

    private val themedColorAdapter: JsonAdapter<ThemedColor> = moshi.adapter(
        ThemedColor::class.java, emptySet(), "cardBackground"
    )

    /**
     * Reused for cardBorder, headerImageUrl, hubColour and hubLogoUrl, even though it was created
     * with the cardBorder name.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "cardBorder"
    )

    /**
     * Reused for both dividerImageUrl and sponsorLogoUrl.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(), "dividerImageUrl"
    )

    @Volatile
    private var constructorRef: Constructor<HubTheme>? = null

    override fun fromJson(reader: JsonReader): HubTheme = reader.run {
        beginObject()
        var cardBackground: ThemedColor? = null
        var cardBorder: String? = null
        var dividerImageUrl: String? = null
        var headerImageUrl: String? = null
        var hubColour: String? = null
        var hubLogoUrl: String? = null
        var sponsorLogoUrl: String? = null
        // All bits start set, which tells the default-argument constructor to use the default.
        // Reading dividerImageUrl, parameter index 2, clears bit 2.
        var mask0 = -1
        while (hasNext()) {
            when (selectName(options)) {
                // An explicit JSON null for a non-null property throws here, before the later
                // missing-property checks run.
                0 -> cardBackground =
                        themedColorAdapter.fromJson(this)
                        ?: throw unexpectedNull("cardBackground", "cardBackground", this)
                1 -> cardBorder =
                        stringAdapter.fromJson(this)
                        ?: throw unexpectedNull("cardBorder", "cardBorder", this
                        )
                2 -> {
                    dividerImageUrl = nullableStringAdapter.fromJson(this)
                    // Example: -1 and 0xfffffffb gives 0xfffffffb, the value that later selects
                    // the direct constructor call.
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> headerImageUrl = stringAdapter.fromJson(this)
                        ?: throw unexpectedNull("headerImageUrl", "headerImageUrl", this)
                4 -> hubColour = stringAdapter.fromJson(this)
                        ?: throw unexpectedNull("hubColour", "hubColour", this)
                5 -> hubLogoUrl = stringAdapter.fromJson(this)
                        ?: throw unexpectedNull("hubLogoUrl", "hubLogoUrl", this)
                // sponsorLogoUrl clears no mask bit, so an absent key and an explicit null both
                // leave it null.
                6 -> sponsorLogoUrl = nullableStringAdapter.fromJson(this)
                -1 -> {
                    // Unknown name, skip it.
                    skipName()
                    skipValue()
                }
            }
        }
        endObject()
        // Equality means dividerImageUrl was read, so every argument is known and no reflection is
        // needed. Otherwise mask0 is still -1.
        if (mask0 == 0xfffffffb.toInt()) {
            @Suppress("UNCHECKED_CAST")
            return@run HubTheme(
                cardBackground ?: throw missingProperty("cardBackground", "cardBackground", this),
                cardBorder ?: throw missingProperty("cardBorder", "cardBorder", this),
                dividerImageUrl,
                headerImageUrl ?: throw missingProperty("headerImageUrl", "headerImageUrl", this),
                hubColour ?: throw missingProperty("hubColour", "hubColour", this),
                hubLogoUrl ?: throw missingProperty("hubLogoUrl", "hubLogoUrl", this),
                sponsorLogoUrl
            )
        } else {
            // This branch runs when dividerImageUrl was absent. The synthetic constructor
            // substitutes the declared default for every parameter whose mask bit is still set.
            @Suppress("UNCHECKED_CAST")
            var constructor = this@HubThemeJsonAdapter.constructorRef
            if (constructor == null) {
                constructor = HubTheme::class.java.getDeclaredConstructor(
                    ThemedColor::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
                this@HubThemeJsonAdapter.constructorRef = constructor
            }
            // Absent required keys are reported here as missing properties before construction.
            if (cardBackground == null) {
                throw missingProperty("cardBackground", "cardBackground", this)
            }
            if (cardBorder == null) {
                throw missingProperty("cardBorder", "cardBorder", this)
            }
            if (headerImageUrl == null) {
                throw missingProperty("headerImageUrl", "headerImageUrl", this)
            }
            if (hubColour == null) {
                throw missingProperty("hubColour", "hubColour", this)
            }
            if (hubLogoUrl == null) {
                throw missingProperty("hubLogoUrl", "hubLogoUrl", this)
            }
            // The trailing null fills the DEFAULT_CONSTRUCTOR_MARKER slot.
            return@run constructor.newInstance(
                cardBackground, cardBorder, dividerImageUrl, headerImageUrl, hubColour, hubLogoUrl,
                sponsorLogoUrl, mask0, null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: HubTheme?) {
        // Callers that want to write JSON null must wrap this adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("cardBackground")
        themedColorAdapter.toJson(writer, value.cardBackground)
        writer.name("cardBorder")
        stringAdapter.toJson(writer, value.cardBorder)
        writer.name("dividerImageUrl")
        nullableStringAdapter.toJson(writer, value.dividerImageUrl)
        writer.name("headerImageUrl")
        stringAdapter.toJson(writer, value.headerImageUrl)
        writer.name("hubColour")
        stringAdapter.toJson(writer, value.hubColour)
        writer.name("hubLogoUrl")
        stringAdapter.toJson(writer, value.hubLogoUrl)
        writer.name("sponsorLogoUrl")
        nullableStringAdapter.toJson(writer, value.sponsorLogoUrl)
        writer.endObject()
    }

    /**
     * Capacity 30 is the length of "GeneratedJsonAdapter(HubTheme)": 21 + 8 + 1.
     */
    override fun toString(): String =
        buildString(30) {
            append("GeneratedJsonAdapter(")
            append("HubTheme")
            append(')')
        }
}
