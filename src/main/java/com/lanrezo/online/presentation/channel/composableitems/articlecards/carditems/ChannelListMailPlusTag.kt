/*
 * Draws a fixed label badge: an icon filled with a two-colour horizontal gradient and tinted with
 * the theme's iconNeutralWhite colour. It implements LabelComposable, so callers can show it
 * wherever they show other labels, such as ChannelListTag, through Present().
 */
package com.lanrezo.online.presentation.channel.composableitems.articlecards.carditems

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource

import com.lanrezo.online.R
import com.lanrezo.online.ui.theme.FigmaColorsLight

class ChannelListMailPlusTag : LabelComposable {

    /**
     * Built once per instance, not per composition, and reused by the background modifier in
     * Present().
     */
    val brush = Brush.horizontalGradient(
        colors = listOf(
            Color(23, 57, 120),
            Color(1, 78, 180),
        ),
    )
    @Composable
    override fun Present() {
        // Background comes before padding in the modifier chain, so the gradient also fills the
        // padded area around the icon. The "mail+" test tag lets UI tests find this badge.
        Icon(
            painter = painterResource(R.drawable.mailplus),
            contentDescription = "",
            tint = FigmaColorsLight.iconNeutralWhite,
            modifier = Modifier
                .fillMaxHeight()
                .testTag("mail+")
                .background(brush = brush)
                .padding(dimensionResource(R.dimen.tag_icon_padding))
        )
    }
}
