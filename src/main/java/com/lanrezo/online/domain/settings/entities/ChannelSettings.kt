/*
 * Holds the configuration of one news channel and exposes colours and state flags derived from it.
 * The settings come from a JSON object or from values set on the nested Builder, and build()
 * copies the Builder's fields into the settings. builder() works the other way: it seeds a new
 * Builder from existing settings so that a changed copy can be made. Colours are stored raw and
 * passed through theme and colour helpers on every read. Equality and hashing use only the channel
 * code, and state is a bit set tested against the companion constants.
 */
package com.lanrezo.online.domain.settings.entities

import android.graphics.Color
import androidx.annotation.IntDef
import com.lanrezo.online.domain.channel.ChannelFetcher
import com.lanrezo.online.presentation.utils.ColorUtil
import com.lanrezo.online.presentation.utils.MOLThemeUtils
import com.lanrezo.online.presentation.utils.TextUtils
import java.io.Serializable
import java.util.Collections
import java.util.LinkedList
import org.json.JSONObject

/**
 * Each property is read from the builder once, at construction. The one exception is subChannels,
 * which wraps the builder's list instead of copying it.
 */
class ChannelSettings(builder: Builder) : Serializable {

    /**
     * A null title or channel code in the builder becomes an empty string, so these two properties
     * are never null.
     */
    val title = builder.mTitle ?: ""
    private val mChannelColour = builder.mChannelColour
    val iconColour = builder.mIconColour
    val channelCode = builder.mChannelCode ?: ""
    val twitterHandle = builder.mTwitterHandle
    val layout = builder.mLayout
    val icon = builder.mIcon
    val isBadge = builder.mBadge
    @get:ChannelState
    val state = builder.mState
    private val mSortTypes = builder.mSortTypes
    /**
     * Collections.unmodifiableList gives a read-only view, not a copy. Later edits to the same
     * list object through the builder therefore show up here.
     */
    val subChannels: List<Subchannel> = Collections.unmodifiableList(builder.mSubchannels)
    val subHeader = builder.mSubHeader
    val headerStyle = builder.headerStyle
    val parentChannel: ChannelSettings? = builder.parentChannel
    val isVisible = builder.isVisible


    /**
     * Recomputed on every access from the raw stored colour, so a theme change takes effect
     * without rebuilding. channelColorWithoutTheme returns the raw value.
     */
    val channelColour get() = MOLThemeUtils.themeChannelColor(mChannelColour)

    val channelColorWithoutTheme get() = mChannelColour

    val channelColourText get() = MOLThemeUtils.themeChannelColorText(mChannelColour)

    /**
     * This and articleInsetColor are derived from the raw channel colour, not from the themed one.
     */
    val imageBadgeColor get() = ColorUtil.imageBadgeBackground(mChannelColour)

    val articleInsetColor: Int get() = ColorUtil.articleInsetBackground(mChannelColour)

    /**
     * Tells us this channel is a sub channel given the parent channel is not null
     */
    val isSubChannel: Boolean get() = parentChannel != null

    val isHidden: Boolean
        get() {
            // state is a bit set. For example, with state 3 (FAVOURITE plus HIDDEN), isHidden and
            // isFavourite are true and isUserTopic is false.
            return state and HIDDEN == HIDDEN
        }

    val isUserTopic
        get() = state and USER_TOPIC == USER_TOPIC

    val isFavourite: Boolean
        get() {
            return state and FAVOURITE == FAVOURITE
        }

    /**
     * Returns the first subchannel whose path equals the argument. A null argument matches only a
     * subchannel with a null path. The result is null when nothing matches or the list is empty.
     * Each loop pass either returns or falls through to continue.
     */
    fun getSubchannel(path: String?): Subchannel? {
        for (subchannel in subChannels) {
            return when {
                // Both are null
                path == null && subchannel.path == null -> subchannel

                // Both are equal
                path != null && path == subchannel.path -> subchannel

                else -> continue
            }
        }
        return null
    }

    /**
     * Only the channel code is printed, so settings with different titles but the same code print
     * the same string.
     */
    override fun toString(): String {
        return channelCode
    }

