/*
 * Converts RelatedItem to and from JSON objects with Moshi. Each field is handled by a sub-adapter
 * that the constructor fetches once from the Moshi instance. fromJson accepts keys in any order
 * and records in a bit mask which of the first five keys it saw. If all five appeared it calls the
 * plain constructor; otherwise it calls Kotlin's defaults constructor through reflection, so
 * absent fields take their declared defaults. That constructor is looked up on first need and kept
 * in a volatile field for later calls, and toJson writes the six keys in a fixed order.
 */
package com.lanrezo.online.repository.api.pojo.article.content

import com.lanrezo.online.domain.gallery.pojo.ImageVO
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RelatedItemJsonAdapter(moshi: Moshi) : JsonAdapter<RelatedItem>() {
    /**
     * Key indices must match the when branches in fromJson, from "itemId" at 0 to "articleType" at
     * 5; selectName returns -1 for any name not in this list.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("itemId", "type", "headline", "images",
        "isPaywalled", "articleType")

    /**
     * The boxed Long type lets a JSON null read as null instead of failing.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
        emptySet(), "itemId")

    /**
     * The same adapter serves both "type" and "headline".
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "type")

    private val mapOfStringImageVOAdapter: JsonAdapter<Map<String, ImageVO>> =
        moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, ImageVO::class.java),
            emptySet(), "images")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
        emptySet(), "isPaywalled")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "articleType")

    /**
     * Caches the reflective defaults constructor; volatile makes a value stored by one thread
     * visible to others, and a race only means it is looked up twice.
     */
    @Volatile
    private var constructorRef: Constructor<RelatedItem>? = null

    /**
     * A capacity of 33 is the exact length of "GeneratedJsonAdapter(RelatedItem)": 21 + 11 + 1.
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("RelatedItem").append(')')
    }

    override fun fromJson(reader: JsonReader): RelatedItem? {
        var itemId: Long? = null
        // Mask of absent defaultable fields: it starts with all bits set and each branch clears
        // its own bit, so if bit n is still set, key n never appeared and its default applies.
        var i = -1
        var type: String? = null
        var headline: String? = null
        var images: Map<String, ImageVO>? = null
        var isPaywalled = false
        var articleType: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null is stored and still clears the bit, so null is passed
                    // rather than the default.
                    itemId = nullableLongAdapter.fromJson(reader)
                    i = i and 0x01.inv()
                }
                1 -> {
                    type = nullableStringAdapter.fromJson(reader)
                    i = i and 0x02.inv()
                }
                2 -> {
                    headline = nullableStringAdapter.fromJson(reader)
                    i = i and 0x04.inv()
                }
                3 -> {
                    images = mapOfStringImageVOAdapter.fromJson(reader)
                    // A present but null "images" value is rejected, so bit 3 is only cleared for
                    // a non-null map.
                    if (images == null) throw Util.unexpectedNull("images", "images", reader)
                    i = i and 0x08.inv()
                }
                4 -> {
                    isPaywalled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isPaywalled",
                        "isPaywalled", reader)
                    i = i and 0x10.inv()
                }
                // "articleType" clears no bit because it has no default; if the key is absent, the
                // missingProperty check after the loop catches it.
                5 -> articleType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("articleType",
                    "articleType", reader)
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra fields do not
                    // stop parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -32 is -1 with bits 0 to 4 cleared, meaning all five defaultable keys were read;
        // images!! holds here because bit 3 is only cleared after the null check.
        if (i == -32) {
            return RelatedItem(
                itemId = itemId,
                type = type,
                headline = headline,
                images = images!!,
                isPaywalled = isPaywalled,
                articleType = articleType ?: throw Util.missingProperty("articleType",
                    "articleType", reader)
            )
        }
        var constructorRef = this.constructorRef
        if (constructorRef == null) {
            // These are the parameter types of Kotlin's defaults constructor: the six fields in
            // declaration order, then the int mask and the marker argument.
            val it = arrayOf(
                Long::class.javaObjectType, String::class.java,
                String::class.java, Map::class.java, Boolean::class.javaPrimitiveType,
                String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            )

            constructorRef = RelatedItem::class.java.getDeclaredConstructor(* it).also {
                this.constructorRef = it
            }
        }
        // The mask tells the constructor which slots to replace with defaults. For example, if
        // only "isPaywalled" is missing, i = -1 and not 0x0F = -16, so bit 4 stays set and
        // isPaywalled takes its default.
        val result = constructorRef.newInstance( itemId, type, headline, images,
            isPaywalled, articleType ?: throw Util.missingProperty("articleType",
                "articleType", reader), i, null)
        return result
    }

    override fun toJson(writer: JsonWriter, value_: RelatedItem?) {
        // A null value cannot be written directly; wrapping this adapter with nullSafe() emits
        // JSON null instead.
        if ( value_ == null ) {
            throw NullPointerException( "value_ was null! Wrap in .nullSafe() to write nullable values." )
        }
        // Names are written in this fixed order; whether a name with a null value is kept depends
        // on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name( "itemId" )
        nullableLongAdapter.toJson( writer, value_.itemId)
        writer.name( "type" )
        nullableStringAdapter.toJson( writer, value_.type)
        writer.name( "headline" )
        nullableStringAdapter.toJson( writer, value_.headline)
        writer.name( "images" )
        mapOfStringImageVOAdapter.toJson( writer, value_.images)
        writer.name( "isPaywalled" )
        booleanAdapter.toJson( writer, value_.isPaywalled)
        writer.name( "articleType" )
        stringAdapter.toJson( writer, value_.articleType)
        writer.endObject()

    }
}
