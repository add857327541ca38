/*
 * Converts HubsHeaderDto to and from JSON with Moshi. Keys are matched through an options table
 * and each value goes to a child adapter, including the HubTheme adapter for the nested theme.
 * fromJson records in a bit mask which of the two defaulted parameters, layout and headline, were
 * present. It then calls the constructor directly or uses a cached reflective default-argument
 * constructor. toJson writes the six properties in the same key order.
 */
package com.lanrezo.online.repository.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

class HubsHeaderDtoJsonAdapter(moshi: Moshi) : JsonAdapter<HubsHeaderDto>() {

    /**
     * selectName returns indices 0 to 5 in this order, matching the when branches in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("itemId", "theme", "bigCard", "items", "layout", "headline")

    /**
     * Built for the primitive long type, which matches the primitive parameter of the reflective
     * constructor.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        java.lang.Long.TYPE, emptySet(), "itemId")

    private val hubThemeAdapter: JsonAdapter<HubTheme> = moshi.adapter(
        HubTheme::class.java, emptySet(), "theme")

    private val nullableChannelItemResponseTypeAdapter: JsonAdapter<ChannelItemResponseType?> =
        moshi.adapter(ChannelItemResponseType::class.java, emptySet(), "bigCard")

    /**
     * The element type is ChannelItemResponseType, and a null list throws instead of being
     * accepted.
     */
    private val listOfChannelItemResponseTypeAdapter: JsonAdapter<List<ChannelItemResponseType>> =
        moshi.adapter(Types.newParameterizedType(MutableList::class.java, ChannelItemResponseType::class.java),
            emptySet(), "items")

    /**
     * Reused for headline as well as layout.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(), "layout")

    @Volatile
    private var constructorRef: Constructor<HubsHeaderDto>? = null

    override fun fromJson(reader: JsonReader): HubsHeaderDto = reader.run {
        beginObject()
        var itemId: Long? = null
        var theme: HubTheme? = null
        var bigCard: ChannelItemResponseType? = null
        var items: List<ChannelItemResponseType>? = null
        var layout: String? = null
        var headline: String? = null
        // Bits 4 and 5 stand for layout and headline. A bit stays set when its key never appears,
        // so the declared null default is used for that parameter.
        var mask0 = -1
        while (hasNext()) {
            when (selectName(options)) {
                0 -> itemId = longAdapter.fromJson(this)
                        ?: throw unexpectedNull("itemId", "itemId", this)
                1 -> theme = hubThemeAdapter.fromJson(this)
                        ?: throw unexpectedNull("theme", "theme", this)
                // bigCard has no default and clears no bit, so an absent key and a JSON null both
                // give null.
                2 -> bigCard = nullableChannelItemResponseTypeAdapter.fromJson(this)
                3 -> items = listOfChannelItemResponseTypeAdapter.fromJson(this)
                        ?: throw unexpectedNull("items", "items", this)
                4 -> {
                    layout = nullableStringAdapter.fromJson(this)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    headline = nullableStringAdapter.fromJson(this)
                    // Example: with both keys read, -1 and 0xffffffef and 0xffffffdf gives
                    // 0xffffffcf.
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    skipName()
                    skipValue()
                }
            }
        }
        endObject()
        // If only layout was read, the mask is 0xffffffef, not 0xffffffcf. The reflective path
        // then runs and headline takes its default.
        if (mask0 == 0xffffffcf.toInt()) {
            @Suppress("UNCHECKED_CAST")
            return@run HubsHeaderDto(
                itemId ?: throw missingProperty("itemId", "itemId", this),
                theme ?: throw missingProperty("theme", "theme", this),
                bigCard,
                items ?: throw missingProperty("items", "items", this),
                layout,
                headline
            )
        } else {
            @Suppress("UNCHECKED_CAST")
            var constructor = this@HubsHeaderDtoJsonAdapter.constructorRef
            if (constructor == null) {
                // The parameter types must match the synthetic constructor exactly: the six
                // declared parameters, then the Int mask and the marker class.
                constructor = HubsHeaderDto::class.java.getDeclaredConstructor(
                    java.lang.Long.TYPE, HubTheme::class.java,
                    ChannelItemResponseType::class.java, List::class.java, String::class.java, String::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                this@HubsHeaderDtoJsonAdapter.constructorRef = constructor
            }
            // Absent required keys are reported as missing properties before construction.
            if (itemId == null) {
                throw missingProperty("itemId", "itemId", this)
            }
            if (theme == null) {
                throw missingProperty("theme", "theme", this)
            }
            if (items == null) {
                throw missingProperty("items", "items", this)
            }
            // The trailing null fills the marker slot.
            return@run constructor.newInstance(
                itemId, theme, bigCard, items, layout, headline, mask0, null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: HubsHeaderDto?) {
        // Callers that want to write JSON null must wrap this adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("itemId")
        longAdapter.toJson(writer, value.itemId)
        writer.name("theme")
        hubThemeAdapter.toJson(writer, value.theme)
        writer.name("bigCard")
        nullableChannelItemResponseTypeAdapter.toJson(writer, value.bigCard)
        writer.name("items")
        listOfChannelItemResponseTypeAdapter.toJson(writer, value.items)
        writer.name("layout")
        nullableStringAdapter.toJson(writer, value.layout)
        writer.name("headline")
        nullableStringAdapter.toJson(writer, value.headline)
        writer.endObject()
    }

    /**
     * Capacity 35 is the length of "GeneratedJsonAdapter(HubsHeaderDto)": 21 + 13 + 1.
     */
    override fun toString(): String =
        buildString(35) {
            append("GeneratedJsonAdapter(")
            append("HubsHeaderDto")
            append(')')
        }
}