    /**
     * Used to check only that channel code match
     * @param obj object to compare equality
     * @return equality
     */
    override fun equals(obj: Any?): Boolean {
        if (this === obj) {
            return true
        }

        // The exact class is compared, so an instance of a subclass never equals a
        // ChannelSettings.
        if (obj == null || obj.javaClass != javaClass) {
            return false
        }

        return channelCode == (obj as ChannelSettings).channelCode
    }

    /**
     * Hashes the same single field that equals compares, which keeps the two consistent for sets
     * and map keys.
     */
    override fun hashCode(): Int {
        return channelCode.hashCode()
    }

    /**
     * Starts a Builder prefilled from these settings. Change fields on it and call build() to get
     * a modified copy.
     */
    fun builder(): Builder {
        return Builder(this)
    }

    /**
     * These are the allowed values for state. The getters test FAVOURITE, HIDDEN and USER_TOPIC as
     * separate bits.
     */
    @IntDef(OTHER, FAVOURITE, HIDDEN, USER_TOPIC)
    @Retention(AnnotationRetention.RUNTIME)
    annotation class ChannelState

    /**
     * A mutable collector of settings. Every setter returns this, so calls can be chained before
     * build().
     */
    class Builder {
        var mTitle: String? = null
        var mChannelColour = 0
        var mArticleInsetColour = 0
        var mIconColour = 0
        var mChannelCode: String? = null
        var mTwitterHandle: String? = null
        var mLayout: String? = null
        var mIcon: String? = null
        var mBadge = false

        @ChannelState
        var mState = 0
        var mSortTypes: Array<ChannelFetcher.SortType>? = null
        /**
         * Starts empty. parseSubchannels clears and refills this list in place.
         */
        var mSubchannels: MutableList<Subchannel> = LinkedList()
        var mSubHeader: SubHeader? = null
        var headerStyle = HeaderStyle.standard
        var parentChannel: ChannelSettings? = null
        var isVisible: Boolean = true

        constructor()

        /**
         * Copies every stored field of existing settings. The subchannel list becomes a read-only
         * view, so to change it, replace it with setSubchannels rather than editing it in place.
         */
        constructor(channelSettings: ChannelSettings) {
            mTitle = channelSettings.title
            mChannelColour = channelSettings.mChannelColour
            mIconColour = channelSettings.iconColour
            mChannelCode = channelSettings.channelCode
            mTwitterHandle = channelSettings.twitterHandle
            mLayout = channelSettings.layout
            mIcon = channelSettings.icon
            mBadge = channelSettings.isBadge
            mState = channelSettings.state
            mSortTypes = channelSettings.mSortTypes
            mSubchannels = Collections.unmodifiableList(channelSettings.subChannels)
            mSubHeader = channelSettings.subHeader
            headerStyle = channelSettings.headerStyle
            parentChannel = channelSettings.parentChannel
            isVisible = channelSettings.isVisible
        }

        /**
         * Reads one channel JSON object. optString returns an empty string for a missing key, so
         * code, handle, layout and icon end up empty rather than null. Hex colours get a leading #
         * before parsing, and Color.parseColor throws IllegalArgumentException on a malformed
         * value.
         */
        constructor(data: JSONObject) {
            if (TextUtils.isEmpty(mTitle)) {
                mTitle = data.optString("title")
            }
            val channelColour = data.optString("channelColour")
            if (!TextUtils.isEmpty(channelColour)) {
                mChannelColour = Color.parseColor("#" + channelColour)
            }
            val iconColour = data.optString("iconColour")
            // Falls back to the channel colour parsed just above, so this step must come after it.
            // If neither key is present, both colours stay 0.
            mIconColour = if (!TextUtils.isEmpty(iconColour)) {
                Color.parseColor("#$iconColour")
            } else {
                mChannelColour
            }
            mChannelCode = data.optString("sn")
            mTwitterHandle = data.optString("twitterHandle")
            mLayout = data.optString("layout")
            mIcon = data.optString("icon")
            mBadge = data.optBoolean("badge", false)
            isVisible = data.optBoolean("isVisible", true)
            // autoSync true maps to state 1, the FAVOURITE bit. No other bit is set from JSON.
            mState = if (data.optBoolean("autoSync")) 1 else 0

            // valueOf throws IllegalArgumentException unless the text matches a constant name
            // exactly, case included.
            if (data.has("headerStyle")) {
                headerStyle = HeaderStyle.valueOf(data.optString("headerStyle"))
            }

            parseSubchannels(data)
            parseSubHeader(data)
        }

