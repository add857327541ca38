/*
 * Converts one JSON object to and from a CollectionItemDto whose seven fields are all nullable
 * strings. fromJson walks the object's names and matches each against options. It reads each value
 * with the shared string adapter and clears that field's bit in a mask. The mask then picks how
 * the object is built: the plain constructor when every field was seen, otherwise a reflected
 * constructor that takes the mask so unseen fields fall back to their declared defaults. toJson
 * writes all seven names in a fixed order.
 */
package com.lanrezo.online.repository.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CollectionItemDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CollectionItemDto>() {
    /**
     * Index order here matches the when branches in fromJson, title at 0 through style at 6, so
     * reordering the names would route values to the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("title", "channel",
        "feedTitle", "feedSubtitle", "iconURL", "url", "style")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "title")

    /**
     * Reflected constructor, looked up on first use and then reused; two threads racing may each
     * look it up and store an equal constructor.
     */
    @Volatile
    private var constructorRef: Constructor<CollectionItemDto>? = null

    override fun toString(): String {
        return "GeneratedJsonAdapter(CollectionItemDto)"
    }

    override fun fromJson(reader: JsonReader): CollectionItemDto? {
        var title: String? = null
        var channel: String? = null
        var feedTitle: String? = null
        var feedSubtitle: String? = null
        var iconURL: String? = null
        var url: String? = null
        var style: String? = null
        // Starts with every bit set, and bit n is cleared once the name at options index n is
        // read, so a bit still set means that field was absent.
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    title = nullableStringAdapter.fromJson(reader)
                    // An explicit JSON null also clears the bit, so the field becomes null rather
                    // than its default; a repeated name simply overwrites the earlier value.
                    mask = mask and (0x1.inv())
                }
                1 -> {
                    channel = nullableStringAdapter.fromJson(reader)
                    mask = mask and (0x2.inv())
                }
                2 -> {
                    feedTitle =  nullableStringAdapter.fromJson(reader)
                    mask = mask and (0x4.inv())
                }
                3 -> {
                    feedSubtitle = nullableStringAdapter.fromJson(reader)
                    mask = mask and (0x8.inv())
                }
                4 -> {
                    iconURL =  nullableStringAdapter.fromJson(reader)
                    mask = mask and (0x10.inv())
                }
                5 -> {
                    url =  nullableStringAdapter.fromJson(reader)
                    mask = mask and (0x20.inv())
                }
                6 -> {
                    style =  nullableStringAdapter.fromJson(reader)
                    mask = mask and (0x40.inv())
                }
            }
        }
        reader.endObject()
        // 0xffffff80 has only the low seven bits clear, meaning all seven names appeared. Example:
        // seeing only title and url gives -1 and not 0x1 and not 0x20, which is 0xffffffde, so the
        // reflective path runs.
        return if (mask == 0xffffff80.toInt()) {
            @Suppress("UNCHECKED_CAST")
            CollectionItemDto(
                title = title,
                channel = channel,
                feedTitle = feedTitle,
                feedSubtitle = feedSubtitle,
                iconURL = iconURL,
                url = url,
                style = style
            )
        } else {
            val localConstructor: Constructor<CollectionItemDto> = this.constructorRef ?:
                CollectionItemDto::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java, Integer.TYPE,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also{ this.constructorRef = it }
            // The trailing null fills the marker parameter, and set mask bits tell the constructor
            // which parameters take defaults, such as channel, feedTitle, feedSubtitle, iconURL
            // and style in the example above.
            localConstructor.newInstance(title, channel, feedTitle, feedSubtitle, iconURL, url, style,
                mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: CollectionItemDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.name("channel")
        nullableStringAdapter.toJson(writer, value_.channel)
        writer.name("feedTitle")
        nullableStringAdapter.toJson(writer, value_.feedTitle)
        writer.name("feedSubtitle")
        nullableStringAdapter.toJson(writer, value_.feedSubtitle)
        writer.name("iconURL")
        nullableStringAdapter.toJson(writer, value_.iconURL)
        writer.name("url")
        nullableStringAdapter.toJson(writer, value_.url)
        writer.name("style")
        nullableStringAdapter.toJson(writer, value_.style)
        writer.endObject()
    }
}
