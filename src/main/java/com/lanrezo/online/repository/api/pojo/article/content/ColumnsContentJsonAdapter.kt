/*
 * Reads and writes the JSON form of ColumnsContent, whose single "columns" key holds a list of
 * lists of BaseComponent handled by one nested-list adapter taken from the given Moshi. fromJson
 * records in a bit mask whether the key appeared and picks a constructor from that mask. toJson
 * writes the key back through the same adapter.
 */
package com.lanrezo.online.repository.api.pojo.article.content

import com.lanrezo.online.repository.api.pojo.article.BaseComponent
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ColumnsContentJsonAdapter(moshi: Moshi) : JsonAdapter<ColumnsContent>() {
    private val options: JsonReader.Options = JsonReader.Options.of("columns")

    private val nullableListOfListOfBaseComponentAdapter:
            JsonAdapter<List<List<BaseComponent>>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                Types.newParameterizedType(
                    List::class.java,
                    BaseComponent::class.java
                )
            ),
            setOf(),
            "columns"
        )

    @Volatile
    private var constructorRef: Constructor<ColumnsContent>? = null
    override fun toString(): String = "GeneratedJsonAdapter(ColumnsContent)"
    override fun fromJson(reader: JsonReader): ColumnsContent {
        var columns: List<List<BaseComponent>>? = null
        // Starts with every bit set; bit 0 is cleared once "columns" is read, even when its value
        // is JSON null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    columns = nullableListOfListOfBaseComponentAdapter.fromJson(
                        reader
                    )
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                -1 -> {
// Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffffe means columns was read, so the plain constructor takes it as is; otherwise
        // bit 0 stays set and the Kotlin defaults constructor applies ColumnsContent's own default
        // for columns.
        return if (mask0 == 0xfffffffe.toInt()) {
            ColumnsContent(columns)
        } else {
            // The reflective lookup runs on first need and is kept in the volatile field; two
            // threads racing here each find the same constructor, so the race only repeats work.
            val localConstructor = constructorRef
                ?: ColumnsContent::class.java.getDeclaredConstructor(List::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .apply { constructorRef = this }
            localConstructor.newInstance(
                columns,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: ColumnsContent?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("columns")
        nullableListOfListOfBaseComponentAdapter.toJson(writer, value_.columns)
        writer.endObject()
    }
}
