package com.lanrezo.online.presentation.profile

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lanrezo.online.R
import com.lanrezo.online.presentation.gallerycompose.interFontFamily
import com.lanrezo.online.ui.theme.LocalFigmaColors

/**
 * A tappable profile row card: an icon, a title and an optional single-line
 * subtitle, followed by a chevron.
 */
@Composable
fun ProfilePageRow(
    iconRes: Int = -1,
    title: String,
    greyTitle: String = "",
    callback: () -> Unit
) {
    val rowHeight = dimensionResource(R.dimen.profile_row_height)
    val startPadding = dimensionResource(R.dimen.profile_row_start_padding)
    val corner = dimensionResource(R.dimen.profile_row_corner)
    val topPadding = dimensionResource(R.dimen.profile_row_top_padding)

    // Top padding comes before height and clickable, so the gap sits above the card's shape and
    // falls outside the tap area, while the card itself stays exactly rowHeight tall.
    Card(
        modifier = Modifier
            .padding(top = topPadding)
            .fillMaxWidth()
            .height(rowHeight)
            .clickable { callback() },
        shape = RoundedCornerShape(corner),
        colors = CardDefaults.cardColors(
            containerColor = LocalFigmaColors.current.backgroundNeutralWhite
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = 1.dp)
    ) {
        Row(
            modifier = Modifier
                .fillMaxHeight()
                .padding(start = startPadding),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(iconRes),
                contentDescription = "",
                tint = LocalFigmaColors.current.iconNeutralDark
            )
            Text(
                text = title,
                modifier = Modifier.padding(start = 12.dp),
                color = LocalFigmaColors.current.textNeutralDark,
                fontSize = 18.sp,
                fontWeight = FontWeight.W600,
                fontFamily = interFontFamily
            )
            // Weight 1f makes the subtitle take all width left after the icon and title. This
            // keeps the chevron at the right edge even when greyTitle is empty. A long subtitle
            // ends in an ellipsis on one line rather than pushing the chevron out.
            Text(
                text = greyTitle,
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 10.dp),
                color = LocalFigmaColors.current.textNeutralDark,
                fontSize = 14.sp,
                fontWeight = FontWeight.W600,
                fontFamily = interFontFamily,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            // The chevron has no weight, so it keeps its natural size and always fits in the row.
            Icon(
                painter = painterResource(R.drawable.ic_chevron_right),
                contentDescription = "",
                tint = LocalFigmaColors.current.iconNeutralGreyDark
            )
        }
    }
}
