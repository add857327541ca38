package com.lanrezo.online.presentation.adfree

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withLink
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import androidx.constraintlayout.compose.ConstraintLayout
import com.lanrezo.online.R
import com.lanrezo.online.presentation.gallerycompose.interFontFamily

/**
 * The already-logged-in dialog: close at the top end, the title block, the subscription card
 * (continue with the subscription's email and password) and, below it, the logout link. Each
 * control reports its action.
 */
@Composable
internal fun UserAlreadyLoggedInDialogContent(
    action: (UserAlreadyLoggedInAction) -> Unit,
    email: String
) {
    ConstraintLayout {
        val (close, title, message, logout) = createRefs()

        val icon = painterResource(id = R.drawable.ic_close)
        // clickable sits after padding, so the 8dp padding is outside the touch area and only
        // the icon itself responds.
        Icon(
            painter = icon,
            contentDescription = "Close",
            modifier = Modifier
                .constrainAs(close, TopAndEndConstraints)
                .padding(8.dp)
                .clickable(onClick = CloseAction(action)),
            tint = colorResource(id = R.color.IconNeutralWhite_light)
        )

        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            content = {

                Image(
                    painter = painterResource(id = R.drawable.mailplus_logo),
                    contentDescription = ""
                )
                Spacer(modifier = Modifier.height(20.dp))

                Text(
                    text = stringResource(id = R.string.login_different_email_address),
                    color = colorResource(id = R.color.TextNeutralWhite_light),
                    fontSize = 16.sp,
                    fontFamily = interFontFamily,
                    textAlign = TextAlign.Center,
                    lineHeight = 20.sp,
                )



                Spacer(modifier = Modifier.height(8.dp))



                val annotatedString = buildAnnotatedString {
                    // The email goes on its own line after the subscription message and is
                    // styled in italic apart from the rest.
                    append(stringResource(R.string.login_missing_subscription))
                    append("\n")
                    withStyle(style = SpanStyle(fontStyle = FontStyle.Italic)) {
                        append(email)
                    }
                }

                Text(
                    text = annotatedString,
                    color = colorResource(id = R.color.TextNeutralWhite_light),
                    fontSize = 14.sp,
                    fontFamily = interFontFamily,
                    textAlign = TextAlign.Center,
                    lineHeight = 18.sp,
                )

            },
            modifier = Modifier
                .constrainAs(title, TopOffsetConstraints)
                .fillMaxWidth(),
        )


        // Modifier order matters here: the 16dp outer padding insets the shadow and card, and
        // clipping comes before the background so its corners are rounded. zIndex 10 draws
        // this card above the logout box where they overlap.
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            content = {

                Text(
                    text = stringResource(id = R.string.login_use_subscription_email_and_password),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = interFontFamily,
                    textAlign = TextAlign.Center,
                    lineHeight = 18.sp
                )

                Spacer(modifier = Modifier.height(12.dp))



                Button(
                    onClick = ContinueAction(action),
                    modifier = Modifier
                        .fillMaxWidth(),
                    shape = RoundedCornerShape(100),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = colorResource(R.color.brand_home_color)
                    ),
                    contentPadding = PaddingValues(
                        horizontal = 16.dp, vertical = 16.dp
                    ),
                    content = { Text(text = stringResource(id = R.string.continue_button_label)) }
                )



            },
            modifier = Modifier
                .constrainAs(message, BetweenContainersConstraints(title, logout))
                .padding(horizontal = 16.dp)
                .shadow(
                    elevation = 20.dp,
                    shape = RoundedCornerShape(8.dp)
                )
                .zIndex(10f)
                .clip(RoundedCornerShape(8.dp))
                .background(color = colorResource(id = R.color.BackgroundNeutralWhite_light))
                .fillMaxWidth()
                .padding(20.dp)

        )


        // Constrained relative to the subscription card, and its 60dp top padding keeps the
        // text clear of the card above.
        Box(
            modifier = Modifier
                .constrainAs(logout, BlockBelowConstraints(message))
                .background(color = colorResource(id = R.color.BackgroundNeutralWhite_light))
                .padding(
                    start = 20.dp,
                    top = 60.dp,
                    end = 20.dp,
                    bottom = 12.dp
                )
                .fillMaxWidth(),

            contentAlignment = Alignment.TopCenter
        ) {

            // The email is passed as a format argument, so this string resource must contain a
            // placeholder for it.
            val messageText = stringResource(id = R.string.login_not_email_please_logout_now1, email)
            val logoutLinkText = stringResource(id = R.string.login_not_email_please_logout_now2)

            Text(
                text = buildAnnotatedString {
                    // The whole sentence is italic, but only logoutLinkText is underlined and
                    // clickable; tapping it calls LogoutLinkListener with the action, under
                    // the tag "logout".
                    withStyle(style = SpanStyle(fontStyle = FontStyle.Italic)) {
                        append(messageText)
                        append(" ")
                        withStyle(style = SpanStyle(textDecoration = TextDecoration.Underline)) {
                            withLink(
                                LinkAnnotation.Clickable(
                                    tag = "logout",
                                    linkInteractionListener = LogoutLinkListener(action)
                                )
                            ) {
                                append(logoutLinkText)
                            }
                        }
                    }
                },
                fontSize = 12.sp,
                textAlign = TextAlign.Center
            )

        }
    }
}
