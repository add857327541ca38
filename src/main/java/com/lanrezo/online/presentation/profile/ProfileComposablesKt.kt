/*
 * Builds a themed profile card in Jetpack Compose: a header row with an arrows icon and a fixed
 * title, a divider, then a padded area given over to ArrowFactorPeriods. ArrowFactor keeps no
 * state of its own and forwards the period, both vote counts and the callback unchanged, so what
 * the periods area shows depends on what the caller passes in. Colors come from theme attributes
 * through getAttrColor and sizes mostly from dimension resources, so the card follows the active
 * theme and dimension set.
 */
package com.lanrezo.online.presentation.profile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.lanrezo.online.R
import com.lanrezo.online.domain.comments.interactors.Period
import com.lanrezo.online.presentation.gallerycompose.interFontFamily
import com.lanrezo.online.presentation.utils.getAttrColor

// The arrow factor card on the profile screen: a titled card with its icon, its label and the period arrows.
@Composable
fun ArrowFactor(
    period: Period,
    upVotes: Int,
    downVotes: Int,
    callback: (Period) -> Unit
) {
    // The corner radius, header height and header indent come from dimension resources, so they
    // can be changed there without touching this layout.
    val corner = dimensionResource(R.dimen.profile_row_corner)
    val height = dimensionResource(R.dimen.profile_row_height)
    val start = dimensionResource(R.dimen.profile_row_start_padding)

    val title = "Arrow Factor"

    // The 12 dp top padding sits outside the card and spaces it from whatever is above it, while
    // the elevation of 1 dp gives only a slight shadow.
    Card(
        modifier = Modifier
            .padding(top = 12.dp)
            .fillMaxWidth()
            .wrapContentHeight(),
        colors = CardDefaults.cardColors(
            containerColor = getAttrColor(R.attr.profileButton)
        ),
        shape = RoundedCornerShape(corner),
        elevation = CardDefaults.cardElevation(
            defaultElevation = 1.dp
        ),
        content = {
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                // The header has a fixed height from the resource, and vertical centering keeps
                // the icon and the title on one line within it.
                Row(
                    modifier = Modifier
                        .height(height)
                        .padding(start = start),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        painter = painterResource(R.drawable.ic_profile_arrows),
                        contentDescription = "",
                        tint = getAttrColor(R.attr.profileButtonText)
                    )
                    // The title uses the same profileButtonText color as the icon's tint, so both
                    // change together with the theme.
                    Text(
                        text = title,
                        modifier = Modifier
                            .padding(start = 12.dp),
                        color = getAttrColor(R.attr.profileButtonText),
                        fontSize = 18.sp,
                        fontWeight = FontWeight.W600,
                        fontFamily = interFontFamily
                    )
                }

                // The one-dp divider spans the card's width and separates the header from the
                // periods area.
                HorizontalDivider(
                    thickness = 1.dp,
                    color = getAttrColor(R.attr.secondaryBackgroundProfile)
                )

                // This box adds page padding on both sides and 20 dp at the bottom, so the periods
                // content does not touch the card's edges.
                Box(
                    modifier = Modifier.padding(
                        start = dimensionResource(R.dimen.compose_page_padding),
                        end = dimensionResource(R.dimen.compose_page_padding),
                        bottom = 20.dp
                    ),
                    contentAlignment = Alignment.TopStart
                ) {
                    // A period choice can reach the caller only through this callback, since this
                    // composable handles no clicks itself.
                    ArrowFactorPeriods(
                        period,
                        upVotes,
                        downVotes,
                        callback
                    )
                }
            }
        }
    )
}
