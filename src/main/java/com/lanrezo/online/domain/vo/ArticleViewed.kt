/*
 * Records that an article was viewed, together with a timestamp.
 */
package com.lanrezo.online.domain.vo

data class ArticleViewed (val articleId: Long, val timestamp: Long) {

    /**
     * Equality and hashCode use only articleId, so two views of one article at different
     * timestamps count as equal, for example in sets.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is ArticleViewed) return false
        return articleId == other.articleId
    }

    override fun hashCode(): Int {
        return articleId.hashCode()
    }

    override fun toString(): String {
        return "articleId = $articleId"
    }
}
