/*
 * Converts HubsHeaderContent to and from JSON with Moshi, using one sub-adapter per field that is
 * looked up once from the Moshi instance at construction. fromJson reads keys in any order into
 * local variables and tracks in a bit mask whether the defaulted items field was seen. It then
 * picks either the plain constructor or a cached reflective one that fills in defaults. toJson
 * writes the four fields back in a fixed order, and layout is never part of the JSON.
 */
package com.lanrezo.online.repository.api.pojo.article.content

import com.lanrezo.online.repository.api.dto.ChannelItemResponseType
import com.lanrezo.online.repository.api.dto.HubTheme
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class HubsHeaderContentJsonAdapter(
    moshi: Moshi
) : JsonAdapter<HubsHeaderContent>() {

    /**
     * The position in this list is what selectName returns, so the order must match the when
     * branches in fromJson: 0 itemId, 1 theme, 2 bigCard, 3 items.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("itemId", "theme", "bigCard", "items")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
            emptySet(), "itemId")

    private val hubThemeAdapter: JsonAdapter<HubTheme> = moshi.adapter(HubTheme::class.java,
            emptySet(), "theme")

    /**
     * The nullable variant lets an explicit JSON null for bigCard pass through, unlike itemId,
     * theme and items, whose null results are rejected in fromJson.
     */
    private val nullableChannelItemResponseTypeAdapter: JsonAdapter<ChannelItemResponseType?> =
            moshi.adapter(ChannelItemResponseType::class.java, emptySet(), "bigCard")

    private val listOfChannelItemResponseTypeAdapter: JsonAdapter<List<ChannelItemResponseType>> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
                    ChannelItemResponseType::class.java), emptySet(), "items")

    override fun toString(): String = "GeneratedJsonAdapter(HubsHeaderContent)"

    /**
     * Caches the reflective constructor after its first lookup. Volatile makes the stored
     * reference visible across threads, and two threads racing here only repeat the same lookup.
     */
    @Volatile
    private var constructorRef: Constructor<HubsHeaderContent>? = null

    override fun fromJson(reader: JsonReader): HubsHeaderContent {
        var itemId: Long? = null
        var theme: HubTheme? = null
        var bigCard: ChannelItemResponseType? = null
        var items: List<ChannelItemResponseType>? = null
        // All bits start set, and a bit still set at the end marks a defaulted constructor
        // parameter that was absent and must take its default. Only items, parameter index 3, has
        // a default, so only bit 3 (0x8) is ever cleared.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A present key with a null value fails here via unexpectedNull, while a key
                    // that never appears fails later via missingProperty.
                    itemId = longAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("itemId", "itemId", reader)
                }
                1 -> {
                    theme = hubThemeAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("theme", "theme", reader)
                }
                2 -> {
                    bigCard = nullableChannelItemResponseTypeAdapter.fromJson(reader)
                }
                3 -> {
                    items = listOfChannelItemResponseTypeAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("items", "items", reader)
                    mask = mask and 0xfffffff7.toInt()
                }
                -1 -> {
                    // selectName returned -1 for an unknown key, so both the name and its whole
                    // value are skipped, leaving the reader positioned at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: JSON with itemId, theme and an items array clears bit 3, so mask becomes
        // 0xfffffff7 and the primary constructor runs. Without items the mask stays -1, and the
        // other branch supplies emptyList().
        if (mask == 0xfffffff7.toInt()) {
            // The cast of items holds because bit 3 is cleared only after a non-null list has been
            // read.
            return HubsHeaderContent(itemId = itemId ?: throw
            Util.missingProperty("itemId", "itemId", reader), theme = theme ?: throw
            Util.missingProperty("theme", "theme", reader), bigCard = bigCard,
                    items = items as List<ChannelItemResponseType>)
        } else {
            // The synthetic constructor takes the normal arguments plus the mask and a marker.
            // Parameters whose bit is still set receive their declared defaults, so the null
            // passed for a missing items becomes an empty list.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<HubsHeaderContent> =
                    this.constructorRef ?:
                    HubsHeaderContent::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
                    HubTheme::class.java, ChannelItemResponseType::class.java, List::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                            .also { this.constructorRef = it }
            // itemId and theme have no default, so their absence is checked before the reflective
            // call, just as in the direct branch.
            return localConstructor.newInstance(itemId ?: throw
            Util.missingProperty("itemId", "itemId", reader), theme ?: throw
            Util.missingProperty("theme", "theme", reader), bigCard, items, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: HubsHeaderContent?) {
        if (value_ == null) {
            // This adapter cannot write null; callers that need null output must wrap it with
            // nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable " + "values.")
        }
        writer.beginObject()
        writer.name("itemId")
        longAdapter.toJson(writer, value_.itemId)
        writer.name("theme")
        hubThemeAdapter.toJson(writer, value_.theme)
        writer.name("bigCard")
        // The bigCard name is always written, but when the value is null, whether the pair appears
        // depends on the writer's serializeNulls setting.
        nullableChannelItemResponseTypeAdapter.toJson(writer, value_.bigCard)
        writer.name("items")
        listOfChannelItemResponseTypeAdapter.toJson(writer, value_.items)
        writer.endObject()
    }
}
