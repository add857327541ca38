/*
 * Supplies Compose preview tooling with two sample article layouts, each a list of article items
 * built from fixed sample data. The properties build small content pieces first, such as
 * formatting ranges, a hyperlink, a paragraph and an image, and then wrap them into items. values
 * assembles the items into the two lists, so any property it uses must be declared above it,
 * because property initializers run in declaration order. Several instances are shared: shareItem,
 * createdItem and authorItem appear in both lists, and imageVo backs the preview image, the hero
 * and the inline image.
 */
package com.lanrezo.online.presentation.article.composableitems

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.PreviewParameterProvider

import com.lanrezo.online.domain.gallery.pojo.ImageVO
import com.lanrezo.online.presentation.article.composableitems.articleIItemViews.ArticleBulletsItem
import com.lanrezo.online.presentation.article.composableitems.articleIItemViews.ArticleHeroItem
import com.lanrezo.online.presentation.article.composableitems.articleIItemViews.ArticleHeroType
import com.lanrezo.online.presentation.article.composableitems.articleIItemViews.ArticleImageItem
import com.lanrezo.online.presentation.article.composableitems.articleIItemViews.ArticleItem
import com.lanrezo.online.presentation.article.composableitems.articleIItemViews.ArticleParagraphItem
import com.lanrezo.online.presentation.article.composableitems.articleIItemViews.ArticleShareItem
import com.lanrezo.online.presentation.article.composableitems.articleIItemViews.ByAuthorItem
import com.lanrezo.online.presentation.article.composableitems.articleIItemViews.CreatedAtItem
import com.lanrezo.online.presentation.article.composableitems.articleIItemViews.ImagePreviewItem
import com.lanrezo.online.presentation.article.pojo.ArticleData
import com.lanrezo.online.repository.api.pojo.article.ImageComponent
import com.lanrezo.online.repository.api.pojo.article.ImagePreviewComponent
import com.lanrezo.online.repository.api.pojo.article.content.AuthorInfo
import com.lanrezo.online.repository.api.pojo.article.content.Formatting
import com.lanrezo.online.repository.api.pojo.article.content.HeadlineContent
import com.lanrezo.online.repository.api.pojo.article.content.Hyperlink
import com.lanrezo.online.repository.api.pojo.article.content.ParagraphContentImpl

class ArticleListPreviewParameterProvider :
    PreviewParameterProvider<List<ArticleItem>> {

    /**
     * Characters 55 up to 63 of paragraph123's text spell exactly "TV GUIDE", so this bold span
     * and the hyperlink below cover the same words.
     */
    val formatting1 = Formatting(
        start = 55,
        end = 63,
        style = "bold",
    )
    val hyperlink = Hyperlink(
        start = 55,
        end = 63,
        url = "https://www.news-site.example/tv/tv-guide/index.html",
    )
    val paragraph123 =  ParagraphContentImpl(
        text = "Not sure what to watch tonight? Discover our brand new TV GUIDE now!",
        formatting = listOf(
            formatting1
        ),
        hyperlinks = listOf(
            hyperlink
        )
    )

    /**
     * Repeats one paragraph instance three times, which gives the hero item a bullet list of
     * identical entries.
     */
    val bulletComponent = listOf(
        paragraph123,
        paragraph123,
        paragraph123,
    )

    /**
     * ImageVO is filled through apply on its mutable properties, and this one object is later
     * handed to the preview image, the hero and the inline image item.
     */
    val imageVo = ImageVO().apply {
        width = 636
        height = 382
        url = "some.url"
    }

    val headlineItem = ArticleParagraphItem(
        paragraph = HeadlineContent(
            text = "This is big news, so here is a big headline"
        ),
        channelColor = Color.Blue,
        handleIntent = {},
    )
    val previewImageItem = ImagePreviewItem(
        imagePreviewComponent = ImagePreviewComponent(content = imageVo),
    )
    val createdItem = CreatedAtItem(
        createdAt = "08:26 on 30 March 2026",
    )
    /**
     * author holds plain name strings while authors holds AuthorInfo records, and the third
     * AuthorInfo argument is passed positionally as null.
     */
    val authorItem = ByAuthorItem(
        author = listOf("Jordan Example Royal Editoe"),
        authors = listOf(
            AuthorInfo(
                id = 1,
                name = "Casey Sample",
                null,
            )
        ),
    )
    val shareItem = ArticleShareItem(
        articleData = ArticleData(channel = "news"),
        commentCount = 3000,
    )
    /**
     * Range 94 to 98 is the final word "HERE" of the bullet text, so only that word is bolded.
     */
    val bullets = ArticleBulletsItem(
        bulletComponent = listOf(
            ParagraphContentImpl(
                text = "Unlock insider secrets from our royal experts - sign up to the Palace Confidential newsletter HERE",
                formatting = listOf(
                    Formatting(
                        start = 94,
                        end = 98,
                        style = "bold",
                    )
                )
            )
        ),
        channelBadgeColor = 0,
        onClick = {},
    )

    val heroItem = ArticleHeroItem(
        articleHeroType = ArticleHeroType.VIDEO,
        image = imageVo,
        headline = "This is big news, so here is a big headline",
        channelColour = Color.Magenta,
        bullets = bulletComponent,
    )
    /**
     * Hyperlink(25, 29) passes its range positionally, and characters 25 to 28 spell "Iran", the
     * linked word.
     */
    val paragraph = ArticleParagraphItem(
        paragraph = ParagraphContentImpl(
            text =  "Thick smoke coils across Iran’s horizon; the acrid stink of burning oil hangs over its cities. In the Strait of Hormuz, tankers burn and drones strike. Violence spreads like infection.",
            hyperlinks = listOf(
                Hyperlink(25, 29)
            )
        ),
        channelColor = Color.Red,
        handleIntent = {},
    )
    val image = ArticleImageItem(
        image = ImageComponent(
            content = imageVo.apply {
                // apply sets the caption on the shared imageVo object itself rather than on a
                // copy, and returns that same object to ImageComponent.
                caption = "Prince Harry pictured with Meghan Markle and children Archie and Lilibet in December. Friends yesterday claimed he wants the King to invite his family to stay in Norfolk this summer"
            }
        ),
    )

    /**
     * Preview tooling renders one preview per element of this sequence: the first list shows a
     * headline-led article with a paragraph, bullets and an inline image, and the second a
     * hero-led one.
     */
    override val values: Sequence<List<ArticleItem>> =
        sequenceOf(
            listOf(
                headlineItem,
                shareItem,
                previewImageItem,
                createdItem,
                authorItem,
                bullets,
                paragraph,
                image,
            ),
            listOf(
                heroItem,
                shareItem,
                createdItem,
                authorItem,
            )
        )
}
