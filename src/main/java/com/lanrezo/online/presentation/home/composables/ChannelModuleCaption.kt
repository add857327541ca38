/*
 * Draws a section header row with a bold title, optionally preceded by a remote icon loaded
 * through Coil, and optionally followed by a right-aligned clickable link with an arrow. The title
 * group and the link group both align to their last text baseline, so the two texts of different
 * sizes share a baseline.
 */
package com.lanrezo.online.presentation.home.composables

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LastBaseline
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.rememberAsyncImagePainter
import com.lanrezo.online.R
import com.lanrezo.online.presentation.gallerycompose.interFontFamily
import com.lanrezo.online.ui.theme.LocalFigmaColors

@Composable
fun ChannelModuleCaption(
    modifier: Modifier = Modifier,
    title: String,
    iconUrl: String? = null,
    linkText: String? = null,
    onLinkClick: (() -> Unit)? = null
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Group icon with caption (baseline aligned with arrow)
        Row(
            modifier = Modifier.alignBy(LastBaseline),
            verticalAlignment = Alignment.Top
        ) {
            // Channel Icon
            if (!iconUrl.isNullOrEmpty()) {
                val painter = rememberAsyncImagePainter(iconUrl)
                // Icon applies the tint as a color filter, so the loaded image shows as a single
                // iconNeutralDark shape rather than in its own colors.
                Icon(
                    painter = painter,
                    contentDescription = title,
                    modifier = Modifier
                        .size(21.dp),
                    tint = LocalFigmaColors.current.iconNeutralDark
                )
                // The gap only exists together with the icon, so a missing or empty iconUrl leaves
                // the title flush with the row start.
                Spacer(Modifier.width(8.dp))
            }

            // Caption
            Text(
                text = title,
                color = LocalFigmaColors.current.textNeutralDarker,
                fontSize = 20.sp,
                fontWeight = FontWeight.W700,
                fontFamily = interFontFamily
            )
        }

        // The link needs both a callback and non-empty text; either one alone shows nothing, not
        // even the spacer.
        if (onLinkClick != null && !linkText.isNullOrEmpty()){
            // The weighted spacer takes all leftover width, pushing the link group to the row's
            // end edge.
            Spacer(Modifier.weight(1f))
            // Only this inner row is clickable, so taps on the title or the empty space do not
            // fire onLinkClick.
            Row(
                modifier = Modifier
                    .alignBy(LastBaseline)
                    .clickable { onLinkClick() },
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = linkText,
                    color = LocalFigmaColors.current.textLinkDefault,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.W600,
                    fontFamily = interFontFamily
                )

                Spacer(Modifier.width(6.dp))

                // The arrow uses the link text color so it reads as part of the same tappable
                // label.
                Icon(
                    painter = painterResource(R.drawable.ic_view_more_arrow_right),
                    contentDescription = "View more",
                    tint = LocalFigmaColors.current.textLinkDefault
                )
            }
        }

    }
}
