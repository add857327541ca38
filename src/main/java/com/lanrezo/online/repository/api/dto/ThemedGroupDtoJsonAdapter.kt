/*
 * Reads and writes ThemedGroupDto JSON, where all four keys are optional and may hold null.
 * fromJson records which keys appeared in a bit mask. If all four appeared it calls the
 * constructor directly. Otherwise it calls the Kotlin default-arguments constructor through
 * reflection, so absent fields take their declared defaults. That constructor is looked up once
 * and cached in a volatile field shared by all calls. toJson always writes all four keys, with
 * nulls included.
 */
package com.lanrezo.online.repository.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ThemedGroupDtoJsonAdapter(moshi: Moshi) : JsonAdapter<ThemedGroupDto>() {

    /**
     * The indices 0 to 3 here match the when branches and the mask bits 1, 2, 4 and 8.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("layout", "headline", "theme", "content")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(), "layout")
    private val nullableThemedGroupThemeAdapter: JsonAdapter<ThemedGroupTheme?> = moshi.adapter<ThemedGroupTheme?>(ThemedGroupTheme::class.java, emptySet(), "theme")
    private val nullableListOfChannelItemResponseTypeAdapter: JsonAdapter<List<ChannelItemResponseType>?> = moshi.adapter<List<ChannelItemResponseType>?>(Types.newParameterizedType(List::class.java, ChannelItemResponseType::class.java), emptySet(), "content")

    @Volatile
    private var constructorRef: Constructor<ThemedGroupDto>? = null
    override fun fromJson(reader: JsonReader): ThemedGroupDto? {
        var result: ThemedGroupDto?
        reader.beginObject()
        var nullableLayoutProperty: String? = null
        var nullableHeadlineProperty: String? = null
        var nullableThemeProperty: ThemedGroupTheme? = null
        var nullableContentProperty: List<ChannelItemResponseType>? = null
        // Starts with every bit set, and each key read clears its own bit. For example, if only
        // "layout" and "content" appear, the mask becomes -1 and ~1 and ~8, which is -10.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    nullableLayoutProperty = nullableStringAdapter.fromJson(reader)
                    // An explicit null still counts as present and clears the bit, so the field
                    // keeps null instead of its default.
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    nullableHeadlineProperty = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    nullableThemeProperty = nullableThemedGroupThemeAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    nullableContentProperty = nullableListOfChannelItemResponseTypeAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
            }
        }
        reader.endObject()
        // -16 is -1 with exactly the low four bits cleared, so even explicit nulls for every key
        // take this path.
        if (mask0 == -16) {
            // Every property was present, so the primary constructor can be used directly
            result = ThemedGroupDto(
                    layout = nullableLayoutProperty,
                    headline = nullableHeadlineProperty,
                    theme = nullableThemeProperty,
                    content = nullableContentProperty
            )
        } else {
            var localConstructor = constructorRef
            if (localConstructor == null) {
                // The synthetic constructor takes the four values, then the mask, then a marker
                // type. Each bit still set tells it to use that parameter's default in place of
                // the value passed. Concurrent first calls may each do this lookup, and the last
                // store wins.
                localConstructor = ThemedGroupDto::class.java.getDeclaredConstructor(String::class.java, String::class.java, ThemedGroupTheme::class.java, List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                constructorRef = localConstructor
            }
            // The trailing null fills the marker parameter, which is only there to select this
            // constructor signature.
            result = localConstructor.newInstance(
                    nullableLayoutProperty,
                    nullableHeadlineProperty,
                    nullableThemeProperty,
                    nullableContentProperty,
                    mask0,
                    null
            )
        }
        return result
    }

    override fun toJson(writer: JsonWriter, value_: ThemedGroupDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Keys are written in a fixed order whatever order they were read in.
        writer.name("layout")
        nullableStringAdapter.toJson(writer, value_.layout)
        writer.name("headline")
        nullableStringAdapter.toJson(writer, value_.headline)
        writer.name("theme")
        nullableThemedGroupThemeAdapter.toJson(writer, value_.theme)
        writer.name("content")
        nullableListOfChannelItemResponseTypeAdapter.toJson(writer, value_.content)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(ThemedGroupDto)"
    }
}
