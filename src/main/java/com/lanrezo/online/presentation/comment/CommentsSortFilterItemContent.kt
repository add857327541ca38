/*
 * Draws the label of one comment sort or filter tab as a single fixed-height row holding an
 * optional round app icon and the tab title. The icon appears only when the tab's sort type equals
 * CommentConstants.SORT_AUTHORS_COMMENTS, and a spacer is added with it. The icon drawable comes
 * from the LocalAppImages composition local, so it follows whatever image set is provided above
 * this composable.
 */
package com.lanrezo.online.presentation.comment

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.lanrezo.online.domain.comments.constants.CommentConstants
import com.lanrezo.online.presentation.gallerycompose.interFontFamily
import com.lanrezo.online.ui.theme.LocalAppImages

@Suppress("COMPOSABLE_FUNCTION_RETURN_TYPE")
internal class CommentsSortFilterItemContent(val tabItem: TabItem) {
    @Suppress("ComposableNamingLowercase", "UnknownNullness")
    @Composable
    operator fun invoke(cardScope: ColumnScope) {

        // The row height is fixed at 32dp with 12dp side padding and no vertical padding, so a
        // long title cannot make the tab taller. The contents are centred both ways so the 24dp
        // icon and the text share one centre line.
        Row(
            modifier = Modifier
                .height(32.dp)
                .padding(horizontal = 12.dp, vertical = 0.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Sort type 81 shows the round app icon before the title
            if (tabItem.tabSortType == CommentConstants.SORT_AUTHORS_COMMENTS) {
                // The icon is a fixed 24dp square and is resolved from LocalAppImages at each
                // composition.
                Image(
                    painter = painterResource(id = LocalAppImages.current.mIconRound),
                    contentDescription = "",
                    modifier = Modifier.size(24.dp)
                )
                // The 4dp gap sits inside the if block, so titles shown without the icon start
                // flush at the padding.
                Spacer(modifier = Modifier.size(4.dp))
            }
            // The title is shown as given in tabItem, at 13sp with weight W600 in interFontFamily.
            Text(
                text = tabItem.title,
                fontSize = 13.sp,
                fontWeight = FontWeight.W600,
                fontFamily = interFontFamily,
            )
        }
    }
}
