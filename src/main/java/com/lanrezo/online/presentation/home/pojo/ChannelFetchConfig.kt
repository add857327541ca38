package com.lanrezo.online.presentation.home.pojo

import com.lanrezo.online.constants.Profile
import com.lanrezo.online.domain.channel.ChannelFetcher
import java.io.Serializable

/**
 * Configuration for channel data fetching and layout rendering.
 */
data class ChannelFetchConfig @JvmOverloads constructor(
    /** Channel to fetch */
    val channel: String,

    /** Channel article sort type - defaults to EDITOR */
    val sortType: ChannelFetcher.SortType = ChannelFetcher.SortType.EDITOR,

    /** Referrer - optional */
    val referrer: String? = null,

    /** Layout variant - use static constants below - defaults to LAYOUT_DEFAULT */
    @ChannelLayout val channelLayout: Int = LAYOUT_DEFAULT,

    /** Article ID to inject - optional */
    val injectArticleId: Long = 0,

    /** Position to inject the article at */
    val injectArticlePosition: Int = 0,

    /** True if running on tablet layout */
    val isTablet: Boolean = false,

    /** Preferred channel layout - defaults to DYNAMIC */
    val layoutPreference: Profile.DisplayOptions.ChannelLayout = Profile.DisplayOptions.ChannelLayout.DYNAMIC,
) : Serializable {

    /**
     * The only values defined for channelLayout; they start at 1, not 0.
     */
    companion object {
        /** Default layout */
        const val LAYOUT_DEFAULT = 1

        /** Fixed size layout */
        const val LAYOUT_FIXED_SIZE = 2

        /** Spotlight layout */
        const val LAYOUT_SPOTLIGHT = 3
    }

    /** Returns the resolved channel code */
    fun resolveChannelCode(): String = channel

    override fun toString(): String = "ChannelFetchConfig{channel='$channel', sortType=$sortType, channelLayout=$channelLayout"

    // Equality only considers channel, sortType and channelLayout
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as ChannelFetchConfig
        if (channel != other.channel) return false
        if (sortType != other.sortType) return false
        if (channelLayout != other.channelLayout) return false
        return true
    }

    /**
     * Uses the same three fields as equals. Configs differing only in referrer, injection, tablet
     * flag or layout preference therefore hash alike, so add any new field to both methods or
     * neither.
     */
    override fun hashCode(): Int {
        var result = channel.hashCode()
        result = 31 * result + sortType.hashCode()
        // channelLayout is already an Int, so it is added without hashing.
        result = 31 * result + channelLayout
        return result
    }

    /**
     * Runtime retention keeps this marker visible to reflection, but nothing here limits the Int
     * to the constants above.
     */
    @Retention(AnnotationRetention.RUNTIME)
    annotation class ChannelLayout
}
