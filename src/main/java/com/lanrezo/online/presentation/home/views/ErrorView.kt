/*
 * Draws a centred error screen: an image, a message in the theme's dark neutral text colour, and a
 * retry button, stacked 32 dp apart. Clicks on the button go to the caller's callback. A preview
 * renders it with sample text and an empty callback.
 */
package com.lanrezo.online.presentation.home.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.lanrezo.online.R
import com.lanrezo.online.presentation.gallerycompose.interFontFamily
import com.lanrezo.online.ui.theme.LocalFigmaColors

@Composable
fun ErrorView(
    painter: Painter = painterResource(id = R.drawable.no_internet),
    errorMessage : String,
    onRetryClicked : () -> Unit
) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.spacedBy(32.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painter,
            contentDescription = null
        )

        Text(
            text = errorMessage,
            color = LocalFigmaColors.current.textNeutralDark,
            fontSize = 14.sp,
            fontFamily = interFontFamily
        )

        Button(onClick = { onRetryClicked() }) {
            // The label comes from a string resource, so it follows the device locale.
            Text(
                text = stringResource(id = R.string.retry_button),
                fontSize = 14.sp,
                fontFamily = interFontFamily
            )
        }
    }
}

@Preview
@Composable
private fun ErrorViewPreview() {
    ErrorView(
        errorMessage = "Cannot connect to Daily Mail",
        onRetryClicked = {

        }
    )
}
