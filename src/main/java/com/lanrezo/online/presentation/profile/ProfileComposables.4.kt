package com.lanrezo.online.presentation.profile

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lanrezo.online.R
import com.lanrezo.online.presentation.extensions.getActivity
import com.lanrezo.online.presentation.gallerycompose.interFontFamily
import com.lanrezo.online.presentation.utils.getAttrColor

// Card offering to link a subscription: a heading, a row with a description and a link icon,
// and a button that passes the tap to the view model's trackAccountLinkTap.
@Composable
fun LinkSubscription(
    profileViewModel: ProfileViewModel,
    product: String
) {
        val cornerRadius = dimensionResource(R.dimen.profile_row_corner)
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            shape = RoundedCornerShape(cornerRadius),
            colors = CardDefaults.cardColors(containerColor = getAttrColor(R.attr.profileButton)),
            border = BorderStroke(1.dp, getAttrColor(R.attr.w89))
        ) {
            // Bottom padding is zero because the row below adds its own top gap of grid_5.
            Text(
                text = stringResource(R.string.profile_take_mail),
                modifier = Modifier
                    .padding(
                        top = dimensionResource(R.dimen.grid_5),
                        start = dimensionResource(R.dimen.grid_6),
                        bottom = 0.dp,
                        end = dimensionResource(R.dimen.grid_6)
                    ),
                fontSize = 18.sp,
                fontWeight = FontWeight.W600,
                fontFamily = interFontFamily,
                color = getAttrColor(R.attr.primaryProfileForeground)
            )
            // SpaceBetween with Top alignment keeps the icon at the end, level with the first line
            // of the description.
            Row(modifier = Modifier
                .fillMaxWidth()
                .padding(
                    top = dimensionResource(R.dimen.grid_5),
                    start = dimensionResource(R.dimen.grid_6),
                    bottom = 0.dp,
                    end = dimensionResource(R.dimen.grid_6)
                ),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
            ) {
                // Weight 1f gives the description all width left after the icon, so long text
                // wraps instead of pushing the icon out of the row.
                Text(
                    text = stringResource(R.string.profile_use_your_mail_sub),
                    modifier = Modifier.weight(1f),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.W400,
                    fontFamily = interFontFamily,
                    color = getAttrColor(R.attr.w40)
                )
                Image(
                    painterResource(id = R.drawable.ic_link_sub),
                    contentDescription = ""
                )
            }
            // The activity is taken from the composition's context at each recomposition, so the
            // tap handler uses the host the card is shown in.
            val application = LocalContext.current
            val activity = application.getActivity()
            ProfileButton(modifier = Modifier
                .width(250.dp)
                .padding(
                    start = dimensionResource(R.dimen.grid_6),
                    end = 0.dp,
                    top = 4.dp,
                    bottom = dimensionResource(R.dimen.grid_4)
                ),
                buttonTitle = stringResource(R.string.profile_link_my_sub),
                remember(
                    profileViewModel,
                    activity,
                    product
                ) {
                    {
                        // The activity is passed along with the product so the view model's
                        // trackAccountLinkTap can act on the host screen.
                        profileViewModel.trackAccountLinkTap(activity, product)
                    }
                }
            )

        }
}
