/*
 * Draws the small label and icon pieces used on article cards: a row of label composables, a chat
 * icon that cycles through frames, a pulsing dot, and title text with an inline tag icon.
 * TextWithInlineTagIcon uses SubcomposeLayout so the tag composable is measured first. That
 * measured size becomes the inline placeholder size, and the same composable is then drawn inside
 * the text. The description extension turns a label list into a plain string. The private previews
 * render these pieces inside AppTheme.
 */
package com.lanrezo.online.presentation.channel.composableitems.articlecards.carditems

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import com.lanrezo.online.R
import com.lanrezo.online.ui.theme.AppTheme
import kotlinx.coroutines.delay

@Composable
fun ChannelListLabel(
    listOfLabelComposables: List<LabelComposable>
) {
    // IntrinsicSize.Max sizes the row to its tallest label's intrinsic height. The 3dp clip rounds
    // the outer corners of the whole group, not of each label.
    Row(
        modifier = Modifier
            .height(IntrinsicSize.Max)
            .clip(RoundedCornerShape(3.dp)),
        Arrangement.Start,
        Alignment.CenterVertically
    ) {
        // Labels are presented in list order. An empty list yields an empty row.
        listOfLabelComposables.forEach { labelComposable ->
            labelComposable.Present()
        }
    }
}

@Composable
fun AnimatedChatIcon() {
    val defaultImages = listOf(
        R.drawable.comment_filled_0,
        R.drawable.comment_filled_1,
        R.drawable.comment_filled_2,
        R.drawable.comment_filled_3
    )

    // remember keeps the frame index across recompositions. Because it is state, each write makes
    // AnimatedContent switch frames.
    val currentIndex = remember { mutableIntStateOf(0) }

    // The Unit key starts this loop once, when the icon enters composition. Leaving composition
    // cancels it at the next delay, so the endless loop does not outlive the icon.
    LaunchedEffect(Unit) {
        while (true) {
            // Four frames at 300 ms each make one 1200 ms cycle, after which the index wraps back
            // to 0.
            for (i in defaultImages.indices) {
                currentIndex.intValue = i
                delay(300)
            }
        }
    }

    Box(contentAlignment = Alignment.Center) {
        // The new frame fades in over 100 ms while the old one fades out over 600 ms. Since frames
        // change every 300 ms, an outgoing frame is still fading when the next change starts.
        AnimatedContent(targetState = currentIndex.intValue,
            transitionSpec = {
                fadeIn(
                    animationSpec = tween(100, easing = FastOutLinearInEasing),
                    initialAlpha = 0f
                ) togetherWith fadeOut(
                    animationSpec = tween(600, easing = FastOutSlowInEasing), targetAlpha = 0f
                )
            }
        ) { target ->
            Image(
                painter = painterResource(id = defaultImages[target]),
                contentDescription = stringResource(id = R.string.comments_button)
            )
        }
    }
}

@Composable
fun PulsatingDot(color: Color, size: Dp = 6.dp) {
    val infiniteTransition = rememberInfiniteTransition(label = "pulsating")
    // The value runs from 0.4 to 1 in 1000 ms and then back in reverse, so one full pulse takes
    // 2000 ms. It is applied as alpha, not as a size.
    val scale by infiniteTransition.animateFloat(
        initialValue = 0.4f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(1000),
            repeatMode = RepeatMode.Reverse
        ),
        label = "scale"
    )

    Box(contentAlignment = Alignment.Center) {
        Box(
            modifier = Modifier
                .size(size)
                .alpha(scale)
                .background(color, CircleShape)
        )
    }
}

