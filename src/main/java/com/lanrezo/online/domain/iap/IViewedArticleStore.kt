/*
 * Stores viewed-article records, checks whether one exists and counts records from a timestamp
 * onward.
 */
package com.lanrezo.online.domain.iap

import com.lanrezo.online.domain.vo.ArticleViewed

interface IViewedArticleStore {
    fun add(articleView: ArticleViewed)
    fun contains(articleView: ArticleViewed): Boolean
    fun countFrom(timestamp: Long): Int
}
