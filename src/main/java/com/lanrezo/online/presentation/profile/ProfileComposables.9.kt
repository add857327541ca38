package com.lanrezo.online.presentation.profile

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lanrezo.online.R
import com.lanrezo.online.presentation.gallerycompose.interFontFamily
import com.lanrezo.online.presentation.utils.getAttrColor

/**
 * Card with an arrow icon and vote count on one row and a label below. The count arrives already
 * formatted as text, so the card does no number formatting.
 */
@Composable
fun ArrowFactorVotes(modifier: Modifier, text: String, @DrawableRes arrowDrawable: Int, voteCount: String) {
    Card(
        modifier = modifier,
        shape = RoundedCornerShape(8.dp),
        colors = CardDefaults.cardColors(
            containerColor = getAttrColor(attr = R.attr.secondaryBackgroundProfile)
        )
    ) {
        // Filling the card's width lets CenterHorizontally centre the icon-and-count row and the
        // label as separate groups inside the card.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 12.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Color.Unspecified keeps the drawable's own colours; the default Icon tint would
                // repaint the arrow in the current content colour.
                Icon(
                    painterResource(arrowDrawable),
                    contentDescription = "",
                    tint = Color.Unspecified
                )
                Spacer(modifier = Modifier.width(10.dp))
                Text(text = voteCount,
                    color = getAttrColor(attr = R.attr.profileVotesCard),
                    fontSize = 20.sp,
                    fontWeight = FontWeight.W700,
                    fontFamily = interFontFamily
                )
            }
            Text(text, modifier = Modifier.padding(top = 8.dp),
                color = getAttrColor(attr = R.attr.profileVotesCardVotesText),
                fontSize = 14.sp,
                fontWeight = FontWeight.W400,
                fontFamily = interFontFamily
            )
        }
    }
}
