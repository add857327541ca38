/*
 * Converts RelatedFactboxContent to and from JSON objects with Moshi. Each property's value is
 * handled by an adapter fetched once from the Moshi instance when the adapter is built. fromJson
 * accepts keys in any order and drops unknown ones. It rejects an explicit null or a missing key
 * for a required property, and it records in a bitmask which of the three boolean properties
 * appeared. If any were absent, it builds the object through a cached reflective constructor that
 * fills them from the class defaults; toJson writes all nine keys in a fixed order.
 */
package com.lanrezo.online.repository.api.pojo.article

import com.lanrezo.online.repository.api.dto.ArticleImagesDto
import com.lanrezo.online.repository.api.dto.CommentsDto
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException
import java.lang.reflect.Constructor

class RelatedFactboxContentJsonAdapter(moshi: Moshi) :
    JsonAdapter<RelatedFactboxContent>() {
    /**
     * selectName returns a key's position in this list, so the when branches 0 to 8 below must
     * follow the same order; reordering one means reordering the other.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("articleType", "itemId", "headline", "images", "comments", "isPaywalled", "readMore", "hideReadMore", "hideImage")
    /**
     * One string adapter serves both articleType and headline; the last argument only labels the
     * property in error messages.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "articleType")
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "itemId")
    private val nullableArticleImagesDtoAdapter: JsonAdapter<ArticleImagesDto?> = moshi.adapter(ArticleImagesDto::class.java, emptySet(), "images")
    private val nullableCommentsDtoAdapter: JsonAdapter<CommentsDto?> = moshi.adapter(CommentsDto::class.java, emptySet(), "comments")
    /**
     * Shared by isPaywalled, hideReadMore and hideImage.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "isPaywalled")
    /**
     * Typed nullable so that JSON null for readMore passes through, while results from
     * stringAdapter are null-checked.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "readMore")
    @Volatile
    private var constructorRef: Constructor<RelatedFactboxContent>? = null
    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "RelatedFactboxContent" + ")"
    }

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): RelatedFactboxContent {
        var articleType: String? = null
        var itemId: Long? = null
        var headline: String? = null
        var images: ArticleImagesDto? = null
        var comments: CommentsDto? = null
        var isPaywalled: Boolean? = false
        var readMore: String? = null
        var hideReadMore: Boolean? = false
        var hideImage: Boolean? = false
        // All bits start set, and a set bit tells the defaults constructor to use the class
        // default at that parameter position; reading isPaywalled (position 5), hideReadMore (7)
        // or hideImage (8) clears bit 5, 7 or 8.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName returned -1 without consuming the name, so both name and value
                    // are skipped to keep the reader aligned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A present but null value fails here with unexpectedNull; a missing key is
                    // caught after the loop with missingProperty.
                    articleType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("articleType", "articleType", reader)
                }
                1 -> {
                    itemId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("itemId", "itemId", reader)
                }
                2 -> {
                    headline = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("headline", "headline", reader)
                }
                3 -> {
                    // Nullable property: JSON null simply leaves images null.
                    images = nullableArticleImagesDtoAdapter.fromJson(reader)
                }
                4 -> {
                    comments = nullableCommentsDtoAdapter.fromJson(reader)
                }
                5 -> {
                    isPaywalled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isPaywalled", "isPaywalled", reader)
                    // -33 is ~32, clearing bit 5 so the constructor keeps this parsed value
                    // instead of the default.
                    mask0 = mask0 and -33
                }
                6 -> {
                    readMore = nullableStringAdapter.fromJson(reader)
                }
                7 -> {
                    hideReadMore = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hideReadMore", "hideReadMore", reader)
                    mask0 = mask0 and -129
                }
                8 -> {
                    hideImage = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hideImage", "hideImage", reader)
                    mask0 = mask0 and -257
                }
            }
        }
        reader.endObject()
        // -417 equals -1 minus 32, 128 and 256, meaning all three booleans were read, so the plain
        // constructor can be called directly; if only isPaywalled was present the mask is -33 and
        // the reflective branch runs.
        return if (mask0 == -417) {
            RelatedFactboxContent(
                articleType = articleType ?: throw Util.missingProperty("articleType", "articleType", reader),
                itemId = itemId ?: throw Util.missingProperty("itemId", "itemId", reader),
                headline = headline ?: throw Util.missingProperty("headline", "headline", reader),
                images = images,
                comments = comments,
                isPaywalled = isPaywalled!!,
                readMore = readMore,
                hideReadMore = hideReadMore!!,
                hideImage = hideImage!!
            )
        } else {
            // Looks up the synthetic constructor Kotlin generates for default arguments: the nine
            // properties, then the int mask, then the marker type.
            val localConstructor: Constructor<RelatedFactboxContent> = this.constructorRef ?:
                    RelatedFactboxContent::class.java.getDeclaredConstructor(String::class.java, Long::class.javaPrimitiveType,
                        String::class.java, ArticleImagesDto::class.java, CommentsDto::class.java, Boolean::class.javaPrimitiveType,
                        String::class.java, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Required properties are checked here too; for each position whose mask bit is set,
            // the constructor applies the default instead, so mask -33 keeps isPaywalled but
            // defaults hideReadMore and hideImage; the trailing null fills the marker parameter.
            localConstructor.newInstance(
                articleType ?: throw Util.missingProperty("articleType", "articleType", reader),
                itemId ?: throw Util.missingProperty("itemId", "itemId", reader),
                headline ?: throw Util.missingProperty("headline", "headline", reader),
                images,
                comments,
                isPaywalled,
                readMore,
                hideReadMore,
                hideImage,
                mask0,
                null
            )
        }
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: RelatedFactboxContent?) {
        // Null must be handled by a nullSafe() wrapper before this adapter is reached.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All nine keys are written every time, including properties still holding their defaults;
        // the nullable ones go through their nullable adapters.
        writer.beginObject()
        writer.name("articleType")
        stringAdapter.toJson(writer, value_.articleType)
        writer.name("itemId")
        longAdapter.toJson(writer, value_.itemId)
        writer.name("headline")
        stringAdapter.toJson(writer, value_.headline)
        writer.name("images")
        nullableArticleImagesDtoAdapter.toJson(writer, value_.images)
        writer.name("comments")
        nullableCommentsDtoAdapter.toJson(writer, value_.comments)
        writer.name("isPaywalled")
        booleanAdapter.toJson(writer, value_.isPaywalled)
        writer.name("readMore")
        nullableStringAdapter.toJson(writer, value_.readMore)
        writer.name("hideReadMore")
        booleanAdapter.toJson(writer, value_.hideReadMore)
        writer.name("hideImage")
        booleanAdapter.toJson(writer, value_.hideImage)
        writer.endObject()
    }
}
