/*
 * Draws a premium sign-up prompt as a rounded brand-accent card with a close icon, a logo, a
 * two-line headline, a devices image and a white sign-up button. The caller supplies two
 * callbacks: the close icon runs cancel and the button runs action, and the composable keeps no
 * state of its own.
 */
package com.lanrezo.online.presentation.premium

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lanrezo.online.R

@Composable
fun PremiumLinkingPromptComposable(cancel: () -> Unit, action: () -> Unit) {
    // The Surface paints black at 50% alpha behind the card; with no size modifier it takes the
    // size of its content.
    Surface(color = Color.Black.copy(0.5f)) {
        // The shadow and the background use the same 18.dp rounded shape, so the shadow follows
        // the card's rounded corners.
        Box(
            Modifier
                .wrapContentSize()
                .shadow(
                    elevation = 10.dp,
                    shape = RoundedCornerShape(18.dp)
                )
                .background(
                    color = colorResource(id = R.color.brand_accent),
                    shape = RoundedCornerShape(18.dp)
                ), contentAlignment = Alignment.TopStart
        ) {
            // Because clickable comes before padding, the 12.dp padding counts as part of the
            // touch area. Box alignment places the icon at the top-end corner over the column.
            Image(
                painterResource(R.drawable.ic_close),
                "",
                Modifier
                    .clickable(onClick = { cancel() })
                    .align(Alignment.TopEnd)
                    .padding(12.dp)

            )
            // The 22.dp side padding on each side plus the 306.dp width makes the card 350.dp
            // wide. The 45.dp top padding keeps the logo below the close icon.
            Column(
                modifier = Modifier
                    .padding(horizontal = 22.dp)
                    .padding(top = 45.dp, bottom = 27.dp)
                    .width(306.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Image(painterResource(R.drawable.mailplus_logo), "")
                Spacer(Modifier.height(28.dp))
                // The embedded newline splits the headline into two centred lines.
                Text(
                    text = "Take LanreZo+ with you\non any device",
                    color = Color.White,
                    fontSize = 27.sp,
                    fontWeight = FontWeight.W600,
                    textAlign = TextAlign.Center
                )
                Spacer(Modifier.height(28.dp))
                Image(painterResource(R.drawable.asr_devices), "")
                Spacer(Modifier.height(20.dp))
                // The button width matches the column's 306.dp content width. A 26.dp corner
                // radius is half the 52.dp height, so the ends are fully round. Its colours invert
                // the card: a white container with brand-accent text.
                Button(
                    onClick = action,
                    modifier = Modifier.size(306.dp, 52.dp),
                    shape = RoundedCornerShape(26.dp),
                    colors = ButtonColors(
                        containerColor = Color.White,
                        contentColor = colorResource(id = R.color.brand_accent),
                        disabledContainerColor = Color.LightGray,
                        disabledContentColor = Color.Gray
                    ),
                    content = {
                        Text(
                            text = stringResource(R.string.asr_premium_subscription_prompt_sing_up_button),
                            fontWeight = FontWeight.Bold,
                            fontSize = 18.sp,
                        )
                    }
                )
            }
        }
    }
}
