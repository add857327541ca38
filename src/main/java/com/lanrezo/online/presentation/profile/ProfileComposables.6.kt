package com.lanrezo.online.presentation.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lanrezo.online.R
import com.lanrezo.online.presentation.gallerycompose.interFontFamily

// A tappable "Subscribe to" row with a mail icon after the label and a chevron at the end.
// Its tap handler is supplied by the caller through the callback parameter.
@Composable
fun SubscribeToRow(callback: () -> Unit) {

    // The top padding comes before the background, so it stays outside the gradient. The
    // transparent container lets the gradient show through the button. Only start padding is set,
    // so the chevron sits flush at the end edge.
    Button(
        onClick = callback,
        modifier = Modifier
            .padding(
                top = dimensionResource(R.dimen.profile_row_top_padding)
            )
            .fillMaxWidth()
            .height(dimensionResource(R.dimen.profile_row_height))
            .background(
                brush = Brush.horizontalGradient(
                    colors = listOf(
                        Color(0xFF002E6B),
                        Color(0xFF004DB3)
                    )
                ),
                shape = RoundedCornerShape(dimensionResource(R.dimen.profile_row_corner))
            ),
        colors = ButtonDefaults.buttonColors(
            containerColor = Color.Transparent
        ),
        contentPadding = PaddingValues(start = dimensionResource(R.dimen.profile_row_start_padding))
    ) {
        // Full width here gives the trailing Box room to reach the end edge.
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Text(
                "Subscribe to",
                color = Color.White,
                fontSize = 18.sp,
                fontWeight = FontWeight.W600,
                fontFamily = interFontFamily
            )
            Icon(
                painter = painterResource(R.drawable.ic_login_mail_title),
                "",
                modifier = Modifier.padding(start = 10.dp),
                tint = Color.White
            )
            // The Row measures its children in order, so filling the width here takes only the
            // space left after the label and mail icon. CenterEnd then pushes the chevron to the
            // end.
            Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.CenterEnd) {
                Icon(
                    painter = painterResource(R.drawable.ic_chevron_right),
                    "",
                    tint = Color.White
                )
            }
        }
    }
}
