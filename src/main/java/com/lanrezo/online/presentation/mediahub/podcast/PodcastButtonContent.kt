/*
 * Draws the inside of a podcast button as a composable row body: an icon from a drawable resource,
 * then one line of label text.
 */
package com.lanrezo.online.presentation.mediahub.podcast

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lanrezo.online.presentation.gallerycompose.interFontFamily

internal class PodcastButtonContent(
    private val buttonImage: Int,
    private val buttonText: String
) : @Composable (RowScope) -> Unit {

    @Composable
    override fun invoke(rowScope: RowScope) {
        // Size comes before padding in the modifier chain, so the 4 dp end padding sits inside the
        // 26 dp box and the icon gets a 22 dp wide area.
        Icon(
            painterResource(buttonImage),
            contentDescription = "",
            modifier = Modifier
                .size(26.dp)
                .padding(end = 4.dp)
        )
        // A long label is cut to one line ending in an ellipsis instead of wrapping.
        Text(
            buttonText,
            fontSize = 13.sp, fontWeight = FontWeight.W600,
            fontFamily = interFontFamily,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }

}
