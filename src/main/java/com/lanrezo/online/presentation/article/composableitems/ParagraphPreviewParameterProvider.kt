/*
 * Feeds Compose previews five paragraph variants that share one body text. The variants are plain
 * text, text with bold and medium ranges, text with italic and larger ranges plus a hyperlink, and
 * two level-1 headlines, the second of which carries a tag. The style strings match the constants
 * that applyFormatting in TextFormatter switches on.
 */
package com.lanrezo.online.presentation.article.composableitems

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

import com.lanrezo.online.repository.api.pojo.article.TagContent
import com.lanrezo.online.repository.api.pojo.article.content.Formatting
import com.lanrezo.online.repository.api.pojo.article.content.HeadlineContent
import com.lanrezo.online.repository.api.pojo.article.content.Hyperlink
import com.lanrezo.online.repository.api.pojo.article.content.ParagraphContent
import com.lanrezo.online.repository.api.pojo.article.content.ParagraphContentImpl

class ParagraphPreviewParameterProvider :
    PreviewParameterProvider<ParagraphContent> {

    /**
     * The two literals join at index 88, where "palpitations" begins, and ranges 27 to 34 and 88
     * to 100 cover "teacher" and "palpitations", so editing the text shifts what those ranges
     * mark.
     */
    val text = "The retired primary school teacher, from Aberdeen, was mostly concerned about the heart " +
            "palpitations, assuming they were the sign of a mini-stroke 'that would lead to a major one'. "

    /**
     * The third value links the same range 27 to 34 that it italicises, so one word carries both
     * formatting and a hyperlink. The tag colours are six hex digits without a leading #, the form
     * Color.fromHex takes because it prepends the # itself.
     */
    override val values: Sequence<ParagraphContent> =
        sequenceOf(
            ParagraphContentImpl(
                text = text,
            ),
            ParagraphContentImpl(
                text = text,
                formatting = listOf(
                    Formatting(
                        start = 27,
                        end = 34,
                        style = "bold",
                    ),
                    Formatting(
                        start = 88,
                        end = 100,
                        style = "medium",
                    )
                ),
            ),
            ParagraphContentImpl(
                text = text,
                formatting = listOf(
                    Formatting(
                        start = 27,
                        end = 34,
                        style = "italic",
                    ),
                    Formatting(
                        start = 88,
                        end = 100,
                        style = "larger",
                    )
                ),
                hyperlinks = listOf(
                    Hyperlink(27, 34, "https://this.is.a.url"),
                )
            ),
            HeadlineContent(
                text = "Strange change to my NOSE was the first sign of lethal brain cancer - now I have a year to live",
                level = 1,
            ),
            HeadlineContent(
                text = "Strange change to my NOSE was the first sign of lethal brain cancer - now I have a year to live",
                level = 1,
                tags = listOf(
                    TagContent(
                        dot = false,
                        tag = "Exclusive",
                        fontSize = 26,
                        bgColor = "FFFFFF",
                        fgColor = "E01C44",
                    )
                )
            ),
        )
}
