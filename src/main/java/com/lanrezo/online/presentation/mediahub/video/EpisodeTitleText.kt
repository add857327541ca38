/*
 * Renders an episode's show title as bold 18sp Inter text in the theme's darker neutral text
 * color.
 */
package com.lanrezo.online.presentation.mediahub.video

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.lanrezo.online.presentation.gallerycompose.interFontFamily
import com.lanrezo.online.repository.api.pojo.article.content.MediaEpisodeContent
import com.lanrezo.online.ui.theme.LocalFigmaColors

class EpisodeTitleText(private val episodeData: MediaEpisodeContent) {
    @Composable
    operator fun invoke() {
        // A null showTitle still renders a Text, with no characters, instead of skipping it.
        Text(text = episodeData.showTitle ?: "",
            color = LocalFigmaColors.current.textNeutralDarker,
            fontSize = 18.sp,
            fontWeight = FontWeight.W700,
            fontFamily = interFontFamily
        )
    }
}
