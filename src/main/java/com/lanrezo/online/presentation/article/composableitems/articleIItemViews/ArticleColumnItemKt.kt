/*
 * Lays out columns of article items side by side in a horizontally scrolling row. Each column is a
 * fixed-width card with a rounded, shadowed background, and its items render in list order through
 * their own Present calls. The preview feeds it two copies of one paragraph column with an event
 * handler that does nothing.
 */
package com.lanrezo.online.presentation.article.composableitems.articleIItemViews

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.dropShadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.shadow.Shadow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import com.lanrezo.online.presentation.article.composableitems.ArticleIntent
import com.lanrezo.online.repository.api.pojo.article.content.ParagraphContent
import com.lanrezo.online.repository.api.pojo.article.content.ParagraphContentImpl
import com.lanrezo.online.ui.theme.LocalFigmaColors

/**
 * Article column.
 *
 * @param columnsList Contains items which should be rendered by specific order. The size of list identifies the count of columns.
 * @param columnWidth Columns width
 */
@Composable
fun ArticleColumn(
    columnsList: List<List<ArticleItem>>,
    columnWidth: Float,
) {
    // LazyRow composes columns only as they scroll into view, with 8dp padding around the content
    // and 8dp between columns.
    LazyRow(
        modifier = Modifier
            .fillMaxWidth(),
        contentPadding = PaddingValues(8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Each inner list becomes one card. The width value is used as dp, so callers must pass dp
        // and not pixels.
        items(columnsList) { columnUI ->
            Column(
                modifier = Modifier.width(columnWidth.dp)
                    .dropShadow(
                        RoundedCornerShape(4.dp),
                        Shadow(2.dp, Color(1073741824), 2.dp, DpOffset(2.dp, 2.dp)),
                    )
                    .background(
                        LocalFigmaColors.current.backgroundNeutralLightest,
                        RoundedCornerShape(4.dp),
                    ).padding(0.dp, 6.dp, 0.dp, 6.dp)
            ) {
                // Items stack vertically in their list order. An empty inner list still draws an
                // empty card 12dp tall from the vertical padding.
                columnUI.forEach {
                    it.Present()
                }

            }
        }
    }

}


@Preview
@Composable
private fun ArticleColumnPreview() {
    val paragraphContent: ParagraphContent = ParagraphContentImpl(
        "It follows the adventures of the marmalade-loving bear from Peru, " +
            "starring a life-like puppet of Paddington, and also picked up the prize for best costume design, " +
            "best set design and the Sir Peter Hall award for best director.",
    )

    // The handler discards every intent, so nothing in the preview reacts to events.
    val eventHandler = { intent: ArticleIntent ->
    }
    val column = listOf(
        ArticleParagraphItem(
            paragraphContent,
            Color.Red,
            eventHandler,
        ),
    )
    // Passing the same column list twice gives two identical 200dp cards.
    ArticleColumn(
        columnsList = listOf(
            column,
            column,
        ),
        columnWidth = 200f,
    )
}
