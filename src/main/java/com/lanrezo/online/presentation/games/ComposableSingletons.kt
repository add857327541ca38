/*
 * Provides one shared composable lambda that draws the "Play" label in white, semibold Inter. It
 * is typed as a RowScope extension so it can be passed directly as button content.
 */
package com.lanrezo.online.presentation.games

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import com.lanrezo.online.presentation.gallerycompose.interFontFamily
import com.lanrezo.online.ui.theme.FigmaColorsLight

/**
 * Holds the content of the game item's "Play" button.
 */
internal object ComposableSingletons {

  object GameItemComposeKt {
      /**
       * Because this is a stored val, every caller reuses the same lambda instance rather than
       * creating a new one on each recomposition.
       */
      internal val `lambda-1364470172`: @Composable RowScope.() -> Unit = {
        Text(
            text = "Play",
            color = FigmaColorsLight.textNeutralWhite,
            fontWeight = FontWeight.W600,
            fontFamily = interFontFamily
        )
      }
  }
}
