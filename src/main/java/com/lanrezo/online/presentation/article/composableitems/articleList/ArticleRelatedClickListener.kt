/*
 * Turns a related-article click from the rich article view into a related-item intent carrying the
 * item id and the view model's channel, then hands it to the view model.
 */
package com.lanrezo.online.presentation.article.composableitems.articleList

import com.lanrezo.online.presentation.article.composableitems.ArticleIntent
import com.lanrezo.online.presentation.article.richview.ArticleDetailRichView
import com.lanrezo.online.repository.api.pojo.article.content.RelatedItem

class ArticleRelatedClickListener(
    private val viewModel: ArticleViewModel,
) : ArticleDetailRichView.RelatedArticleClickListener {

    override fun onRelatedArticleClick(relatedItemData: RelatedItem?) {
        // A null item or a null itemId makes the click do nothing.
        relatedItemData?.itemId?.let {
            val intent = ArticleIntent.RelatedItemClicked(it, viewModel.channel)
            viewModel.openRelatedArticle(intent)
        }
    }
}
