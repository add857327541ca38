/*
 * Converts a JSON object to and from CollectionsDto, which has three nullable strings plus a list
 * of CollectionItemDto read through an adapter Moshi resolves for that list type. fromJson records
 * each name it sees by clearing a bit in a mask. It uses the plain constructor when all four names
 * were seen and a reflected mask-taking constructor otherwise, so missing properties take their
 * defaults. toJson writes all four names in a fixed order.
 */
package com.lanrezo.online.repository.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CollectionsDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CollectionsDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("layout", "headline",
        "sectionTitle", "items")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "layout")
    /**
     * Built for the parameterized List type, so each element is read and written by the
     * CollectionItemDto adapter.
     */
    private val listOfCollectionItemDtoAdapter: JsonAdapter<List<CollectionItemDto>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, CollectionItemDto::class.java),
            emptySet(), "items")

    @Volatile
    private var constructorRef: Constructor<CollectionsDto>? = null

    override fun toString(): String {
        return "GeneratedJsonAdapter(CollectionsDto)"
    }

    override fun fromJson(reader: JsonReader): CollectionsDto? {
        var layout: String? = null
        var headline: String? = null
        var sectionTitle: String? = null
        var items: List<CollectionItemDto>? = null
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
                    layout =  nullableStringAdapter.fromJson(reader)
                    mask = mask and (0x1.inv())
                }
                1 -> {
                    headline = nullableStringAdapter.fromJson(reader)
                    mask = mask and (0x2.inv())
                }
                2 -> {
                    sectionTitle =  nullableStringAdapter.fromJson(reader)
                    mask = mask and (0x4.inv())
                }
                3 -> {
                    // items is non-nullable, so an explicit null throws, while a missing items key
                    // leaves bit 0x8 set so the constructor's default is used.
                    items =  listOfCollectionItemDtoAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("items", "items", reader)
                    mask = mask and (0x8.inv())
                }
            }
        }
        reader.endObject()
        // 0xfffffff0 means bits 0 to 3 were all cleared. Example: JSON holding only items gives
        // 0xfffffff7, so the reflective path runs and layout, headline and sectionTitle take their
        // defaults.
        return if (mask == 0xfffffff0.toInt()) {
            @Suppress("UNCHECKED_CAST")
            CollectionsDto(
                layout = layout,
                headline = headline,
                sectionTitle = sectionTitle,
                items = items!!
            )
        } else {
            val localConstructor: Constructor<CollectionsDto> = this.constructorRef ?:
                CollectionsDto::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, String::class.java, List::class.java, Integer.TYPE,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also{ this.constructorRef = it }
            // items may be null on this path; its set bit 0x8 makes the constructor substitute the
            // default instead of the null.
            localConstructor.newInstance(layout, headline, sectionTitle, items, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: CollectionsDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("layout")
        // A null string value is dropped along with its name unless the writer is set to serialize
        // nulls.
        nullableStringAdapter.toJson(writer, value_.layout)
        writer.name("headline")
        nullableStringAdapter.toJson(writer, value_.headline)
        writer.name("sectionTitle")
        nullableStringAdapter.toJson(writer, value_.sectionTitle)
        writer.name("items")
        // items is non-null, so it is written as a JSON array even when empty.
        listOfCollectionItemDtoAdapter.toJson(writer, value_.items)
        writer.endObject()
    }
}
