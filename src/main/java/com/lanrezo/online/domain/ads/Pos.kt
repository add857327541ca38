/*
 * Ad position ids used as slot names, with helpers to build numbered variants and advance them.
 */
package com.lanrezo.online.domain.ads

import timber.log.Timber

enum class Pos(val id: String) {
    StickyBannerArticle("sticky_banner"),
    StickyBannerChannel("sticky_banner_channel"),
    StickyBannerGalleryTop("sticky_banner_gallery_top"),
    StickyBannerGalleryBottom("sticky_banner_gallery_bottom"),

    InlineArticleAd("inline_article_ad"),
    InlineGalleryAd("inline_gallery_ad"),

    PuffAd("puff_ad"),

    Video("video"),

    Interstitial("interstitial"),
    InterstitialPageBreak("interstitial_page_break"),

    LeaderBoardChannel("leaderboard_channel"),
    LeaderBoardArticle("leaderboard"),
    LeaderBoardGalleryTop("leaderboard_gallery_top"),
    LeaderBoardGalleryBottom("leaderboard_gallery_bottom"),

    AppOpen("interstitial_appopen"),
    RewardedAd("rewarded_ad");

    /**
     * InlineArticleAd.numbered(2) gives inline_article_ad_2.
     */
    fun numbered(idx: Int) = "${id}_$idx"

    override fun toString(): String {
        return id
    }

    companion object {
        /**
         * Increments the trailing number: "inline_article_ad_3" becomes "inline_article_ad_4". A
         * null input, a last character that is not a digit, or no underscore gives null. A last
         * part such as "x5" fails toInt; the exception is logged and the result is also null.
         */
        fun next(pos: String?): String? {
            if (pos != null && Character.isDigit(pos.last())) {
                try {
                    val list = pos.split("_")
                    if (list.size > 1) {
                        val num = list.last().toInt()
                        return list.take(list.size - 1).joinToString("_") { it } + "_${num + 1}"
                    }
                } catch (e: Exception) {
                    Timber.w(e)
                }
            }

            return null
        }
    }
}
