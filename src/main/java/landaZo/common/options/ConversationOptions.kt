/*
 * Holds the settings for a conversation screen and moves them through Android's two transport
 * formats. Callers build instances with Builder, or rebuild them from a flat Bundle with
 * fromBundle or from a Parcel with Creator. toBundle and fromBundle use the same string keys, and
 * any key missing from the Bundle falls back to the Builder default. writeToParcel and
 * Creator.createFromParcel have no keys, so both must read and write the fields in exactly the
 * same order. The theme and the article write their own data into the same Bundle or Parcel,
 * between the fields written here.
 */
package landaZo.common.options

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.StringRes
import landaZo.common.conversation.OWConversationStyle
import landaZo.common.conversation.comment.OWCommentCreationStyle
import landaZo.common.helpers.getSerializableObject
import landaZo.common.options.theme.LandaZoThemeParams
import landaZo.common.preconversation.OWPreConversationStyle
import landaZo.common.sort.LandaZoSortOption

/**
 * The constructor is private, so instances come only from Builder.build, Creator or fromBundle.
 * customBiData and viewableMode are var, so toBundle and writeToParcel write whatever those two
 * hold at call time, not what was set at build time.
 */
class ConversationOptions private constructor(
    val theme: LandaZoThemeParams,
    val article: Article?,
    val articleSection: String?,
    val sortOptionText: HashMap<LandaZoSortOption, Int>,
    val initialSortOption: LandaZoSortOption?,
    val displayArticleHeader: Boolean,
    var customBiData: HashMap<String, String>,
    val readOnly: ReadOnlyMode,
    val preConversationStyle: OWPreConversationStyle,
    val conversationStyle: OWConversationStyle,
    val commentCreationStyle: OWCommentCreationStyle,
    var viewableMode: OWViewableMode
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ConversationOptions> = Creator()

        /**
         * The Builder also uses this as its default, so both entry points start from the same
         * read-only mode.
         */
        private val DEFAULT_READ_ONLY = ReadOnlyMode.DEFAULT

        /**
         * The Builder uses this as its default, and fromBundle also uses it when the header key is
         * missing, so an empty Bundle shows the header.
         */
        private const val DEFAULT_DISPLAY_ARTICLE_HEADER = true

        /**
         * Every key starts with the class's full name because theme.toBundle and article.toBundle
         * merge their own keys into the same Bundle.
         */
        private const val BUNDLE_ARTICLE_SECTION =
            "landaZo.common.options.ConversationOptions.BUNDLE_ARTICLE_SECTION"
        private const val BUNDLE_SORT_OPTIONS_CUSTOM_TITLES =
            "landaZo.common.options.ConversationOptions.BUNDLE_SORT_OPTIONS_CUSTOM_TITLES"
        private const val BUNDLE_DISPLAY_ARTICLE_HEADER =
            "landaZo.common.options.ConversationOptions.BUNDLE_DISPLAY_ARTICLE_HEADER"
        private const val BUNDLE_INITIAL_SORT_OPTION =
            "landaZo.common.options.ConversationOptions.BUNDLE_INITIAL_SORT_OPTION"
        private const val BUNDLE_CUSTOM_BI_DATA =
            "landaZo.common.options.ConversationOptions.BUNDLE_CUSTOM_BI_DATA"
        private const val BUNDLE_READ_ONLY =
            "landaZo.common.options.ConversationOptions.BUNDLE_READ_ONLY"
        private const val BUNDLE_PRE_CONVERSATION_STYLE =
            "landaZo.common.options.ConversationOptions.BUNDLE_PRE_CONVERSATION_STYLE"
        private const val BUNDLE_CONVERSATION_STYLE =
            "landaZo.common.options.ConversationOptions.BUNDLE_CONVERSATION_STYLE"
        private const val BUNDLE_COMMENT_CREATION_STYLE =
            "landaZo.common.options.ConversationOptions.BUNDLE_COMMENT_CREATION_STYLE"
        private const val BUNDLE_HAS_ARTICLE = "landaZo.common.options.ConversationOptions.BUNDLE_HAS_ARTICLE"
        private const val BUNDLE_VIEWABLE_MODE = "landaZo.common.options.ConversationOptions.BUNDLE_VIEWABLE_MODE"

        /**
         * Each value present in the Bundle is passed to a Builder setter. Each absent or null
         * value is skipped and keeps the Builder default, so a Bundle written by an older toBundle
         * still loads.
         */
        fun fromBundle(bundle: Bundle?): ConversationOptions {
            val builder = ConversationOptions.Builder()
            // A null Bundle gives the same result as Builder().build(): only default values.
            if (bundle == null) {
                return builder.build()
            }

            builder.addTheme(LandaZoThemeParams.fromBundle(bundle))

            // A missing flag reads as false, so the article is read only when toBundle wrote it
            // explicitly.
            val hasArticle = bundle.getBoolean(BUNDLE_HAS_ARTICLE)

            if (hasArticle) {
                val article = Article.fromBundle(bundle)
                builder.configureArticle(article)
            }

            // A missing key gives null, which is also the Builder default.
            val articleSection = bundle.getString(BUNDLE_ARTICLE_SECTION)
            builder.configureArticleSection(articleSection)

            (bundle.getSerializableObject(
                BUNDLE_SORT_OPTIONS_CUSTOM_TITLES,
                HashMap::class.java
            ) as? HashMap<LandaZoSortOption, Int>)?.let {
                // The cast checks only that the value is a HashMap, not its key or value types.
                // Entries are copied one at a time into the Builder's own map, so the stored map
                // instance is not kept.
                for ((type, text) in it) {
                    builder.setCustomSortByOptionText(type, text)
                }
            }

            val initialSortOption: LandaZoSortOption? = bundle.getSerializableObject(
                BUNDLE_INITIAL_SORT_OPTION,
                LandaZoSortOption::class.java
            )

            initialSortOption?.let {
                builder.setInitialSort(it)
            }

            // Unlike the sort titles, this map instance is handed straight to the Builder, and
            // from there to the built options.
            val customBiData: HashMap<String, String>? = bundle.getSerializableObject(
                BUNDLE_CUSTOM_BI_DATA,
                HashMap::class.java
            ) as? HashMap<String, String>

            customBiData?.let {
                builder.setCustomBiData(it)
            }

            // Read with a default because getBoolean would otherwise turn a missing key into
            // false.
            builder.setDisplayArticleHeader(
                bundle.getBoolean(BUNDLE_DISPLAY_ARTICLE_HEADER, DEFAULT_DISPLAY_ARTICLE_HEADER)
            )

            // This and the later style and mode lookups all follow one rule: a missing key or a
            // value of another type gives null, and the Builder default stays.
            val readOnly = bundle.getSerializableObject(
                BUNDLE_READ_ONLY,
                ReadOnlyMode::class.java
            )

            readOnly?.let {
                builder.setReadOnly(it)
            }

            val preConversationStyle =
                bundle.getSerializableObject(
                    BUNDLE_PRE_CONVERSATION_STYLE,
                    OWPreConversationStyle::class.java
                )

            preConversationStyle?.let {
                builder.setPreConversationStyle(it)
            }

            val conversationStyle =
                bundle.getSerializableObject(BUNDLE_CONVERSATION_STYLE, OWConversationStyle::class.java)

            conversationStyle?.let {
                builder.setConversationStyle(it)
            }

            val commentCreationStyle =
                bundle.getSerializableObject(
                    BUNDLE_COMMENT_CREATION_STYLE,
                    OWCommentCreationStyle::class.java
                )

            commentCreationStyle?.let {
                builder.setCommentCreationStyle(it)
            }

            val viewableMode =
                bundle.getSerializableObject(BUNDLE_VIEWABLE_MODE, OWViewableMode::class.java)

            viewableMode?.let {
                builder.setViewableMode(it)
            }

            return builder.build()
        }
    }

    /**
     * Reads the fields in the order writeToParcel writes them. Any change to one method must be
     * made to the other, or every later field will be read from the wrong bytes.
     */
    class Creator : Parcelable.Creator<ConversationOptions> {
        override fun createFromParcel(parcel: Parcel): ConversationOptions {
            val theme = LandaZoThemeParams.CREATOR.createFromParcel(parcel)

            // One int flag: 0 means no article was written, and any other value means the
            // article's own parcel data follows.
            val article = if (parcel.readInt() == 0) {
                null
            } else {
                Article.CREATOR.createFromParcel(parcel)

            }
            val articleSection = parcel.readString()

            // The size comes first, then name and id pairs. For example, if the size is 2, the
            // loop reads two strings, each followed by an int. The size is also the map's initial
            // capacity.
            val hashMapLength = parcel.readInt()
            val sortOptionsMap = HashMap<LandaZoSortOption, Int>(hashMapLength)
            for (i in 0 until hashMapLength) {
                // A null name stops at the !!, and a name that no LandaZoSortOption constant
                // matches makes valueOf throw, so the whole parcel fails to load.
                val key = LandaZoSortOption.valueOf(parcel.readString()!!)
                val value = parcel.readInt()
                sortOptionsMap[key] = value
            }

            // Same flag scheme as the article: 0 means null, otherwise the option's name follows.
            val initialSortOption: LandaZoSortOption? = when (parcel.readInt()) {
                0 -> null
                else -> LandaZoSortOption.valueOf(parcel.readString()!!)
            }

            // Any value other than 0 counts as true, although writeToParcel writes only 0 or 1.
            val displayArticleHeader: Boolean = when (parcel.readInt()) {
                0 -> false
                else -> true
            }

            // Keys and values are both read as strings, in pairs, as many times as the size says.
            // A null key or value throws at the !!.
            val customBiDataSize = parcel.readInt()
            val customBiData: HashMap<String, String> = HashMap(customBiDataSize)
            for (i in 0 until customBiDataSize) {
                customBiData[parcel.readString()!!] = parcel.readString()!!
            }

            // Stored by enum name, so a renamed ReadOnlyMode constant cannot be read back.
            val readOnly = parcel.readString()!!.let { ReadOnlyMode.valueOf(it) }

            // These three styles are read with Java serialization in a fixed order. A null or a
            // value of a different type makes the cast throw.
            val preConversationStyle = parcel.readSerializable() as OWPreConversationStyle

            val conversationStyle = parcel.readSerializable() as OWConversationStyle

            val commentCreationStyle = parcel.readSerializable() as OWCommentCreationStyle

            // The viewable mode goes by name in a parcel, but toBundle stores it as a
            // serializable.
            val viewableMode = parcel.readString()!!.let { OWViewableMode.valueOf(it) }

            return ConversationOptions(
                theme, article, articleSection, sortOptionsMap,
                initialSortOption, displayArticleHeader, customBiData,
                readOnly, preConversationStyle, conversationStyle, commentCreationStyle, viewableMode
            )
        }

        /**
         * Returns an array with every slot null. Android fills the slots when it unparcels an
         * array.
         */
        override fun newArray(size: Int): Array<ConversationOptions?> {
            return arrayOfNulls<ConversationOptions>(size)
        }
    }

    /**
     * Each setter returns the same Builder so calls can be chained. build passes this Builder's
     * map instances to the new options, so a later setCustomSortByOptionText on the same Builder
     * also changes options already built. Because Builder is a data class, copy() is shallow and
     * shares those maps too.
     */
    data class Builder(
        private var theme: LandaZoThemeParams = LandaZoThemeParams.DEFAULT_THEME_PARAMS,
        private var article: Article? = null,
        private var articleSection: String? = null,
        private var sortOptionsCustomTitles: HashMap<LandaZoSortOption, Int> = hashMapOf(),
        private var initialSortOption: LandaZoSortOption? = null,
        private var displayArticleHeader: Boolean = DEFAULT_DISPLAY_ARTICLE_HEADER,
        private var customBiData: HashMap<String, String> = hashMapOf(),
        private var readOnly: ReadOnlyMode = DEFAULT_READ_ONLY,
        private var preConversationStyle: OWPreConversationStyle = OWPreConversationStyle.Regular(),
        private var conversationStyle: OWConversationStyle = OWConversationStyle.Regular,
        private var commentCreationStyle: OWCommentCreationStyle = OWCommentCreationStyle.Regular,
        private var viewableMode: OWViewableMode = OWViewableMode.PART_OF_FLOW
    ) {
        /**
         * Specify the SDK theme. Default value is LandaZoThemeParams.DEFAULT_THEME_PARAMS
         */
        fun addTheme(theme: LandaZoThemeParams): Builder = apply {
            this.theme = theme
        }

        /**
         * The counter is ignored. The Builder is returned unchanged, so chained calls still work.
         */
        @Deprecated("This function is deprecated. The control over the number of comments will be inside the OWPreConversationStyle")
        fun addMaxCountOfPreConversationComments(counter: Int): Builder = apply {
        }

        /**
         * Configured the article's info.
         *
         * @param article The [Article] instance
         */
        fun configureArticle(article: Article?): Builder = apply {
            this.article = article
        }

        /**
         * Set the conversation's section ID.
         *
         * @param section The conversation section ID
         */
        fun configureArticleSection(section: String?): Builder = apply {
            this.articleSection = section
        }

        /**
         * Set whether the article's header is visible. Default value is true
         *
         * @param shouldDisplay Boolean that defines whether the article's header is visible.
         */
        fun setDisplayArticleHeader(shouldDisplay: Boolean) = apply {
            displayArticleHeader = shouldDisplay
        }

        /**
         * Build the options object.
         */
        fun build(): ConversationOptions = ConversationOptions(
            theme,
            article,
            articleSection,
            sortOptionsCustomTitles,
            initialSortOption,
            displayArticleHeader,
            customBiData,
            readOnly,
            preConversationStyle,
            conversationStyle,
            commentCreationStyle,
            viewableMode
        )

        /**
         * Set text for standard sort methods
         */
        fun setCustomSortByOptionText(
            type: LandaZoSortOption,
            @StringRes textResId: Int
        ) = apply {
            // Keyed by sort option, so setting the same type again replaces its earlier resource
            // id.
            sortOptionsCustomTitles[type] = textResId
        }

        /**
         * Choose the initial sort method.
         */
        fun setInitialSort(option: LandaZoSortOption): Builder = apply {
            initialSortOption = option
        }

        fun setCustomBiData(customBiData: HashMap<String, String>): Builder = apply {
            // The Builder keeps the caller's map instance, not a copy, so later edits to that map
            // show up in the built options.
            this.customBiData = customBiData
        }

        fun setReadOnly(readOnly: ReadOnlyMode): Builder = apply {
            this.readOnly = readOnly
        }

        fun setPreConversationStyle(style: OWPreConversationStyle): Builder = apply {
            this.preConversationStyle = style
        }

        fun setConversationStyle(style: OWConversationStyle): Builder = apply {
            this.conversationStyle = style
        }

        fun setCommentCreationStyle(style: OWCommentCreationStyle): Builder = apply {
            this.commentCreationStyle = style
        }

        /**
         * Choose a viewable mode for storing the SDK in the current context
         *
         * @param viewableMode One of the styles defined in
         * OWViewableMode enum. Default value is OWViewableMode.PART_OF_FLOW
         */
        fun setViewableMode(viewableMode: OWViewableMode): Builder = apply {
            this.viewableMode = viewableMode
        }
    }

    /**
     * Writes every field except theme and article under its own key, then merges the theme's and
     * the article's Bundles into the same flat Bundle. That flat layout is what fromBundle
     * expects.
     */
    fun toBundle(): Bundle {
        val bundle = Bundle()

        bundle.putBoolean(BUNDLE_DISPLAY_ARTICLE_HEADER, displayArticleHeader)
        bundle.putString(BUNDLE_ARTICLE_SECTION, articleSection)
        bundle.putSerializable(BUNDLE_SORT_OPTIONS_CUSTOM_TITLES, sortOptionText)
        // A null initial option is stored as a null value. fromBundle reads it back as null and
        // keeps the Builder default.
        bundle.putSerializable(BUNDLE_INITIAL_SORT_OPTION, initialSortOption)
        bundle.putSerializable(BUNDLE_CUSTOM_BI_DATA, customBiData)
        bundle.putSerializable(BUNDLE_READ_ONLY, readOnly)
        bundle.putSerializable(BUNDLE_PRE_CONVERSATION_STYLE, preConversationStyle)
        bundle.putSerializable(BUNDLE_CONVERSATION_STYLE, conversationStyle)
        bundle.putSerializable(BUNDLE_COMMENT_CREATION_STYLE, commentCreationStyle)
        bundle.putSerializable(BUNDLE_VIEWABLE_MODE, viewableMode)

        // putAll runs after the keys above, so a theme or article key with one of these names
        // would replace that value.
        bundle.putAll(theme.toBundle())

        // The explicit flag lets fromBundle tell an absent article apart from one whose own fields
        // are all empty or default.
        if (article != null) {
            bundle.putBoolean(BUNDLE_HAS_ARTICLE, true)
            bundle.putAll(article.toBundle())
        } else {
            bundle.putBoolean(BUNDLE_HAS_ARTICLE, false)
        }

        return bundle
    }

    /**
     * 0 means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int = 0

    /**
     * The write order here is the read order in Creator.createFromParcel: theme, article, section,
     * sort titles, initial sort, header flag, BI data, read-only mode, the three styles, then
     * viewable mode.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        theme.writeToParcel(out, flags)

        // Writes an int flag before the article so the reader knows whether article data follows.
        if (article == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            article.writeToParcel(out, flags)
        }

        out.writeString(articleSection)

        // Writing the size first lets the reader know how many name/id pairs follow. Enum keys go
        // by name, so renaming a LandaZoSortOption constant breaks parcels still in flight.
        out.writeInt(sortOptionText.size)
        sortOptionText.entries.forEach {
            out.writeString(it.key.name)
            out.writeInt(it.value)
        }

        // The same 0/1 flag scheme as the article, with the enum name written only when the option
        // is present.
        if (initialSortOption == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeString(initialSortOption.name)
        }

        // The Boolean is written as an int, 1 or 0. The reader treats any value other than 0 as
        // true.
        out.writeInt(
            if (displayArticleHeader) {
                1
            } else {
                0
            }
        )

        // The size comes first so Creator knows how many key and value string pairs to read.
        out.writeInt(customBiData.size)
        customBiData.entries.forEach {
            out.writeString(it.key)
            out.writeString(it.value)
        }

        // The name is written so Creator can rebuild the mode with ReadOnlyMode.valueOf.
        out.writeString(readOnly.name)

        // The three style objects go through Java serialization, one after another, in the order
        // Creator casts them back.
        out.writeSerializable(preConversationStyle)

        out.writeSerializable(conversationStyle)

        out.writeSerializable(commentCreationStyle)
        out.writeString(viewableMode.name)
    }
}
