package com.lanrezo.online.presentation.profile

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lanrezo.online.R
import com.lanrezo.online.presentation.gallerycompose.interFontFamily
import com.lanrezo.online.ui.theme.localFigmaColors

// Full-width profile button. When logged in and outlined it gets a transparent
// background with a thin border; when logged in an edit icon precedes the title.
@Composable
fun ProfileButton(
    modifier: Modifier = Modifier
        .fillMaxWidth()
        .padding(top = 4.dp),
    buttonTitle: String,
    callback: () -> Unit,
    isLoggedIn: Boolean = false,
    isOutlined: Boolean = false,
) {
    var buttonColor =
        ButtonColors(
            localFigmaColors.current.backgroundHomeBlueBase,
            localFigmaColors.current.textNeutralWhite,
            Color.Transparent,
            Color.Transparent
        )
    // Only the combination of both flags gives a 1dp border. isOutlined alone has no effect, and
    // the 0dp stroke below draws nothing.
    var thicknes = 0.dp
    if (isLoggedIn && isOutlined) {
        thicknes = 1.dp
        // The outlined style swaps roles, so the brand blue becomes the content colour and tints
        // both the icon and the title on a transparent fill.
        buttonColor =  ButtonColors(
            Color.Transparent,
            localFigmaColors.current.backgroundHomeBlueBase,
            Color.Transparent,
            Color.Transparent
        )
    }
    val border = BorderStroke(thicknes, color = localFigmaColors.current.borderNeutralGreyLight)
    // With empty contentPadding, Material's default inner padding is gone, so the icon and title
    // sit flush and spacing comes only from the modifier.
    Button(
        onClick = { callback() },
        modifier = modifier,
        colors = buttonColor,
        border = border,
        contentPadding = PaddingValues(),
    ) {
        if (isLoggedIn) {
            Icon(
                painter = painterResource(id = R.drawable.ic_edit_profile),
                contentDescription = "",
                modifier = Modifier.padding(end = 6.dp)
            )
        }
        Text(
            text = buttonTitle,
            fontSize = 14.sp,
            fontWeight = FontWeight.W600,
            fontFamily = interFontFamily,
            textAlign = TextAlign.Center
        )
    }
}
