/*
 * Draws a horizontal dashed line across the full width of its canvas, with the stroke and dash
 * sizes scaled by screen density. The preview function shows it inside the app theme in light and
 * dark mode, at the default width and at 320dp.
 */
package com.lanrezo.online.presentation.home.views.article

import android.content.res.Configuration
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.tooling.preview.Preview
import com.lanrezo.online.ui.theme.AppTheme
import com.lanrezo.online.ui.theme.dmBrandPrimaryColor

/**
 * The density defaults to the current LocalDensity, so callers pass it only to override pixel
 * scaling. For example, a density of 2.0 gives a 4px stroke.
 */
@Composable
fun DottedLineComposable(
    modifier: Modifier = Modifier,
    density: Float = LocalDensity.current.density,
    color: Color
) {
    Canvas(
        modifier = modifier
            .fillMaxWidth()
    ) {
        // The line lies on y = 0 and the stroke is centred on it. The dash intervals are on for
        // density and off for 2 × density, starting at phase 0, so a density of 3 gives 3px dashes
        // with 6px gaps.
        drawLine(
            color = color,
            start = Offset(0f, 0f),
            end = Offset(size.width, 0f),
            strokeWidth = 2 * density,
            pathEffect = PathEffect.dashPathEffect(
                floatArrayOf(
                    density,
                    2 * density
                ), 0f
            )
        )
    }
}

/**
 * The four previews cover light and dark mode, each at the default width and at 320dp. Only the
 * dark-theme previews show a background.
 */
@Preview(
    group = "Light theme",
    name = "DottedLineComposable",
    locale = "en",
    fontScale = 1.0f,
)
@Preview(
    group = "Light theme",
    name = "DottedLineComposable",
    locale = "en",
    fontScale = 1.0f,
    widthDp = 320
)
@Preview(
    group = "Dark theme",
    name = "DottedLineComposable",
    locale = "en",
    fontScale = 1.0f,
    showBackground = true,
    uiMode = Configuration.UI_MODE_NIGHT_YES
)
@Preview(
    group = "Dark theme",
    name = "DottedLineComposable",
    locale = "en",
    fontScale = 1.0f,
    showBackground = true,
    uiMode = Configuration.UI_MODE_NIGHT_YES,
    widthDp = 320
)
@Composable
fun PreviewDottedLineComposable() {
    // AppTheme must wrap the call so that MaterialTheme.colors resolves dmBrandPrimaryColor from
    // the app's palette rather than the default palette.
    AppTheme {
        DottedLineComposable(
            color = MaterialTheme.colors.dmBrandPrimaryColor
        )
    }
}
