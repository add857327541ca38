/*
 * Keeps the alerts center's fixed Compose pieces (the screen title, the settings and back icons,
 * and the turn-on, delete and cancel labels) as lambdas that are built once and passed wherever a
 * composable slot is expected. Each lambda reads its strings, drawables and colors only when it is
 * composed. Theme and locale therefore come from the calling composition, not from the moment the
 * object is created.
 */
package com.lanrezo.online.presentation.alerts

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.lanrezo.online.R
import com.lanrezo.online.presentation.gallerycompose.interFontFamily
import com.lanrezo.online.ui.theme.LocalFigmaColors

internal object ComposableSingletonsAlertsCenterComposable {
  internal val title: @Composable () -> Unit = {
      Text(
        textAlign = null,
        color = LocalFigmaColors.current.textNeutralDarker,
        fontSize = 22.sp,
        fontWeight = FontWeight.W700,
        fontFamily = interFontFamily,
        text = stringResource(R.string.notifications_title),
      )
  }

  internal val settingsIcon: @Composable () -> Unit = {
      Icon(
        tint = LocalFigmaColors.current.iconNeutralDark,
        painter = painterResource(R.drawable.notification_nav_icon_button),
        contentDescription = stringResource(R.string.alert_settings_content_desc),
      )
  }

  internal val backIcon: @Composable () -> Unit = {
      Icon(
        tint = LocalFigmaColors.current.iconNeutralDark,
        painter = painterResource(R.drawable.ic_arrow_back),
        contentDescription = stringResource(R.string.alert_back_content_desc),
      )
  }

  /**
   * Declared with a RowScope receiver so it fits content slots laid out inside a Row, such as a
   * button's; the delete and cancel labels below work the same way.
   */
  internal val turnOnLabel: @Composable RowScope.() -> Unit = {
      Text(
        textAlign = null,
        color = LocalFigmaColors.current.textNeutralWhite,
        fontSize = 17.sp,
        fontWeight = FontWeight.W600,
        fontFamily = interFontFamily,
        text = stringResource(R.string.turn_on),
      )
  }

  /**
   * Unlike the other pieces, its color comes from an app color resource rather than
   * LocalFigmaColors, and its text is a fixed literal rather than a string resource.
   */
  internal val deleteLabel: @Composable RowScope.() -> Unit = {
      Text(
        textAlign = null,
        color = colorResource(R.color.showbiz_red),
        fontSize = 15.sp,
        fontWeight = FontWeight.SemiBold,
        text = "Delete",
      )
  }

  internal val cancelLabel: @Composable RowScope.() -> Unit = {
      Text(
        textAlign = null,
        color = LocalFigmaColors.current.textNeutralDarker,
        fontSize = 15.sp,
        fontWeight = FontWeight.SemiBold,
        text = "Cancel",
      )
  }
}