        /**
         * Entries that are not objects, or that have an empty title, are skipped. An empty path is
         * stored as null, so getSubchannel(null) can find it. A missing array leaves the list
         * empty.
         */
        private fun parseSubchannels(data: JSONObject) {
            val subchannels = mSubchannels
            subchannels.clear()

            val subchannelsArray = data.optJSONArray("subchannels")
            if (subchannelsArray != null) {
                for (i in 0 until subchannelsArray.length()) {
                    val node = subchannelsArray.optJSONObject(i)
                    if (node != null) {
                        val title = node.optString("title")
                        val articleTitle = node.optString("articleTitle")
                        val path = node.optString("path").ifEmpty { null }
                        if (TextUtils.isEmpty(title)) {
                            continue
                        }
                        subchannels.add(Subchannel(title, articleTitle, path))
                    }
                }
            }
        }

        private fun parseSubHeader(data: JSONObject) {
            // Without a subHeader object, mSubHeader stays null. Otherwise a missing background
            // becomes transparent, a missing height becomes 0, and a missing image or url becomes
            // an empty string.
            val subHeaderObj = data.optJSONObject("subHeader")
            subHeaderObj?.let {
                val background = it.optString("background")
                val backgroundColour: Int = if (!TextUtils.isEmpty(background)) {
                    Color.parseColor("#" + background)
                } else {
                    Color.TRANSPARENT
                }

                val image = it.optString("image")
                val height = it.optInt("height", 0)
                val url = it.optString("url")

                mSubHeader = SubHeader(
                    backgroundColour, image,
                    height, url
                )
            }
        }

        fun setTitle(title: String?): Builder {
            mTitle = title
            return this
        }

        fun setChannelColour(channelColour: Int): Builder {
            mChannelColour = channelColour
            return this
        }

        fun setParentChannel(channelSettings: ChannelSettings): Builder {
            parentChannel = channelSettings
            return this
        }

        fun setArticleInsetColour(articleInsetColour: Int): Builder {
            mArticleInsetColour = articleInsetColour
            return this
        }

        fun setIconColour(iconColour: Int): Builder {
            mIconColour = iconColour
            return this
        }

        fun setChannelCode(channelCode: String?): Builder {
            mChannelCode = channelCode
            return this
        }

        fun setTwitterHandle(twitterHandle: String?): Builder {
            mTwitterHandle = twitterHandle
            return this
        }

        fun setLayout(layout: String?): Builder {
            mLayout = layout
            return this
        }

        fun setBadge(badge: Boolean): Builder {
            mBadge = badge
            return this
        }

        fun setState(@ChannelState state: Int): Builder {
            mState = state
            return this
        }

        fun setSubchannels(subchannels: MutableList<Subchannel>): Builder {
            mSubchannels = subchannels
            return this
        }

        fun setSortTypes(sortTypes: Array<ChannelFetcher.SortType>): Builder {
            mSortTypes = sortTypes
            return this
        }

        /**
         * Reads the builder's fields as they are now. The built settings share the builder's
         * current subchannel list object.
         */
        fun build(): ChannelSettings {
            return ChannelSettings(this)
        }
    }

    companion object {
        /**
         * A shared instance with only the code allchannels set. Because equality uses the code
         * alone, any settings with that code equal it.
         */
        @JvmField
        val ALL_CHANNELS = Builder().setChannelCode("allchannels").build()

        /**
         * OTHER means no bits are set. FAVOURITE is 1, HIDDEN is 2 and USER_TOPIC is 4.
         * GROUP_MASK, 3, covers exactly the FAVOURITE and HIDDEN bits.
         */
        const val OTHER = 0
        const val FAVOURITE = 1 shl 0
        const val HIDDEN = 1 shl 1
        const val USER_TOPIC = 1 shl 2
        const val GROUP_MASK = 3
    }

    /**
     * The JSON constructor's valueOf matches these lowercase names exactly.
     */
    enum class HeaderStyle {
        mailplus,
        standard
    }
}
