/*
 * Converts FullscreenThemeData to and from a JSON object with twelve named keys. Reading walks the
 * object's keys and looks each one up in a prebuilt option table. It then hands the value to one
 * of two delegate adapters that are fetched from Moshi at construction: a shared nullable String
 * adapter for the eleven string properties, and a nullable LinearGradientData adapter for
 * backgroundGradient. Writing emits the same twelve names in declaration order. Every property is
 * optional, so no input key is required.
 */
package com.lanrezo.online.domain.premium.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class FullscreenThemeDataJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<FullscreenThemeData>() {
    /**
     * The position of each name here is the index that selectName returns, so the when branches in
     * fromJson must follow this exact order; reordering names without renumbering the branches
     * would store values in the wrong properties.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("tagLineImage", "heroImage",
            "backgroundImage", "backgroundGradient", "textColor", "checkmarksColor", "checkmarksTextColor",
            "checkmarksBackgroundColor", "strikeThroughColor", "subscribeColor",
            "subscribeStrikeThroughColor", "subscribeBackgroundColor")

    /**
     * This adapter is shared by all eleven string properties, so any change to it affects every
     * one of them, not just tagLineImage.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "tagLineImage")

    private val nullableLinearGradientDataAdapter: JsonAdapter<LinearGradientData?> =
        moshi.adapter(LinearGradientData::class.java, emptySet(), "backgroundGradient")

    /**
     * The capacity 41 is the exact length of the result: 21 characters for the prefix, 19 for the
     * class name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(41) {
            append("GeneratedJsonAdapter(").append("FullscreenThemeData").append(')') }

    override fun fromJson(reader: JsonReader): FullscreenThemeData {
        // Each local starts as null and stays null when its key is absent, so a missing key and an
        // explicit JSON null both produce a null property.
        var tagLineImage: String? = null
        var heroImage: String? = null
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
        reader.beginObject()
        while (reader.hasNext()) {
            // If a key appears twice, it is read twice and the later value overwrites the earlier
            // one.
            when (reader.selectName(options)) {
                0 -> tagLineImage = nullableStringAdapter.fromJson(reader)
                1 -> heroImage = nullableStringAdapter.fromJson(reader)
                2 -> backgroundImage = nullableStringAdapter.fromJson(reader)
                3 -> backgroundGradient = nullableLinearGradientDataAdapter.fromJson(reader)
                4 -> textColor = nullableStringAdapter.fromJson(reader)
                5 -> checkmarksColor = nullableStringAdapter.fromJson(reader)
                6 -> checkmarksTextColor = nullableStringAdapter.fromJson(reader)
                7 -> checkmarksBackgroundColor = nullableStringAdapter.fromJson(reader)
                8 -> strikeThroughColor = nullableStringAdapter.fromJson(reader)
                9 -> subscribeColor = nullableStringAdapter.fromJson(reader)
                10 -> subscribeStrikeThroughColor = nullableStringAdapter.fromJson(reader)
                11 -> subscribeBackgroundColor = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both skips are needed: skipName drops the key, and skipValue consumes its
                    // whole value, including any nested object or array, so the loop resumes at
                    // the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return FullscreenThemeData(
                tagLineImage = tagLineImage,
                heroImage = heroImage,
                backgroundImage = backgroundImage,
                backgroundGradient = backgroundGradient,
                textColor = textColor,
                checkmarksColor = checkmarksColor,
                checkmarksTextColor = checkmarksTextColor,
                checkmarksBackgroundColor = checkmarksBackgroundColor,
                strikeThroughColor = strikeThroughColor,
                subscribeColor = subscribeColor,
                subscribeStrikeThroughColor = subscribeStrikeThroughColor,
                subscribeBackgroundColor = subscribeBackgroundColor,
        )
    }

    override fun toJson(writer: JsonWriter, value_: FullscreenThemeData?) {
        if (value_ == null) {
            // Only a null top-level value is rejected here; null properties inside the object are
            // passed to the delegate adapters, which accept them.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every name is written even when its value is null; whether that pair appears in the
        // output depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("tagLineImage")
        nullableStringAdapter.toJson(writer, value_.tagLineImage)
        writer.name("heroImage")
        nullableStringAdapter.toJson(writer, value_.heroImage)
        writer.name("backgroundImage")
        nullableStringAdapter.toJson(writer, value_.backgroundImage)
        writer.name("backgroundGradient")
        nullableLinearGradientDataAdapter.toJson(writer, value_.backgroundGradient)
        writer.name("textColor")
        nullableStringAdapter.toJson(writer, value_.textColor)
        writer.name("checkmarksColor")
        nullableStringAdapter.toJson(writer, value_.checkmarksColor)
        writer.name("checkmarksTextColor")
        nullableStringAdapter.toJson(writer, value_.checkmarksTextColor)
        writer.name("checkmarksBackgroundColor")
        nullableStringAdapter.toJson(writer, value_.checkmarksBackgroundColor)
        writer.name("strikeThroughColor")
        nullableStringAdapter.toJson(writer, value_.strikeThroughColor)
        writer.name("subscribeColor")
        nullableStringAdapter.toJson(writer, value_.subscribeColor)
        writer.name("subscribeStrikeThroughColor")
        nullableStringAdapter.toJson(writer, value_.subscribeStrikeThroughColor)
        writer.name("subscribeBackgroundColor")
        nullableStringAdapter.toJson(writer, value_.subscribeBackgroundColor)
        writer.endObject()
    }
}
