/*
 * Converts SectionItemDto to and from a JSON object with twelve keys, using one shared adapter per
 * value type: Long, nullable String, Boolean and SectionDividerThemeDto. fromJson reads the object
 * once, matches each key by its index in options, holds values in locals and builds the item after
 * endObject. itemId is the only required key, and itemId and isSubscribe reject explicit nulls.
 * toJson writes all twelve keys in options order.
 */
package com.lanrezo.online.repository.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SectionItemDtoJsonAdapter(moshi: Moshi) : JsonAdapter<SectionItemDto>() {

    /**
     * The when branches in fromJson depend on these indices, so adding a key means adding both an
     * entry here and a matching branch.
     */
    private val options = JsonReader.Options.of(
        "itemId",
        "layout",
        "headline",
        "title",
        "style",
        "backgroundColor",
        "iconURL",
        "buttonURL",
        "buttonText",
        "isSubscribe",
        "subscribeButtonText",
        "theme"
    )

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.java,
        emptySet(),
        "itemId"
    )

    /**
     * Serves all nine nullable String keys, not just layout.
     */
    private val nullableStringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "layout"
    )

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.java,
        emptySet(),
        "isSubscribe"
    )

    private val nullableSectionDividerThemeDtoAdapter: JsonAdapter<SectionDividerThemeDto> = moshi.adapter(
        SectionDividerThemeDto::class.java,
        emptySet(),
        "theme"
    )

    /**
     * itemId starts as null so that its absence can be detected after the loop. isSubscribe starts
     * as false, the constructor default, so a missing key needs no flag.
     */
    override fun fromJson(reader: JsonReader): SectionItemDto {
        var itemId: Long? = null
        var layout: String? = null
        var headline: String? = null
        var title: String? = null
        var style: String? = null
        var backgroundColor: String? = null
        var iconURL: String? = null
        var buttonURL: String? = null
        var buttonText: String? = null
        var isSubscribe = false
        var subscribeButtonText: String? = null
        var theme: SectionDividerThemeDto? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // If a key appears twice, the later value wins, because each branch only reassigns its
            // local.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A present but null itemId fails here with the key and the reader path.
                0 -> {
                    val response = this.longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("itemId", "itemId", reader)
                    itemId = response
                }
                1 -> {
                    val response = this.nullableStringAdapter.fromJson(reader)
                    layout = response
                }
                2 -> {
                    val response = this.nullableStringAdapter.fromJson(reader)
                    headline = response
                }
                3 -> {
                    val response = this.nullableStringAdapter.fromJson(reader)
                    title = response
                }
                4 -> {
                    val response = this.nullableStringAdapter.fromJson(reader)
                    style = response
                }
                5 -> {
                    val response = this.nullableStringAdapter.fromJson(reader)
                    backgroundColor = response
                }
                6 -> {
                    val response = this.nullableStringAdapter.fromJson(reader)
                    iconURL = response
                }
                7 -> {
                    val response = this.nullableStringAdapter.fromJson(reader)
                    buttonURL = response
                }
                8 -> {
                    val response = this.nullableStringAdapter.fromJson(reader)
                    buttonText = response
                }
                // isSubscribe may be absent, but it may not be null.
                9 -> {
                    val response = this.booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("isSubscribe", "isSubscribe", reader)
                    isSubscribe = response
                }
                10 -> {
                    val response = this.nullableStringAdapter.fromJson(reader)
                    subscribeButtonText = response
                }
                // A nested theme object is parsed by the SectionDividerThemeDto adapter.
                11 -> {
                    val response = this.nullableSectionDividerThemeDtoAdapter.fromJson(reader)
                    theme = response
                }
            }
        }
        reader.endObject()
        // Checked after the whole object is consumed; for example, {"title":"News"} arrives here
        // with itemId null and throws missingProperty.
        val itemIdValue = itemId ?: throw Util.missingProperty("itemId", "itemId", reader)

        // Absent optional keys pass null, which equals each constructor default here; type comes
        // from the superclass call, not from the JSON.
        return SectionItemDto(
            itemId = itemIdValue,
            layout = layout,
            headline = headline,
            title = title,
            style = style,
            backgroundColor = backgroundColor,
            iconURL = iconURL,
            buttonURL = buttonURL,
            buttonText = buttonText,
            isSubscribe = isSubscribe,
            subscribeButtonText = subscribeButtonText,
            theme = theme
        )
    }

    /**
     * Writes every key, including null values and the inherited itemId, layout and headline; the
     * Module type is neither written nor read.
     */
    override fun toJson(writer: JsonWriter, value_: SectionItemDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("itemId")
        this.longAdapter.toJson(writer, value_.itemId)
        writer.name("layout")
        this.nullableStringAdapter.toJson(writer, value_.layout)
        writer.name("headline")
        this.nullableStringAdapter.toJson(writer, value_.headline)
        writer.name("title")
        this.nullableStringAdapter.toJson(writer, value_.title)
        writer.name("style")
        this.nullableStringAdapter.toJson(writer, value_.style)
        writer.name("backgroundColor")
        this.nullableStringAdapter.toJson(writer, value_.backgroundColor)
        writer.name("iconURL")
        this.nullableStringAdapter.toJson(writer, value_.iconURL)
        writer.name("buttonURL")
        this.nullableStringAdapter.toJson(writer, value_.buttonURL)
        writer.name("buttonText")
        this.nullableStringAdapter.toJson(writer, value_.buttonText)
        writer.name("isSubscribe")
        this.booleanAdapter.toJson(writer, value_.isSubscribe)
        writer.name("subscribeButtonText")
        this.nullableStringAdapter.toJson(writer, value_.subscribeButtonText)
        writer.name("theme")
        this.nullableSectionDividerThemeDtoAdapter.toJson(writer, value_.theme)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(SectionItemDto)"
    }
}
