/*
 * Wraps the data for an article's hero block in an ArticleItem, so a list of article items can
 * draw it through Present like any other entry; Present passes every field on to ArticleHero.
 */
package com.lanrezo.online.presentation.article.composableitems.articleIItemViews

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.lanrezo.online.domain.gallery.pojo.ImageVO
import com.lanrezo.online.presentation.article.composableitems.ArticleIntent
import com.lanrezo.online.presentation.video.data.VideoChannelData
import com.lanrezo.online.repository.api.pojo.article.TagContent
import com.lanrezo.online.repository.api.pojo.article.content.ParagraphContentImpl

data class ArticleHeroItem(
    val articleHeroType: ArticleHeroType,
    val image: ImageVO,
    val headline: String,
    val channelColour: Color,
    val tag: List<TagContent>? = null,
    val videoChannelData: VideoChannelData? = null,
    val bullets: List<ParagraphContentImpl> = emptyList(),
    val handleIntent: (intent: ArticleIntent) -> Unit = {},
) : ArticleItem {
    @Composable
    override fun Present() {
        // These arguments go by position, in an order that differs from the constructor: colour
        // comes before headline, and bullets come before video data. If ArticleHero's parameter
        // order changes, this call must change to match.
        ArticleHero(
            articleHeroType,
            image,
            channelColour,
            headline,
            tag,
            bullets,
            videoChannelData,
            handleIntent
        )
    }
}
