/*
 * Turns a timestamp string into an article item that draws the CreatedAt line followed by a fixed
 * gap.
 */
package com.lanrezo.online.presentation.article.composableitems.articleIItemViews

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

data class CreatedAtItem(
    val createdAt: String,
) : ArticleItem {

    @Composable
    override fun Present() {
        CreatedAt(createdAt = createdAt)
        // CreatedAt pads only start, top and end, so this spacer supplies the 8dp gap below it.
        Spacer(Modifier.height(8.dp))
    }
}
