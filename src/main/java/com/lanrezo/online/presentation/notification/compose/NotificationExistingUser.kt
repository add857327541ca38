/*
 * Builds the content of a prompt that invites an existing user to set up notification topics. It
 * is a centred column that scrolls vertically and holds an illustration, a small badge, a heading,
 * an explanatory text and two buttons. Colours come from the LocalFigmaColors composition local,
 * and the text uses the Lora and Inter font families. Apart from its scroll position the screen
 * keeps no state. Its only outputs are the two callbacks passed in: one is run by the settings
 * button and one by the later button.
 */
package com.lanrezo.online.presentation.notification.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.lanrezo.online.R
import com.lanrezo.online.presentation.gallerycompose.interFontFamily
import com.lanrezo.online.presentation.gallerycompose.loraFontFamily
import com.lanrezo.online.presentation.utils.MOLThemeUtils
import com.lanrezo.online.ui.theme.AppTheme
import com.lanrezo.online.ui.theme.LocalFigmaColors

/**
 * The caller's modifier comes first in the chain, so any size or padding it sets applies around
 * the whole scrolling column. The gaps are 16dp between the top items, 24dp before the buttons and
 * 48dp after the last button.
 */
@Composable
fun NotificationExistingUser(
    modifier: Modifier = Modifier,
    deferBottomSheet: () -> Unit,
    navigateToProfile: () -> Unit
) {
    val figmaColors = LocalFigmaColors.current
    Column(
        modifier = modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        HorizontalSpacer(16.dp)

        NotificationStack()

        HorizontalSpacer(16.dp)

        NewLozenge()

        HorizontalSpacer(16.dp)

        Text(
            text = stringResource(R.string.notifications_customise_your_notifications),
            style = TextStyle(
                fontSize = 28.sp,
                fontFamily = loraFontFamily,
                fontWeight = FontWeight.SemiBold,
                color = figmaColors.textNeutralDarker,
                textAlign = TextAlign.Center,
                lineHeight = 34.sp,
            )
        )

        HorizontalSpacer(16.dp)

        Text(
            text = stringResource(R.string.notification_choose_topics_text),
            style = TextStyle(
                fontSize = 16.sp,
                fontFamily = interFontFamily,
                fontWeight = FontWeight.Normal,
                color = figmaColors.textNeutralDarker,
                textAlign = TextAlign.Center,
                lineHeight = 21.sp,
            )
        )

        HorizontalSpacer(24.dp)

        // Keying remember on the callback gives Button the same lambda on each recomposition. A
        // new lambda is built only when navigateToProfile itself changes.
        Button(
            onClick = remember(navigateToProfile) { { navigateToProfile() } },
            modifier = Modifier.padding(12.dp),
            colors = ButtonColors(
                containerColor = figmaColors.backgroundHomeBlueBase,
                contentColor = figmaColors.textNeutralLightest,
                disabledContainerColor = Color.Transparent,
                disabledContentColor = Color.Transparent
            )
        ) {
            // The label sets its own colour, textNeutralWhite, and that colour overrides the
            // button's contentColor for this text.
            Text(
                text = stringResource(R.string.notification_go_to_settings),
                style = TextStyle(
                    fontSize = 17.sp,
                    fontFamily = interFontFamily,
                    fontWeight = FontWeight.SemiBold,
                    color = figmaColors.textNeutralWhite,
                    textAlign = TextAlign.Center,
                    lineHeight = 22.sp,
                )
            )
        }

        // A transparent container and Unspecified content colours make this button draw no fill,
        // so it looks like an underlined link. Tapping it runs deferBottomSheet, kept stable by
        // remember in the same way as the settings button.
        Button(
            onClick = remember(deferBottomSheet) { { deferBottomSheet() } },
            modifier = Modifier,
            colors = ButtonColors(
                containerColor = Color.Transparent,
                contentColor = Color.Unspecified,
                disabledContainerColor = Color.Transparent,
                disabledContentColor = Color.Unspecified
            )
        ) {
            Text(
                text = stringResource(R.string.notification_btn_later),
                style = TextStyle(
                    fontSize = 15.sp,
                    fontFamily = interFontFamily,
                    fontWeight = FontWeight.Normal,
                    color = figmaColors.textNeutralDark,
                    textAlign = TextAlign.Center,
                    lineHeight = 20.sp,
                    textDecoration = TextDecoration.Underline
                )
            )
        }

        HorizontalSpacer(48.dp)
    }
}

/**
 * Insets the illustration by 64dp on each side, then clamps its width to between 180dp and 326dp.
 * For example, on a 360dp-wide screen the column's 16dp padding leaves 328dp, and the 64dp insets
 * leave 200dp, so the image is 200dp wide. On a 600dp-wide screen the width is capped at 326dp,
 * and ContentScale.Fit keeps the image's aspect ratio.
 */
@Composable
private fun NotificationStack() {
    Box(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 64.dp),
        contentAlignment = Alignment.TopCenter
    ) {
        Image(
            painter = painterResource(
                id = if (MOLThemeUtils.isActiveThemeDark())
                    R.drawable.notifications_onboarding_dark
                else
                    R.drawable.notifications_onboarding_light
            ),
            contentDescription = null, // Decorative image
            modifier = Modifier
                .widthIn(min = 180.dp, max = 326.dp)
                .fillMaxWidth(),
            contentScale = ContentScale.Fit
        )
    }
}

/**
 * Draws a small rounded badge behind the notification_new_lozenge string, using textNeutralBlack
 * as its background and textNeutralLightest for the text.
 */
@Composable
private fun NewLozenge() {
    val figmaColors = LocalFigmaColors.current
    Box(
        modifier = Modifier
            .padding(6.dp)
            .background(
                figmaColors.textNeutralBlack,
                shape = RoundedCornerShape(6F.dp)
            ),
        contentAlignment = Alignment.TopStart
    ) {
        Text(
            text = stringResource(id = R.string.notification_new_lozenge),
            modifier = Modifier.padding(6.dp),
            style = TextStyle(
                fontSize = 11.sp,
                lineHeight = 13.sp,
                fontFamily = interFontFamily,
                fontWeight = FontWeight.SemiBold,
                color = figmaColors.textNeutralLightest
            ),
        )
    }
}

/**
 * Adds a vertical gap of the given height between items in the Column.
 */
@Composable
private fun HorizontalSpacer(height: Dp) {
    Spacer(modifier = Modifier.height(height))
}

/**
 * These previews render the screen in light and dark AppTheme with empty callbacks, so neither
 * button does anything when tapped.
 */
@Composable
@Preview(showBackground = true)
fun NotificationOnboardingBottomSheetPreviewLight() {
    AppTheme(darkTheme = false) {
        NotificationExistingUser(
            deferBottomSheet = {},
            navigateToProfile = {}
        )
    }
}

@Composable
@Preview(showBackground = true)
fun NotificationOnboardingBottomSheetPreviewDark() {
    AppTheme(darkTheme = true) {
        NotificationExistingUser(
            deferBottomSheet = {},
            navigateToProfile = {}
        )
    }
}
