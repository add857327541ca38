/*
 * Converts GamesModuleDto to and from a JSON object with eight members. Each member is read or
 * written through one of two delegate adapters, both taken from the Moshi instance at
 * construction. fromJson walks the object key by key, matches each name against options, and
 * records in mask0 which properties appeared. Unknown keys are skipped. When every property
 * appeared it calls the primary constructor. Otherwise it builds the object through Kotlin's
 * defaults constructor, which is found by reflection once and cached in constructorRef. toJson
 * writes all eight members in one fixed order.
 */
package com.lanrezo.online.repository.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class GamesModuleDtoJsonAdapter(moshi: Moshi) : JsonAdapter<GamesModuleDto>() {
    /**
     * Order matters here: selectName returns the index of the matched name, and the when branches
     * in fromJson rely on these positions. The JSON key title fills the headline property, not a
     * property named title.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("layout", "title",
        "feedTitle",

        "sectionColour", "buttonText",

        "channel",

        "iconURL",

        "games")

    /**
     * One adapter serves all seven string properties, even though it is requested under the layout
     * name.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "layout")
    private val listOfGameAdapter: JsonAdapter<List<Game>> = moshi.adapter(Types.newParameterizedType(List::class.java,
        Game::class.java), emptySet(), "games")

    /**
     * This is set on first use by the fallback path in fromJson. If two threads race, each looks
     * up the same constructor, and volatile makes the stored reference visible to other threads.
     */
    @Volatile
    private var constructorRef: Constructor<GamesModuleDto>? = null

    override fun toString(): String = buildString(36) { append("GeneratedJsonAdapter(GamesModuleDto)") }

    override fun fromJson(reader: JsonReader): GamesModuleDto {
        var layout: String? = null
        var headline: String? = null
        var feedTitle: String? = null
        var sectionColour: String? = null
        var buttonText: String? = null
        var channel: String? = null
        var iconURL: String? = null
        var games: List<Game>? = null

        // One bit per property; a bit is cleared once its property has been read
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    layout = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    headline = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    feedTitle = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    sectionColour = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    buttonText = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    channel = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    iconURL = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    // games may not be null: a null result throws, so once bit 0x80 is cleared
                    // games always holds a list.
                    games = listOfGameAdapter.fromJson(reader) ?: throw Util.unexpectedNull("games",
                        "games",
                        reader)
                    mask0 = mask0 and 0x80.inv()
                }
                -1 -> {
                    // selectName gave -1 for a name not in options, so the name and its whole
                    // value are skipped and extra keys are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All eight low bits cleared means every key appeared. The cast of games below cannot
        // fail, because its bit is cleared only after a non-null read.
        return if (mask0 == 0xffffff00.toInt()) {
            GamesModuleDto(
                layout = layout,
                headline = headline,
                feedTitle = feedTitle,
                sectionColour = sectionColour,
                buttonText = buttonText,
                channel = channel,
                iconURL = iconURL,
                games = games as List<Game>
            )
        } else {
            // Some key was missing. The mask goes to the constructor that takes it, and its
            // still-set bits make the matching parameters use their declared defaults. For
            // example, a JSON object with only layout and games gives mask0 0xFFFFFF7E, so the six
            // properties from headline to iconURL take their defaults.
            val constructor = constructorRef ?: GamesModuleDto::class.java.getDeclaredConstructor(
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, List::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
            constructor.newInstance(
                layout,
                headline,
                feedTitle,
                sectionColour,
                buttonText,
                channel,
                iconURL,
                games,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: GamesModuleDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("layout")
        nullableStringAdapter.toJson(writer, value_.layout)
        // headline is written back under the key title, mirroring the name used for reading.
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.headline)
        writer.name("feedTitle")
        nullableStringAdapter.toJson(writer, value_.feedTitle)
        writer.name("sectionColour")
        nullableStringAdapter.toJson(writer, value_.sectionColour)
        writer.name("buttonText")
        nullableStringAdapter.toJson(writer, value_.buttonText)
        writer.name("channel")
        nullableStringAdapter.toJson(writer, value_.channel)
        writer.name("iconURL")
        nullableStringAdapter.toJson(writer, value_.iconURL)
        writer.name("games")
        listOfGameAdapter.toJson(writer, value_.games)
        writer.endObject()
    }
}
