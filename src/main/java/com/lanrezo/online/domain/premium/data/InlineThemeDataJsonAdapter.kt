/*
 * Converts InlineThemeData to and from a JSON object with fourteen optional keys, each holding an
 * image reference, a colour string or a nested linear gradient. Reading matches each key by its
 * index in a fixed options table and hands the value to one of two nullable delegate adapters,
 * which are obtained from the Moshi instance at construction. The object is built once the closing
 * brace has been consumed. Writing emits every key in the same order through the same delegates.
 * No key is required, so any subset of keys, an empty object included, gives a valid result.
 */
package com.lanrezo.online.domain.premium.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class InlineThemeDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<InlineThemeData>() {

    /**
     * The indexes here are what selectName returns, so this order must stay in step with the when
     * branches in fromJson, and inserting a key in the middle would shift every later field. For
     * example, "textColor" is entry 6 and lands in branch 6.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "tagLineImage",
        "bannerImage",
        "bannerBackgroundImage",
        "bannerBackgroundGradient",
        "backgroundImage",
        "backgroundGradient",
        "textColor",
        "checkmarksColor",
        "checkmarksTextColor",
        "checkmarksBackgroundColor",
        "strikeThroughColor",
        "subscribeColor",
        "subscribeStrikeThroughColor",
        "subscribeBackgroundColor"
    )

    /**
     * One shared adapter serves all twelve String fields. The name passed is a label for the
     * lookup and does not tie the adapter to that one field.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "tagLineImage"
        )
    /**
     * Both gradient fields share this adapter, which delegates to whatever adapter Moshi resolves
     * for LinearGradientData.
     */
    private val nullableLinearGradientDataAdapter: JsonAdapter<LinearGradientData?> =
        moshi.adapter(LinearGradientData::class.java, emptySet(), "bannerBackgroundGradient")

    override fun toString(): String = "GeneratedJsonAdapter(InlineThemeData)"

    /**
     * Each local starts as null and stays null unless its key appears, so a missing key and an
     * explicit JSON null give the same result. If a key is repeated, each occurrence overwrites
     * the one before, so the last value wins.
     */
    override fun fromJson(reader: JsonReader): InlineThemeData {
        reader.beginObject()
        var tagLineImage: String? = null
        var bannerImage: String? = null
        var bannerBackgroundImage: String? = null
        var bannerBackgroundGradient: LinearGradientData? = null
        var backgroundImage: String? = null
        var backgroundGradient: LinearGradientData? = null
        var textColor: String? = null
        var checkmarksColor: String? = null
        var checkmarksTextColor: String? = null
        var checkmarksBackgroundColor: String? = null
        var strikeThroughColor: String? = null
        var subscribeColor: String? = null
        var subscribeStrikeThroughColor: String? = null
        var subscribeBackgroundColor: String? = null

        // hasNext turns false at the closing brace, which lets endObject below succeed.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> tagLineImage = nullableStringAdapter.fromJson(reader)
                1 -> bannerImage = nullableStringAdapter.fromJson(reader)
                2 -> bannerBackgroundImage = nullableStringAdapter.fromJson(reader)
                3 -> bannerBackgroundGradient = nullableLinearGradientDataAdapter.fromJson(reader)
                4 -> backgroundImage = nullableStringAdapter.fromJson(reader)
                5 -> backgroundGradient = nullableLinearGradientDataAdapter.fromJson(reader)
                6 -> textColor = nullableStringAdapter.fromJson(reader)
                7 -> checkmarksColor = nullableStringAdapter.fromJson(reader)
                8 -> checkmarksTextColor = nullableStringAdapter.fromJson(reader)
                9 -> checkmarksBackgroundColor = nullableStringAdapter.fromJson(reader)
                10 -> strikeThroughColor = nullableStringAdapter.fromJson(reader)
                11 -> subscribeColor = nullableStringAdapter.fromJson(reader)
                12 -> subscribeStrikeThroughColor = nullableStringAdapter.fromJson(reader)
                13 -> subscribeBackgroundColor = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // An unknown key has both its name and its value consumed, so the reader stays
                    // aligned on the next key. A nested object or array under such a key is
                    // skipped whole.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Named arguments keep this call correct whatever the constructor's parameter order is.
        return InlineThemeData(
            tagLineImage = tagLineImage,
            bannerImage = bannerImage,
            bannerBackgroundImage = bannerBackgroundImage,
            bannerBackgroundGradient = bannerBackgroundGradient,
            backgroundImage = backgroundImage,
            backgroundGradient = backgroundGradient,
            textColor = textColor,
            checkmarksColor = checkmarksColor,
            checkmarksTextColor = checkmarksTextColor,
            checkmarksBackgroundColor = checkmarksBackgroundColor,
            strikeThroughColor = strikeThroughColor,
            subscribeColor = subscribeColor,
            subscribeStrikeThroughColor = subscribeStrikeThroughColor,
            subscribeBackgroundColor = subscribeBackgroundColor
        )
    }

    /**
     * Only a non-null value can be written here. A caller that needs JSON null at the top level
     * has to wrap the adapter with nullSafe.
     */
    override fun toJson(writer: JsonWriter, value: InlineThemeData?) {
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        // Every key is written, null ones included. Whether a null entry actually appears in the
        // output depends on the writer's serializeNulls setting.
        writer.name("tagLineImage")
        nullableStringAdapter.toJson(writer, value.tagLineImage)
        writer.name("bannerImage")
        nullableStringAdapter.toJson(writer, value.bannerImage)
        writer.name("bannerBackgroundImage")
        nullableStringAdapter.toJson(writer, value.bannerBackgroundImage)
        writer.name("bannerBackgroundGradient")
        nullableLinearGradientDataAdapter.toJson(writer, value.bannerBackgroundGradient)
        writer.name("backgroundImage")
        nullableStringAdapter.toJson(writer, value.backgroundImage)
        writer.name("backgroundGradient")
        nullableLinearGradientDataAdapter.toJson(writer, value.backgroundGradient)
        writer.name("textColor")
        nullableStringAdapter.toJson(writer, value.textColor)
        writer.name("checkmarksColor")
        nullableStringAdapter.toJson(writer, value.checkmarksColor)
        writer.name("checkmarksTextColor")
        nullableStringAdapter.toJson(writer, value.checkmarksTextColor)
        writer.name("checkmarksBackgroundColor")
        nullableStringAdapter.toJson(writer, value.checkmarksBackgroundColor)
        writer.name("strikeThroughColor")
        nullableStringAdapter.toJson(writer, value.strikeThroughColor)
        writer.name("subscribeColor")
        nullableStringAdapter.toJson(writer, value.subscribeColor)
        writer.name("subscribeStrikeThroughColor")
        nullableStringAdapter.toJson(writer, value.subscribeStrikeThroughColor)
        writer.name("subscribeBackgroundColor")
        nullableStringAdapter.toJson(writer, value.subscribeBackgroundColor)
        writer.endObject()
    }
}