@Composable
fun TextWithInlineTagIcon(
    text: String,
    tags: @Composable() (() -> Unit),
    modifier: Modifier = Modifier,
    properties: TagTextProperties? = null,
    tagDescription: String,
) {
    val density = LocalDensity.current
    val inlineContentKey = "tagPlaceholder"

    SubcomposeLayout(modifier = modifier.testTag("article_title")) { constraints ->
        val iconPlaceable = subcompose(InlineContentLayoutSlot.Icon) { tags() }.first().measure(constraints)
        // Placeholder takes TextUnit, so pixels go through dp to sp. For example, 24 px at density
        // 2 gives 12 dp, which is 12 sp at font scale 1.
        val width = with(density) {
            iconPlaceable.width.toDp().toSp()
        }
        val height = with(density) {
            iconPlaceable.height.toDp().toSp()
        }

        // The icon is placed at each marker: "A[icon]B" gives "A", icon, "B", and text without the
        // marker still gets one leading icon.
        val parts = text.split("[icon]")


        val annotatedString = buildAnnotatedString {
            parts.forEachIndexed { index, part ->
                if (index > 0 || parts.size == 1) {
                    // The bracketed description is the alternate text that stands in the string
                    // for each icon.
                    appendInlineContent(inlineContentKey, "[$tagDescription]")
                }
                append(part)
            }
        }

        // One key serves every marker, so each placeholder shows the same tags composable at the
        // size measured above. That composable is therefore composed twice: once for measuring and
        // once inside the text.
        val inlineContent = mapOf(
            inlineContentKey to InlineTextContent(
                placeholder = Placeholder(
                    width = width,
                    height = height,
                    placeholderVerticalAlign = PlaceholderVerticalAlign.TextCenter
                ),
                children = {
                    tags()
                }
            )
        )
        // With null properties every style falls back to a default: unspecified color, size and
        // line height, clipped overflow, unlimited lines and at least one line.
        val placeable = subcompose(InlineContentLayoutSlot.Text) {
            Text(
                text = annotatedString,
                color = properties?.color ?: Color.Unspecified,
                fontSize = properties?.fontSize ?: TextUnit.Unspecified,
                fontWeight = properties?.fontWeight,
                fontFamily = properties?.fontFamily,
                textAlign = properties?.textAlign,
                lineHeight = properties?.lineHeight ?: TextUnit.Unspecified,
                overflow = properties?.overflow ?: TextOverflow.Clip,
                maxLines = properties?.maxLines ?: Int.MAX_VALUE,
                minLines = properties?.minLines ?: 1,
                inlineContent = inlineContent
            )
        }.first().measure(constraints)

        // Only the text is placed. The icon measured in the first slot serves purely to size the
        // placeholder and is never placed itself.
        layout(placeable.width, placeable.height) {
            placeable.placeRelative(0, 0)
        }
    }
}

/**
 * A Mail Plus tag maps to "M+", a ChannelListTag maps to its tag string, and any other label maps
 * to an empty string. The parts are joined with no separator, so a Mail Plus tag followed by a tag
 * "Sport" gives "M+Sport". An empty list gives "".
 */
fun List<LabelComposable>.description(): String = buildList {
    this@description.forEach { labelComposable ->
        val description = when (labelComposable) {
            is ChannelListMailPlusTag -> "M+"
            is ChannelListTag -> labelComposable.tagContent.tag
            else -> ""
        }
        add(description)
    }
}.joinToString ("")

@Composable
@PreviewAnnotations2
private fun TextWithInlineTagIconPreview() {
    AppTheme {
        // The title has no marker, so the single part still gets one leading placeholder.
        TextWithInlineTagIcon(text = "From the Daily Mail", tags = {}, tagDescription = "")
    }
}

@Composable
@PreviewAnnotations2
private fun LabelListPreview() {
    AppTheme {
        // An empty label list, showing the bare clipped row.
        ChannelListLabel(listOfLabelComposables = listOf())
    }
}

@Composable
@PreviewAnnotations2
private fun LabelListDotPreview() {
    AppTheme {
        // A row holding only the dot label.
        ChannelListLabel(listOf(ChannelListDot))
    }
}

@Composable
@PreviewAnnotations2
private fun LabelListMailPlusPreview() {
    AppTheme {
        // A row holding only a default Mail Plus tag.
        ChannelListLabel(listOf(ChannelListMailPlusTag()))
    }
}
