package com.lanrezo.online.presentation.podcast.podcasthub

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.lanrezo.online.R
import kotlinx.coroutines.delay


/**
 * Emits two sibling boxes into the caller's layout; they stack as a stepped shadow only when the
 * caller places them vertically.
 */
@Composable
fun PodcastDropShadow() {
    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
        Box(
            modifier = Modifier
                .fillMaxWidth(0.8f)
                .height(4.dp)
                .clip(RoundedCornerShape(topStart = 6.dp, topEnd = 6.dp))
                .background(Color(0x33000000))
        )
    }

    // Wider and darker than the band above (0x66 against 0x33 alpha).
    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
        Box(
            modifier = Modifier
                .fillMaxWidth(0.9f)
                .height(4.dp)
                .clip(RoundedCornerShape(topStart = 6.dp, topEnd = 6.dp))
                .background(Color(0x66000000))
        )
    }
}

@Composable
fun AnimatedMediaPlayingDrawable(isPlaying: Boolean) {
    val drawables = listOf(
        R.drawable.media_playing_anim_1,
        R.drawable.media_playing_anim_2,
        R.drawable.media_playing_anim_3,
        R.drawable.media_playing_anim_4,
        R.drawable.media_playing_anim_5,
        R.drawable.media_playing_anim_6,
        R.drawable.media_playing_anim_7
    )

    var drawableIndex by remember { mutableIntStateOf(0) }

    // Cycle through the frames every 230 ms while playing
    LaunchedEffect(isPlaying) {
        // The loop runs only while playing; when playback stops, the index is not reset and the
        // last frame shown stays on screen. A change of isPlaying cancels this loop at its delay
        // and starts a fresh one.
        while (isPlaying) {
            for (i in drawables.indices) {
                drawableIndex = i
                // One pass over the seven frames takes 7 × 230 = 1610 ms before starting again at
                // frame 0.
                delay(230)
            }
        }
    }
    Box(modifier = Modifier, contentAlignment = Alignment.Center) {
        // The 600 ms fade-out outlasts the 230 ms frame interval, so up to three outgoing frames
        // can still be fading under the new one.
        AnimatedContent(
            targetState = drawableIndex,
            transitionSpec = {
                fadeIn(
                    animationSpec = tween(100, 0, FastOutLinearInEasing),
                    initialAlpha = 0f
                ) togetherWith fadeOut(
                    animationSpec = tween(600, 0, FastOutSlowInEasing),
                    targetAlpha = 0f
                )
            }
        ) { targetState ->
            Image(
                painter = painterResource(drawables[targetState]),
                contentDescription = null,
                modifier = Modifier.wrapContentSize()
            )
        }
    }
}
