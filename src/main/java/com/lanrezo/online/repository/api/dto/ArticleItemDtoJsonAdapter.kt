/*
 * Converts between JSON objects and ArticleItemDto values using Moshi, reading and writing 32
 * named keys. A single options table maps each key name to a branch index, and adapters taken from
 * the Moshi instance at construction handle each value by type. Reading collects values into
 * locals and records which defaultable keys arrived by clearing bits in an int mask. The mask then
 * decides between calling the plain constructor and calling a reflectively found constructor that
 * fills in Kotlin default arguments for the bits still set. Writing emits every property in one
 * fixed order.
 */
package com.lanrezo.online.repository.api.dto

import com.lanrezo.online.repository.api.pojo.article.TagContent
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Besides the cached constructor it keeps no per-call state, so one instance can serve repeated
 * reads and writes. Every delegate adapter is resolved once here, so building this adapter fails
 * at once if Moshi cannot supply an adapter for one of the property types.
 */
class ArticleItemDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ArticleItemDto>() {
    /**
     * Positions in this table are the branch numbers in fromJson's when: index 0 is articleType
     * and index 31 is status. Inserting, removing or reordering a name shifts every later branch
     * and its mask bit, so the table, the branches and the mask must be edited together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("articleType", "headline", "layout", "channel",
        "originalChannelLabel", "previewText", "photoCount", "videoCount", "sponsor", "content",
        "images", "itemId", "versionId", "authors", "authorInfo", "created", "fashion",
        "animatedPreview", "url", "comments", "social", "topics", "geoblock", "productShop", "tag",
        "dfp", "suppressAdverts", "orderSource", "isPaywalled", "wasPaywalled", "liveKeyUpdates",
        "status")

    /**
     * Shared by all six non-null String properties (articleType through originalChannelLabel, and
     * url). Moshi looks adapters up by type; the last argument only names the property in error
     * messages, so reuse under other names is fine.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "articleType")

    /**
     * Used for previewText, orderSource and status, the String properties that may hold JSON null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
            emptySet(), "previewText")

    /**
     * Uses the boxed Integer type so that a JSON null for photoCount or videoCount can come back
     * as Kotlin null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType,
            emptySet(), "photoCount")

    private val nullableSponsorDtoAdapter: JsonAdapter<SponsorDto?> =
            moshi.adapter<SponsorDto?>(SponsorDto::class.java, emptySet(), "sponsor")

    private val nullableArticleContentAdapter: JsonAdapter<ArticleContent?> =
            moshi.adapter<ArticleContent?>(ArticleContent::class.java, emptySet(), "content")

    private val nullableArticleImagesDtoAdapter: JsonAdapter<ArticleImagesDto?> =
            moshi.adapter<ArticleImagesDto?>(ArticleImagesDto::class.java, emptySet(), "images")

    /**
     * Looks up the primitive long type for itemId, unlike the boxed type used just below for the
     * nullable versionId.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java,
            emptySet(), "itemId")

    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter<Long?>(Long::class.javaObjectType,
            emptySet(), "versionId")

    private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter<List<String>>(
            Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "authors")

    private val listOfAuthorInfoDtoAdapter: JsonAdapter<List<AuthorInfoDto>> = moshi.adapter<List<AuthorInfoDto>>(
            Types.newParameterizedType(List::class.java, AuthorInfoDto::class.java), emptySet(),
            "authorInfo")

    private val nullableCreatedDtoAdapter: JsonAdapter<CreatedDto?> =
            moshi.adapter<CreatedDto?>(CreatedDto::class.java, emptySet(), "created")

    private val listOfFashionDtoAdapter: JsonAdapter<List<FashionDto>> = moshi.adapter<List<FashionDto>>(
            Types.newParameterizedType(List::class.java, FashionDto::class.java), emptySet(), "fashion")

    private val nullableAnimatedPreviewDtoAdapter: JsonAdapter<AnimatedPreviewDto?> =
            moshi.adapter<AnimatedPreviewDto?>(AnimatedPreviewDto::class.java, emptySet(),
                    "animatedPreview")

    private val nullableCommentsDtoAdapter: JsonAdapter<CommentsDto?> =
            moshi.adapter<CommentsDto?>(CommentsDto::class.java, emptySet(), "comments")

    private val nullableSocialDtoAdapter: JsonAdapter<SocialDto?> =
            moshi.adapter<SocialDto?>(SocialDto::class.java, emptySet(), "social")

    /**
     * Has the same element type as listOfStringAdapter. The split only records that topics may be
     * null while authors may not, and fromJson enforces the difference with its null checks.
     */
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
            moshi.adapter<List<String>?>(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
                    "topics")

