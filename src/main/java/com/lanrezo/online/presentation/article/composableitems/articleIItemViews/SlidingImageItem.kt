/*
 * Renders an article item that hands two images to a reveal slider, with an optional caption
 * beneath them. The constructor fields hold the images, the channel colour and the caption, and
 * Present lays them out in a padded column with 4dp spacing and passes onPressed straight through
 * to ImageRevealer.
 */
package com.lanrezo.online.presentation.article.composableitems.articleIItemViews

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.lanrezo.online.R
import com.lanrezo.online.domain.gallery.pojo.ImageVO
import com.lanrezo.online.presentation.gallerycompose.interFontFamily
import com.lanrezo.online.presentation.utils.composefunctions.ImageRevealer
import com.lanrezo.online.presentation.utils.composefunctions.SliderHandle
import com.lanrezo.online.ui.theme.FigmaColorsLight
import com.lanrezo.online.ui.theme.LocalFigmaColors

class SlidingImageItem(
    val bottomImage: ImageVO,
    val topImage: ImageVO,
    val channelColor: Color,
    val captionText: String?
) : ArticleItem {

    @Composable
    override fun Present(onPressed: (Boolean) -> Unit) {
        Column(
            modifier = Modifier.padding(start = 16.dp, end = 16.dp, bottom = 16.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // The handle label uses the fixed FigmaColorsLight palette, so it does not change with
            // the theme. The caption below uses LocalFigmaColors.current and so follows the active
            // palette.
            ImageRevealer(
                bottomImage,
                topImage,
                SliderHandle(
                    channelColor,
                    Color.White,
                    stringResource(R.string.slide_me),
                    TextStyle(
                        color = FigmaColorsLight.textNeutralLightest,
                        fontSize = 18.sp,
                        fontFamily = interFontFamily
                    )
                ),
                onPressed
            )

            // A null caption skips the Text entirely. An empty string still adds a Text, which
            // also takes up the column's 4dp spacing.
            captionText?.let {
                Text(
                    text = it,
                    color = LocalFigmaColors.current.textNeutralDarker,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = interFontFamily,
                    lineHeight = 16.sp
                )
            }
        }
    }
}
