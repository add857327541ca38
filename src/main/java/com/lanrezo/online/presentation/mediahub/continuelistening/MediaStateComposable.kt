/*
 * Draws a small dark badge with rounded corners that shows an icon next to a short white label,
 * both taken from a MediaStateLabel value. The caller picks the state and can pass a modifier for
 * placement. The two previews render the badge for the Resume and Completed states.
 */
package com.lanrezo.online.presentation.mediahub.continuelistening

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.lanrezo.online.presentation.gallerycompose.interFontFamily
import com.lanrezo.online.ui.theme.FigmaColorsLight

@Composable
fun MediaStateLabelComposable(modifier: Modifier = Modifier, mediaLabel: MediaStateLabel) {
    // The caller's modifier comes first in the chain, so any constraints it sets apply before
    // wrapContentSize and the background are added.
    Box(
        modifier
            .wrapContentSize()
            .background(
                color = FigmaColorsLight.backgroundNeutralDarker,
                shape = RoundedCornerShape(3.dp)
            )
    ) {
        // The 2dp padding sits inside the background, which leaves a thin dark border around the
        // content, and the icon and text are kept 2dp apart.
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(
                space = 2.dp,
                alignment = Alignment.CenterHorizontally
            ),
            modifier = Modifier
                .padding(2.dp)
        ) {
            // The content description is null, so accessibility services treat the icon as
            // decorative and read only the text beside it.
            Image(
                painter = painterResource(id = mediaLabel.icon),
                contentDescription = null
            )
            // An 11sp font with a 13sp line height keeps the badge small.
            Text(text = mediaLabel.text, color = FigmaColorsLight.textNeutralWhite, fontSize = 11.sp, fontWeight = FontWeight.W600, fontFamily = interFontFamily, lineHeight = 13.sp)
        }
    }
}

@Preview
@Composable
private fun StateComposableResumePreview() {
    MediaStateLabelComposable(mediaLabel = MediaStateLabel.Resume)
}

@Preview
@Composable
private fun StateComposableCompletedPreview() {
    MediaStateLabelComposable(mediaLabel = MediaStateLabel.Completed)
}
