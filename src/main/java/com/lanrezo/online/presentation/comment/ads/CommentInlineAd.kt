package com.lanrezo.online.presentation.comment.ads

import java.util.Objects

class CommentInlineAd(
    @JvmField val channelCode: String,
    @JvmField val adPosition: String,
) {
    /**
     * Equality and hash cover both channel code and ad position, so equal pairs match as map keys.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        val inlineAd = other as CommentInlineAd
        return adPosition == inlineAd.adPosition &&
                channelCode == inlineAd.channelCode
    }

    override fun hashCode(): Int {
        return Objects.hash(adPosition, channelCode)
    }
}
