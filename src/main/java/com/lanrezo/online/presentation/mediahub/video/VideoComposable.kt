package com.lanrezo.online.presentation.mediahub.video

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import com.lanrezo.online.R
import com.lanrezo.online.ui.theme.LocalFigmaColors

/**
 * Kept as a composable lambda so it can be passed as a slot; tint follows the theme colors.
 */
internal val minimizeIcon: @Composable () -> Unit = {
	Icon(
		painter = painterResource(id = R.drawable.arrow_down_24),
		contentDescription = stringResource(id = R.string.video_minimize),
		tint = LocalFigmaColors.current.iconNeutralDarker
	)
}
