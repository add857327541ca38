/*
 * Wraps columns of article items as one article item that picks a column width and hands the
 * columns to ArticleColumn.
 */
package com.lanrezo.online.presentation.article.composableitems.articleIItemViews

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalResources
import com.lanrezo.online.R
import kotlin.math.min

data class ArticleColumnItem(
    val columnsList: List<List<ArticleItem>>
) : ArticleItem {

    @Composable
    override fun Present() {
        BoxWithConstraints {
            // Uses the smaller of 70% of the available dp width and the max column dimension
            // converted from pixels to dp, so a 400dp box gives at most 280.
            val width = min(
                this.maxWidth.value * .7f,
                LocalResources.current.getDimensionPixelSize(R.dimen.article_max_column_width)
                    .toFloat() / LocalResources.current.displayMetrics.density
            )

            if (columnsList.isNotEmpty()) {
                ArticleColumn(columnsList = columnsList, columnWidth = width)
            }
        }
    }
}
