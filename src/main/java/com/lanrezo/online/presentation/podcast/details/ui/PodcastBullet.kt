/*
 * Draws a filled circular dot, 3 dp across, in the color the caller passes.
 */
package com.lanrezo.online.presentation.podcast.details.ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun PodcastBullet(
    modifier: Modifier = Modifier,
    color: Color,
){
    // With only a color, drawCircle centers the circle and uses half the shorter side as its
    // radius, so the dot fills the whole 3 dp box.
    Canvas(
        modifier = modifier
            .size(3.dp)
            .clip(CircleShape),
        onDraw = {
            drawCircle(color)
        }
    )
}
