/*
 * Shows a splash-ad overlay with a horizontally centered title pill and a circular countdown in
 * the top-end corner, and calls skip when the countdown ends. A remembered target starts at 1, and
 * a one-time effect sets it to 0. animateFloatAsState then moves the shown value linearly to 0
 * over delay milliseconds. That value drives both the ring and the seconds label, and the
 * animation's finish listener calls skip.
 */
package com.lanrezo.online.presentation.splash

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import com.lanrezo.online.R
import com.lanrezo.online.presentation.gallerycompose.interFontFamily
import com.lanrezo.online.ui.theme.AppTheme
import kotlin.math.roundToInt

/**
 * delay is taken as milliseconds because it goes straight into tween's durationMillis, and color
 * is a packed ARGB Int turned into a Compose Color for the title, ring and digits.
 */
@Composable
fun SplashAdSkipTimer(delay: Int, color: Int, skip: () -> Unit) {
    AppTheme {
        ConstraintLayout(
            modifier = Modifier
                .fillMaxWidth()
                .windowInsetsPadding(WindowInsets.safeDrawing)
                .padding(horizontal = 16.dp),
        ) {
            val (titleRef, timerRef) = createRefs()
            // Remembered so that recompositions caused by the animating value keep the target at 0
            // instead of resetting it to 1.
            val progress = remember { mutableFloatStateOf(1f) }
            // Counts down from 1 to 0 over the given delay, then skips
            val animatedProgress by animateFloatAsState(
                targetValue = progress.floatValue,
                animationSpec = tween(durationMillis = delay, easing = LinearEasing),
                finishedListener = { skip() }
            )
            // Keyed on Unit, so it runs once on first composition; moving the target from 1 to 0
            // is what starts the animation, and without it the finish listener and skip would
            // never fire.
            LaunchedEffect(Unit) {
                progress.floatValue = 0f
            }

            Text(
                text = stringResource(R.string.splash_ad_title).uppercase(),
                modifier = Modifier
                    .constrainAs(titleRef) {
                        // Linking both start and end to the parent centers the title horizontally.
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    }
                    .background(Color.Black.copy(0.7f), RoundedCornerShape(40.dp))
                    .padding(horizontal = 20.dp, vertical = 10.dp),
                color = Color(color),
                fontSize = 14.sp,
                fontWeight = FontWeight.W600,
                fontFamily = interFontFamily
            )

            Box(
                modifier = Modifier
                    .constrainAs(timerRef) {
                        // Pins the timer to the top-end corner, inside the safe-drawing insets and
                        // the 16dp side padding.
                        end.linkTo(parent.end)
                        top.linkTo(parent.top)
                    }
                    .background(Color.Black.copy(0.7f), CircleShape),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator(
                    progress = animatedProgress,
                    color = Color(color),
                    strokeWidth = 2.dp
                )
                // Turns the remaining fraction into whole seconds: with delay 5000 and
                // animatedProgress 0.45, 0.45 × 5000 / 1000 = 2.25 rounds to 2, so the label reads
                // 5 at the start and 0 at the end.
                Text(
                    text = ((animatedProgress * delay) / 1000).roundToInt().toString(),
                    color = Color(color),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.W600,
                    fontFamily = interFontFamily
                )
            }
        }
    }
}
