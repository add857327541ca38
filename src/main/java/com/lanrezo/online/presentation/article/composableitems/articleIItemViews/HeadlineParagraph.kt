/*
 * Renders an article headline in bold 22sp Lora text in one of two layouts. A level-1 headline
 * that carries tags goes through TextWithInlineTagIcon, with its first tag rebuilt as one
 * ChannelListTag and passed along with that list's description. Any other headline falls back to a
 * padded Text of the caller's annotated string. Both paths share colour, weight, line height and
 * left alignment.
 */
package com.lanrezo.online.presentation.article.composableitems.articleIItemViews

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.lanrezo.online.presentation.channel.composableitems.articlecards.carditems.ChannelListLabel
import com.lanrezo.online.presentation.channel.composableitems.articlecards.carditems.ChannelListTag
import com.lanrezo.online.presentation.channel.composableitems.articlecards.carditems.TagTextProperties
import com.lanrezo.online.presentation.channel.composableitems.articlecards.carditems.TextWithInlineTagIcon
import com.lanrezo.online.presentation.channel.composableitems.articlecards.carditems.description
import com.lanrezo.online.presentation.gallerycompose.loraFontFamily
import com.lanrezo.online.repository.api.pojo.article.TagContent
import com.lanrezo.online.repository.api.pojo.article.content.HeadlineContent
import com.lanrezo.online.repository.api.pojo.article.content.ParagraphContent
import com.lanrezo.online.ui.theme.LocalFigmaColors

private const val h1Scale = 1.35f

@Composable
fun HeadlineParagraph(
    modifier: Modifier = Modifier,
    paragraph: HeadlineContent,
    annotatedString: AnnotatedString,
) {

    // Only the paragraph decides the layout; when this is true, annotatedString is not used at
    // all.
    val isCustomHeadline = isHeaderWithTags(paragraph)

    if (isCustomHeadline) {
        // Only the first tag is read, so any further tags in the list are not shown.
        val isDot = paragraph.tags?.get(0)?.dot == true
        // Kotlin's nullable toString turns a missing tag or colour into the text "null" rather
        // than failing.
        val tagText = paragraph.tags?.get(0)?.tag.toString()
        val fgColorText = paragraph.tags?.get(0)?.fgColor.toString()
        val bgColorText = paragraph.tags?.get(0)?.bgColor.toString()

        val listOfTagsLabels: List<ChannelListTag> = listOf(
            ChannelListTag(
                TagContent(
                    dot = isDot,
                    tag = tagText,
                    fontSize = 26,
                    fgColor = fgColorText,
                    bgColor = bgColorText
                )
            )
        )

        // The leading space keeps the headline words apart from the inline tag; the caller's
        // modifier applies only on this path.
        TextWithInlineTagIcon(
            text = " ${paragraph.text}",
            tags = { ChannelListLabel(listOfTagsLabels) },
            modifier = modifier,
            properties = TagTextProperties(
                fontFamily = loraFontFamily,
                fontSize = 22.sp,
                color = LocalFigmaColors.current.textNeutralDarker,
                textAlign = TextAlign.Left,
                fontWeight = FontWeight.W700,
                lineHeight = 28.sp
            ),
            tagDescription = listOfTagsLabels.description()
        )
        // Returning here stops the plain Text below from also being drawn.
        return
    }

    // This path uses a fixed 16dp padding instead of the modifier parameter.
    Text(
        modifier = Modifier.padding(16.dp),
        text = annotatedString,
        lineHeight = 28.sp,
        color = LocalFigmaColors.current.textNeutralDarker,
        fontSize = 22.sp,
        fontWeight = FontWeight.W700,
        textAlign = TextAlign.Left,
        fontFamily = loraFontFamily,
    )
}

/**
 * Accepts any ParagraphContent but is true only for a HeadlineContent at level 1 with at least one
 * tag; a level-2 headline with tags, or a level-1 one with null tags, gives false.
 */
private fun isHeaderWithTags(content: ParagraphContent): Boolean {
    return content is HeadlineContent && content.level == 1 && !content.tags.isNullOrEmpty()
}
