package com.lanrezo.online.presentation.article.pojo

import java.util.HashMap

/**
 * Data needed to display an article.
 *
 * @param channel channel the article is shown in
 * @param articleChannel channel of the article content itself
 * @param isPaywalled if this article is paywalled
 */
data class BaseArticleData(
    val channel: String,
    val articleChannel: String?,
    val id: Long,
    val url: String?,
    val isPaywalled: Boolean,
    val wasPaywalled: Boolean,
    val dfp: HashMap<String, String> = HashMap(),
) {
    /**
     * articleChannel comes from the article itself, while channel is the caller's display channel;
     * dfp takes getDfp()'s result instead of the empty default.
     */
    constructor(
        channel: String,
        articleData: ArticleData
    ): this(
        channel,
        articleData.channel,
        articleData.articleId,
        articleData.articleUrl,
        articleData.isPaywall,
        articleData.wasPaywalled,
        articleData.dfp
    )
}