    private val nullableGeoblockDtoAdapter: JsonAdapter<GeoblockDto?> =
            moshi.adapter<GeoblockDto?>(GeoblockDto::class.java, emptySet(), "geoblock")

    private val nullableProductShopDtoAdapter: JsonAdapter<ProductShopDto?> =
            moshi.adapter<ProductShopDto?>(ProductShopDto::class.java, emptySet(), "productShop")

    private val nullableTagContentAdapter: JsonAdapter<TagContent?> =
            moshi.adapter<TagContent?>(TagContent::class.java, emptySet(), "tag")

    /**
     * Reads dfp as a map whose keys and values are both Strings; the whole map may be null.
     */
    private val nullableMapOfStringStringAdapter: JsonAdapter<Map<String, String>?> =
            moshi.adapter<Map<String, String>?>(Types.newParameterizedType(Map::class.java, String::class.java,
                    String::class.java), emptySet(), "dfp")

    /**
     * Shared by suppressAdverts, isPaywalled and wasPaywalled, each of which fromJson rejects when
     * the JSON value is null.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java,
            emptySet(), "suppressAdverts")

    private val listOfLiveKeyUpdateAdapter: JsonAdapter<List<LiveKeyUpdate>> =
            moshi.adapter<List<LiveKeyUpdate>>(Types.newParameterizedType(List::class.java,
                    LiveKeyUpdate::class.java), emptySet(), "liveKeyUpdates")

    @Volatile
    private var constructorRef: Constructor<ArticleItemDto>? = null

    /**
     * Reads one JSON object. Each matched key fills its local, and mask0 starts as all ones (-1),
     * with bit i tied to constructor parameter i; reading a defaultable key clears its bit. Keys
     * may come in any order, and a key repeated in the input overwrites the earlier value.
     */
    override fun fromJson(reader: JsonReader): ArticleItemDto {
        var articleType: String? = null
        var headline: String? = null
        var layout: String? = null
        var channel: String? = null
        var originalChannelLabel: String? = null
        var previewText: String? = null
        var photoCount: Int? = null
        var videoCount: Int? = null
        var sponsor: SponsorDto? = null
        var content: ArticleContent? = null
        var images: ArticleImagesDto? = null
        // Starts at 0L rather than null because the defaults constructor's itemId parameter is a
        // primitive long, and newInstance cannot pass null to it. If the key never arrives, bit 11
        // stays set and the constructor's default replaces this 0.
        var itemId: Long? = 0L
        var versionId: Long? = null
        var authors: List<String>? = null
        var authorInfo: List<AuthorInfoDto>? = null
        var created: CreatedDto? = null
        var fashion: List<FashionDto>? = null
        var animatedPreview: AnimatedPreviewDto? = null
        var url: String? = null
        var comments: CommentsDto? = null
        var social: SocialDto? = null
        var topics: List<String>? = null
        var geoblock: GeoblockDto? = null
        var productShop: ProductShopDto? = null
        var tag: TagContent? = null
        var dfp: Map<String, String>? = null
        // The same reasoning as for itemId applies to all three Boolean parameters, which are
        // primitive. They start false and rely on mask bits 26, 28 and 29 to select their defaults
        // when absent.
        var suppressAdverts: Boolean? = false
        var orderSource: String? = null
        var isPaywalled: Boolean? = false
        var wasPaywalled: Boolean? = false
        var liveKeyUpdates: List<LiveKeyUpdate>? = null
        var status: String? = null
        // A set bit means the parameter was not supplied. Branches for previewText, photoCount,
        // videoCount, images, created, animatedPreview, comments, social and status never clear
        // theirs (bits 5, 6, 7, 10, 15, 17, 19, 20, 31).
        var mask0 = -1
        reader.beginObject()
        // The loop runs until the object's closing brace; hasNext turns false once every
        // name/value pair has been consumed.
        while (reader.hasNext()) {
            // selectName returns the index of the matching options entry, or -1 for a key not in
            // the table.
            when (reader.selectName(options)) {
                0 -> {
                    articleType = stringAdapter.fromJson(reader)
                    if (articleType == null) {
                        // A JSON null for a non-null property fails the whole read with a
                        // JsonDataException that carries the property name and the reader's path.
                        throw Util.unexpectedNull("articleType", "articleType", reader)
                    }
                    // 0xfffffffe has only bit 0 clear, so this marks articleType (parameter 0) as
                    // supplied. Each later branch clears the bit equal to its parameter index; for
                    // example, 0xfffffffd clears bit 1 for headline.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    headline = stringAdapter.fromJson(reader)
                    if (headline == null) {
                        throw Util.unexpectedNull("headline", "headline", reader)
                    }
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    layout = stringAdapter.fromJson(reader)
                    if (layout == null) {
                        throw Util.unexpectedNull("layout", "layout", reader)
                    }
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    channel = stringAdapter.fromJson(reader)
                    if (channel == null) {
                        throw Util.unexpectedNull("channel", "channel", reader)
                    }
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    originalChannelLabel = stringAdapter.fromJson(reader)
                    if (originalChannelLabel == null) {
                        throw Util.unexpectedNull("originalChannelLabel",
                                "originalChannelLabel", reader)
                    }
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                // No mask update here: previewText has no default, so when the key is absent it is
                // simply passed on as null.
                5 -> previewText = nullableStringAdapter.fromJson(reader)
                6 -> photoCount = nullableIntAdapter.fromJson(reader)
                7 -> videoCount = nullableIntAdapter.fromJson(reader)
                8 -> {
                    // A JSON null here still clears bit 8, so the constructor receives an explicit
                    // null instead of its default for sponsor. Only a missing key yields the
                    // default.
                    sponsor = nullableSponsorDtoAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    content = nullableArticleContentAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                10 -> images = nullableArticleImagesDtoAdapter.fromJson(reader)
                11 -> {
                    itemId = longAdapter.fromJson(reader)
                    if (itemId == null) {
                        throw Util.unexpectedNull("itemId", "itemId", reader)
                    }
                    // 0xfffff7ff clears bit 11, matching itemId's position both in options and in
                    // the constructor's parameter list.
                    mask0 = mask0 and 0xfffff7ff.toInt()
                }
                12 -> {
                    versionId = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffefff.toInt()
                }
                13 -> {
                    authors = listOfStringAdapter.fromJson(reader)
                    if (authors == null) {
                        throw Util.unexpectedNull("authors", "authors", reader)
                    }
                    mask0 = mask0 and 0xffffdfff.toInt()
                }
                14 -> {
                    authorInfo = listOfAuthorInfoDtoAdapter.fromJson(reader)
                    if (authorInfo == null) {
                        throw Util.unexpectedNull("authorInfo", "authorInfo", reader)
                    }
                    mask0 = mask0 and 0xffffbfff.toInt()
                }
                15 -> created = nullableCreatedDtoAdapter.fromJson(reader)
                16 -> {
                    fashion = listOfFashionDtoAdapter.fromJson(reader)
                    if (fashion == null) {
                        throw Util.unexpectedNull("fashion", "fashion", reader)
                    }
                    mask0 = mask0 and 0xfffeffff.toInt()
                }
                17 -> animatedPreview = nullableAnimatedPreviewDtoAdapter.fromJson(reader)
                18 -> {
                    url = stringAdapter.fromJson(reader)
                    if (url == null) {
                        throw Util.unexpectedNull("url", "url", reader)
                    }
                    mask0 = mask0 and 0xfffbffff.toInt()
                }
                19 -> comments = nullableCommentsDtoAdapter.fromJson(reader)
                20 -> social = nullableSocialDtoAdapter.fromJson(reader)
                21 -> {
                    // topics may be null yet still clears bit 21, so an explicit JSON null
                    // overrides whatever default the constructor declares for it.
                    topics = nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffdfffff.toInt()
                }
                22 -> {
                    geoblock = nullableGeoblockDtoAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffbfffff.toInt()
                }
                23 -> {
                    productShop = nullableProductShopDtoAdapter.fromJson(reader)
                    mask0 = mask0 and 0xff7fffff.toInt()
                }
                24 -> {
                    tag = nullableTagContentAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfeffffff.toInt()
                }
                25 -> {
                    dfp = nullableMapOfStringStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfdffffff.toInt()
                }
                26 -> {
                    suppressAdverts = booleanAdapter.fromJson(reader)
                    if (suppressAdverts == null) {
                        throw Util.unexpectedNull("suppressAdverts", "suppressAdverts", reader)
                    }
                    mask0 = mask0 and 0xfbffffff.toInt()
                }
                27 -> {
                    orderSource = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xf7ffffff.toInt()
                }
                28 -> {
                    isPaywalled = booleanAdapter.fromJson(reader)
                    if (isPaywalled == null) {
                        throw Util.unexpectedNull("isPaywalled", "isPaywalled", reader)
                    }
                    mask0 = mask0 and 0xefffffff.toInt()
                }
                29 -> {
                    wasPaywalled = booleanAdapter.fromJson(reader)
                    if (wasPaywalled == null) {
                        throw Util.unexpectedNull("wasPaywalled", "wasPaywalled", reader)
                    }
                    mask0 = mask0 and 0xdfffffff.toInt()
                }
                30 -> {
                    liveKeyUpdates = listOfLiveKeyUpdateAdapter.fromJson(reader)
                    if (liveKeyUpdates == null) {
                        throw Util.unexpectedNull("liveKeyUpdates", "liveKeyUpdates", reader)
                    }
                    mask0 = mask0 and 0xbfffffff.toInt()
                }
                // status owns bit 31, the sign bit. Because this branch never clears it, the
                // expected mask compared after the loop is negative when read as an Int.
                31 -> status = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipName and skipValue consume the unknown key and its whole value,
                    // including any nested object or array, so the loop resumes at the next key.
                    reader.skipValue()
                }
            }
        }
        // Closes the object. Any content after it is left on the reader for the caller.
        reader.endObject()
        // 0x801a84e0 has exactly bits 5, 6, 7, 10, 15, 17, 19, 20 and 31 set, the ones no branch
        // clears. Equality therefore means every defaultable key arrived, so the !! casts below
        // cannot fail. For example, a body missing only topics leaves bit 21 set, the comparison
        // fails, and the reflective path runs.
        return if (mask0 == 0x801a84e0.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            @Suppress("UNCHECKED_CAST")
            ArticleItemDto(
                    articleType!!,
                    headline!!,
                    layout!!,
                    channel!!,
                    originalChannelLabel!!,
                    previewText,
                    photoCount,
                    videoCount,
                    sponsor,
                    content,
                    images,
                    itemId!!,
                    versionId,
                    authors!!,
                    authorInfo!!,
                    created,
                    fashion!!,
                    animatedPreview,
                    url!!,
                    comments,
                    social,
                    topics,
                    geoblock,
                    productShop,
                    tag,
                    dfp,
                    suppressAdverts!!,
                    orderSource,
                    isPaywalled!!,
                    wasPaywalled!!,
                    liveKeyUpdates!!,
                    status
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val constructor = this.constructorRef ?:
            ArticleItemDto::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaObjectType,
                    Int::class.javaObjectType,
                    SponsorDto::class.java,
                    ArticleContent::class.java,
                    ArticleImagesDto::class.java,
                    Long::class.javaPrimitiveType,
                    Long::class.javaObjectType,
                    List::class.java,
                    List::class.java,
                    CreatedDto::class.java,
                    List::class.java,
                    AnimatedPreviewDto::class.java,
                    String::class.java,
                    CommentsDto::class.java,
                    SocialDto::class.java,
                    List::class.java,
                    GeoblockDto::class.java,
                    ProductShopDto::class.java,
                    TagContent::class.java,
                    Map::class.java,
                    Boolean::class.javaPrimitiveType,
                    String::class.java,
                    Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    List::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
            // Passes the 32 values, then mask0 so the constructor substitutes defaults for every
            // parameter whose bit is still set, then null for the marker parameter. The parameter
            // classes in the lookup above must stay in step with ArticleItemDto's constructor.
            // Reflection exceptions caused by a mismatch are not caught here.
            constructor.newInstance(
                    articleType,
                    headline,
                    layout,
                    channel,
                    originalChannelLabel,
                    previewText,
                    photoCount,
                    videoCount,
                    sponsor,
                    content,
                    images,
                    itemId,
                    versionId,
                    authors,
                    authorInfo,
                    created,
                    fashion,
                    animatedPreview,
                    url,
                    comments,
                    social,
                    topics,
                    geoblock,
                    productShop,
                    tag,
                    dfp,
                    suppressAdverts,
                    orderSource,
                    isPaywalled,
                    wasPaywalled,
                    liveKeyUpdates,
                    status,
                    mask0,
                    null
            )
        }
    }

    /**
     * Writes all 32 keys in options order, each through its typed adapter. Whether a null property
     * still emits its key depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: ArticleItemDto?) {
        if (value_ == null) {
            // A null top-level value is rejected here; callers that want to write JSON null should
            // use this adapter's nullSafe() wrapper.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Each name() call must be followed by exactly one value write, which the delegate adapter
        // supplies, before the next name or endObject.
        writer.beginObject()
        writer.name("articleType")
        stringAdapter.toJson(writer, value_.articleType)
        writer.name("headline")
        stringAdapter.toJson(writer, value_.headline)
        writer.name("layout")
        stringAdapter.toJson(writer, value_.layout)
        writer.name("channel")
        stringAdapter.toJson(writer, value_.channel)
        writer.name("originalChannelLabel")
        stringAdapter.toJson(writer, value_.originalChannelLabel)
        writer.name("previewText")
        nullableStringAdapter.toJson(writer, value_.previewText)
        writer.name("photoCount")
        nullableIntAdapter.toJson(writer, value_.photoCount)
        writer.name("videoCount")
        nullableIntAdapter.toJson(writer, value_.videoCount)
        writer.name("sponsor")
        nullableSponsorDtoAdapter.toJson(writer, value_.sponsor)
        writer.name("content")
        nullableArticleContentAdapter.toJson(writer, value_.content)
        writer.name("images")
        nullableArticleImagesDtoAdapter.toJson(writer, value_.images)
        writer.name("itemId")
        longAdapter.toJson(writer, value_.itemId)
        writer.name("versionId")
        nullableLongAdapter.toJson(writer, value_.versionId)
        writer.name("authors")
        listOfStringAdapter.toJson(writer, value_.authors)
        writer.name("authorInfo")
        listOfAuthorInfoDtoAdapter.toJson(writer, value_.authorInfo)
        writer.name("created")
        nullableCreatedDtoAdapter.toJson(writer, value_.created)
        writer.name("fashion")
        listOfFashionDtoAdapter.toJson(writer, value_.fashion)
        writer.name("animatedPreview")
        nullableAnimatedPreviewDtoAdapter.toJson(writer, value_.animatedPreview)
        writer.name("url")
        stringAdapter.toJson(writer, value_.url)
        writer.name("comments")
        nullableCommentsDtoAdapter.toJson(writer, value_.comments)
        writer.name("social")
        nullableSocialDtoAdapter.toJson(writer, value_.social)
        writer.name("topics")
        nullableListOfStringAdapter.toJson(writer, value_.topics)
        writer.name("geoblock")
        nullableGeoblockDtoAdapter.toJson(writer, value_.geoblock)
        writer.name("productShop")
        nullableProductShopDtoAdapter.toJson(writer, value_.productShop)
        writer.name("tag")
        nullableTagContentAdapter.toJson(writer, value_.tag)
        writer.name("dfp")
        nullableMapOfStringStringAdapter.toJson(writer, value_.dfp)
        writer.name("suppressAdverts")
        booleanAdapter.toJson(writer, value_.suppressAdverts)
        writer.name("orderSource")
        nullableStringAdapter.toJson(writer, value_.orderSource)
        writer.name("isPaywalled")
        booleanAdapter.toJson(writer, value_.isPaywalled)
        writer.name("wasPaywalled")
        booleanAdapter.toJson(writer, value_.wasPaywalled)
        writer.name("liveKeyUpdates")
        listOfLiveKeyUpdateAdapter.toJson(writer, value_.liveKeyUpdates)
        writer.name("status")
        nullableStringAdapter.toJson(writer, value_.status)
        writer.endObject()
    }

    /**
     * The builder capacity of 36 equals the result's length: 21 characters for
     * "GeneratedJsonAdapter(", 14 for the class name and 1 for the closing parenthesis.
     */
    override fun toString(): String {
        return StringBuilder(36).apply {
            append("GeneratedJsonAdapter(").apply {
                append("ArticleItemDto")
            }

            append(')')
        }.toString()
    }
}
