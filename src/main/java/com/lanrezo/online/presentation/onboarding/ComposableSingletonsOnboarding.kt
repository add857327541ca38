/*
 * Keeps one shared row-scoped composable that renders a "Back" label tinted by the theme's
 * colorTextNeutralGreyDark attribute, reusable as button content.
 */
package com.lanrezo.online.presentation.onboarding

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.lanrezo.online.R
import com.lanrezo.online.presentation.utils.getAttrColor

object ComposableSingletonsOnboarding {
  internal val `lambda$2022144869`: @Composable RowScope.() -> Unit = {
    Text(
      text = "Back",
      color = getAttrColor(R.attr.colorTextNeutralGreyDark),
    )
  }
}
