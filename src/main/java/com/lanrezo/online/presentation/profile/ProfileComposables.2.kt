package com.lanrezo.online.presentation.profile

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lanrezo.online.R
import com.lanrezo.online.presentation.gallerycompose.interFontFamily
import com.lanrezo.online.ui.theme.localAppImages
import com.lanrezo.online.ui.theme.localFigmaColors

// Profile header: picture, greeting, display name, location, join date and the call-to-action button.
@Composable
fun ProfileInfo(isGuest: Boolean, data: ProfileOnScreenData, startPadding: Dp, callback: () -> Unit) {
    Row(
        modifier = Modifier.padding(top = 38.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Image(
            painter = painterResource(localAppImages.current.profileIcon),
            contentDescription = "",
            modifier = Modifier.clip(CircleShape)
        )

        // startPadding sets the gap between the picture and the text column.
        Column(modifier = Modifier.padding(start = startPadding), verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start) {

            // The comma is always appended here, so the greeting must not end in punctuation.
            Text(
                text = data.greeting + ",",
                fontSize = 14.sp,
                fontWeight = FontWeight.W400,
                fontFamily = interFontFamily,
                color = localFigmaColors.current.textNeutralDark,

                )
            // The dimension's raw number is reused as sp, so a 24dp resource gives 24sp text that
            // follows the user's font scale.
            Text(
                text = data.displayName,
                modifier = Modifier
                    .padding(top = 8.dp, bottom = 8.dp)
                    .testTag("display_name"),
                fontSize = dimensionResource(R.dimen.profile_display_name).value.sp,
                fontWeight = FontWeight.W700,
                fontFamily = interFontFamily,
                color = localFigmaColors.current.textNeutralDark
            )

            // Guests get an empty string instead of a location, so this Text stays in the column
            // with no visible content.
            val locationToShow = if (isGuest) "" else data.city + " " + data.country?.name
            Text(
                text = locationToShow,
                fontSize = 14.sp,
                fontWeight = FontWeight.W400,
                fontFamily = interFontFamily,
                color = localFigmaColors.current.textNeutralDark
            )
            // The join date appears only for guests with a non-empty memberSince. Signed-in users
            // never see this line.
            if (isGuest && data.memberSince.isNotEmpty()) {
                Text(
                    text = stringResource(R.string.profile_joined, data.memberSince),
                    modifier = Modifier.padding(top = 8.dp),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.W400,
                    fontFamily = interFontFamily,
                    color = localFigmaColors.current.textNeutralDark
                )
            }
            ProfileButton(
                buttonTitle = data.ctaButtonTitle,
                function = callback,
                isGuest = isGuest,
                showContinueReadingCTA = data.memberSince.isNotEmpty())
        }
    }
}
