/*
 * Works out what channel article cards show for a ChannelItemData: a list of labels, a short "time
 * ago" text and an image URL. The label list has the paywall label first, then one label per tag
 * in list order. The published-time text passes two time checks: a ten-hour window in
 * getLastPublished, then a 90-day cutoff in getTimeAgo before DateManager formats it. Each check
 * reads the system clock on its own.
 */
package com.lanrezo.online.presentation.channel.composableitems

import com.lanrezo.online.domain.gallery.pojo.ImageVO
import com.lanrezo.online.domain.rules.DateManager
import com.lanrezo.online.presentation.channel.composableitems.articlecards.carditems.ChannelListMailPlusTag
import com.lanrezo.online.presentation.channel.composableitems.articlecards.carditems.ChannelListTag
import com.lanrezo.online.presentation.channel.composableitems.articlecards.carditems.LabelComposable
import com.lanrezo.online.presentation.home.pojo.ChannelItemData
import com.lanrezo.online.repository.api.pojo.article.TagContent
import java.util.concurrent.TimeUnit

object ChannelListViewHelper {

    /**
     * 1000 * 60 * 60 is worked out as an Int (3,600,000), and multiplying by 10L turns the result
     * into a Long of 36,000,000 ms.
     */
    const val TEN_HOURS_IN_MILLI_SECONDS = 1000 * 60 * 60 * 10L

    fun buildArticleCardLabel(channelItemData: ChannelItemData): List<LabelComposable> {
        return buildArticleCardLabel(channelItemData.isPaywall, channelItemData.tags)
    }

    /**
     * With no paywall and an empty tag list the result is empty. Duplicate tags are kept, each as
     * its own label.
     */
    fun buildArticleCardLabel(isPaywalled: Boolean, tags: List<TagContent>): List<LabelComposable> {
        val tagsToSupply = mutableListOf<LabelComposable>()

        if (isPaywalled) {
            tagsToSupply.add(ChannelListMailPlusTag())
        }

        if (tags.isNotEmpty()) {
            for (tag in tags) {
                tagsToSupply += ChannelListTag(tag)
            }
        }
        return tagsToSupply
    }

    fun getLastPublished(channelItemData: ChannelItemData): String {
        // A missing createdContent or published time counts as 0 (the epoch), so the difference is
        // the whole current clock value and the result is "".
        val publishedTime = channelItemData.createdContent?.published?.time ?: 0L
        val timeDiff = System.currentTimeMillis() - publishedTime
        // For example, published three hours ago gives 10,800,000 ms, which is not above
        // 36,000,000, so it is formatted. Exactly ten hours is still formatted, and a future time
        // gives a negative difference, which is formatted too.
        return if(timeDiff > TEN_HOURS_IN_MILLI_SECONDS) "" else { getTimeAgo(publishedTime) }
    }

    /**
     * Keys are tried in the order channelImage, channelMainImage, thumbMainImage. The first
     * non-null url is returned even if it is empty, and "" is returned when all three are missing.
     */
    fun getImageUrl(channelItemData: ChannelItemData): String {
        val channelImage: ImageVO? = channelItemData.images["channelImage"]
        channelImage?.url?.let {
            return it
        }

        val channelMainImage: ImageVO? = channelItemData.images["channelMainImage"]
        channelMainImage?.url?.let {
            return it
        }

        val thumbMainImage: ImageVO? = channelItemData.images["thumbMainImage"]
        return thumbMainImage?.url ?: ""
    }

    private fun getTimeAgo(publishedTime: Long): String {
        // The clock is read again here, so the elapsed time can be a little later than the
        // difference the caller checked.
        val timeElapsedInMillis = System.currentTimeMillis() - publishedTime

        // dont show publish time if published over 3 months ago
        return if (timeElapsedInMillis < TimeUnit.DAYS.toMillis(90)) {
            DateManager.formatElapsedTimeSingleLine(timeElapsedInMillis)
        } else ""
    }
}
