/*
 * Holds one ad slot placed among article content: its position, ad type, channel and the article
 * it belongs to. Equality and hashing use only the private id, so two pages with the same id are
 * equal even when their other fields differ; toString leaves out the article.
 */
package com.lanrezo.online.presentation.article.ads

import com.lanrezo.online.presentation.home.pojo.ChannelItemData

data class AdArticlePage(
    private val id: Int,
    /**
     * The ad position
     */
    val pos: String,
    @AdType
    val adType: Int,
    val channel: String,
    val article: ChannelItemData
) {

    @Retention(AnnotationRetention.RUNTIME)
    annotation class AdType {}

    companion object {
        const val MPU: Int = 0

        const val DMPU: Int = 1
    }

    override fun toString(): String {
        return "AdArticlePage{" +
                "mPos='" + pos + '\'' +
                ", mAdType=" + adType +
                ", mChannel='" + channel + '\'' +
                ", mId=" + id +
                '}'
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        val page = other as AdArticlePage
        if (id == page.id) return true
        return false
    }

    override fun hashCode(): Int {
        // Returning the id keeps hashCode consistent with equals, which compares nothing but id.
        return id
    }
}
