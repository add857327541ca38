/*
 * Renders game entries for a channel as Compose cards: a large carousel card, a regular card, a
 * shared bordered container, an icon/title/button block and a pill-shaped play button. Theme
 * colors arrive as strings on GameContent and pass through tryToColorInt, falling back to white
 * when parsing fails. Each card wraps its content in BorderedBackground, which overlays paywall
 * and badge tags and, on click, hands the caller a GameScreenData whose referring source records
 * the one-based list position. Carousel cards share one MutableIntState so every description is
 * laid out with the largest line count seen. Each image slot shows its painter only for a Success
 * state with a non-null painter, and a shimmer otherwise.
 */
package com.lanrezo.online.presentation.games.gamesui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.lanrezo.online.R
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.presentation.application.tracking.data.ReferringSource
import com.lanrezo.online.presentation.channel.composableitems.articlecards.carditems.ChannelListLabel
import com.lanrezo.online.presentation.channel.composableitems.articlecards.carditems.ChannelListMailPlusTag
import com.lanrezo.online.presentation.channel.composableitems.articlecards.carditems.ChannelListTag
import com.lanrezo.online.presentation.channel.composableitems.articlecards.carditems.LabelComposable
import com.lanrezo.online.presentation.gallerycompose.interFontFamily
import com.lanrezo.online.presentation.gallerycompose.literataFontFamily
import com.lanrezo.online.presentation.home.pojo.GameAccess
import com.lanrezo.online.presentation.home.pojo.GameContent
import com.lanrezo.online.presentation.home.pojo.GameTheme
import com.lanrezo.online.presentation.home.pojo.SectionTypes
import com.lanrezo.online.presentation.home.pojo.current
import com.lanrezo.online.presentation.mediahub.video.videohub.VideoImageLoadingState
import com.lanrezo.online.presentation.views.ShimmerEffect
import com.lanrezo.online.repository.api.pojo.article.TagContent
import com.lanrezo.online.ui.theme.LocalFigmaColors

import timber.log.Timber

/**
 * Large card for a carousel section. The section type is passed in, so the click's referring
 * module is whatever type.type says. minMaxLineCount must be the same state object for every card
 * in the carousel, or the descriptions will not line up.
 */
@Composable
fun GameCarouselItemCard(
    gameItem: GameContent,
    primaryImage: VideoImageLoadingState,
    secondaryImage: VideoImageLoadingState,
    minMaxLineCount: MutableIntState,
    type: SectionTypes,
    index: Int,
    onClick: (GameScreenData) -> Unit
) {
    // Size comes from the isTablet boolean resource here, while GameRegularCard takes the flag as
    // a parameter.
    val gameCardSize: GameCardSize =
        if (LocalResources.current.getBoolean(R.bool.isTablet)) {
            GameCardSize.Large.Tablet
        } else {
            GameCardSize.Large.Phone
        }
    val gameTheme = gameItem.gameTheme
    // Border and background colors that parseColor rejects become white through tryToColorInt. The
    // click position is index + 1, so the first card (index 0) reports position 1.
    BorderedBackground(
        modifier = Modifier.width(gameCardSize.width),
        gameCardSize = gameCardSize,
        borderColor = Color(gameTheme?.gameBorder?.current.orEmpty().tryToColorInt()),
        backgroundColor = Color(gameTheme?.gameBackground?.current.orEmpty().tryToColorInt()),
        badge = gameItem.badge,
        isPaywall = gameItem.access == GameAccess.paywall,
        onClick = {
            val data = GameScreenData(
                id = gameItem.id,
                provider = gameItem.provider,
                url = gameItem.url,
                shareUrl = gameItem.shareUrl,
                title = gameItem.title,
                access = gameItem.access,
                referringSource = ReferringSource.channel.copy(
                    module = type.type,
                    moduleClickListPosition = index + 1,
                ),
            )
            onClick(data)
        }
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(24.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // Fixed 242dp square. In preview/inspection mode a blue box stands in for the image,
            // so previews render without a loaded painter.
            Box(modifier = Modifier.size(242.dp), contentAlignment = Alignment.Center) {
                when (primaryImage) {
                    is VideoImageLoadingState.Success -> {
                        if (LocalInspectionMode.current) {
                            Box(modifier = Modifier
                                .fillMaxSize()
                                .background(Color.Blue))
                        } else {
                            primaryImage.painter?.let {
                                Image(
                                    painter = it,
                                    contentDescription = null,
                                    modifier = Modifier.fillMaxSize(),
                                    contentScale = ContentScale.FillBounds
                                )
                            } ?: ShimmerEffect(modifier = Modifier.fillMaxSize())
                        }
                    }

                    else -> ShimmerEffect(modifier = Modifier.fillMaxSize())
                }
            }
            // Passes the shared line-count state down, where it is read and may be raised during
            // composition.
            GameDescription(
                gameItem.title,
                gameTheme,
                secondaryImage,
                gameItem.description,
                minMaxLineCount
            )
            PlayButton(gameItem.ctaLabel)
        }
    }
}

/**
 * Title row with a 32dp icon, then a description whose height is pinned by the shared line count.
 */
@Composable
private fun GameDescription(
    title: String,
    gameTheme: GameTheme?,
    secondaryImage: VideoImageLoadingState,
    description: String,
    minMaxLineCount: MutableIntState
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(
            space = 24.dp,
            alignment = Alignment.Top
        ),
        horizontalAlignment = Alignment.Start
    ) {
        Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Box(
                    modifier = Modifier
                        .height(32.dp)
                        .width(32.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // A Success state can still carry a null painter, and that case falls back to
                    // the shimmer just like Loading or Error.
                    when (secondaryImage) {
                        is VideoImageLoadingState.Success -> {
                            secondaryImage.painter?.let {
                                Image(
                                    painter = it,
                                    contentDescription = null,
                                    modifier = Modifier.fillMaxSize()
                                )
                            } ?: ShimmerEffect(modifier = Modifier.fillMaxSize())
                        }

                        else -> ShimmerEffect(modifier = Modifier.fillMaxSize())
                    }
                }
                Text(
                    modifier = Modifier,
                    text = title,
                    color = Color(gameTheme?.gameTitle?.current.orEmpty().tryToColorInt()),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.ExtraBold,
                    fontFamily = literataFontFamily,
                    textAlign = TextAlign.Center,
                )
            }
            // BoxWithConstraints supplies the real width constraints, so the measurer wraps the
            // text exactly as the Text below will. Its style must stay in sync with that Text, or
            // the measured count will not match what is drawn.
            BoxWithConstraints {
                val textMeasurer = rememberTextMeasurer()
                val measuredText = textMeasurer.measure(
                    description,
                    style = TextStyle(
                        color = LocalFigmaColors.current.textNeutralDark,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = interFontFamily,
                        lineHeight = 20.sp,
                    ),
                    constraints = constraints,
                )
                // Keep the largest line count seen so every description gets the same height
                val lineCount = measuredText.lineCount
                // The value only ever grows. Writing it during composition makes cards that
                // already read it recompose. Example: three cards measuring 2, 3 and 2 lines leave
                // the state at 3, and all three then render three lines.
                if (lineCount > minMaxLineCount.intValue) {
                    minMaxLineCount.intValue = lineCount
                }
                // minLines and maxLines are equal, so every card reserves the same height. Shorter
                // descriptions are padded with empty lines.
                Text(
                    modifier = Modifier,
                    text = description,
                    color = LocalFigmaColors.current.textNeutralDark,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = interFontFamily,
                    lineHeight = 20.sp,
                    maxLines = minMaxLineCount.intValue,
                    minLines = minMaxLineCount.intValue,
                )
            }
        }
    }
}


/**
 * Small card for the Regular section. The referring module is always SectionTypes.Regular.type,
 * whatever section actually hosts the card.
 */
@Composable
fun GameRegularCard(
    gameItem: GameContent,
    primaryImage: VideoImageLoadingState,
    isTablet: Boolean,
    index: Int,
    onClick: (GameScreenData) -> Unit
) {
    val size = if (isTablet) {
        GameCardSize.Small.Tablet
    } else {
        GameCardSize.Small.Phone
    }
    val gameTheme = gameItem.gameTheme
    // No width modifier is passed, so the width comes from the parent and the content. The click
    // mapping matches the carousel card apart from the fixed module.
    BorderedBackground(
        gameCardSize = size,
        borderColor = Color(gameTheme?.gameBorder?.current.orEmpty().tryToColorInt()),
        backgroundColor = Color(gameTheme?.gameBackground?.current.orEmpty().tryToColorInt()),
        badge = gameItem.badge,
        isPaywall = gameItem.access == GameAccess.paywall,
        onClick = {
            val data = GameScreenData(
                id = gameItem.id,
                provider = gameItem.provider,
                url = gameItem.url,
                shareUrl = gameItem.shareUrl,
                title = gameItem.title,
                access = gameItem.access,
                referringSource = ReferringSource.channel.copy(
                    module = SectionTypes.Regular.type,
                    moduleClickListPosition = index + 1
                )
            )
            onClick(data)
        }
    ) {
        GameRegularCardContent(size, primaryImage, gameItem, isTablet, gameTheme)
    }
}

/**
 * Clickable rounded container for every game card. Content is drawn first and the tag strip
 * second, so the tags sit on top of the content at the top-start corner.
 */
@Composable
fun BorderedBackground(
    modifier: Modifier = Modifier,
    gameCardSize: GameCardSize,
    borderColor: Color,
    backgroundColor: Color,
    badge: String?,
    isPaywall: Boolean = false,
    onClick: () -> Unit,
    content: @Composable () -> Unit
) {
    // Modifier order matters. clickable comes before padding, so the whole bordered area including
    // the padding responds to taps. Background and border share one corner radius so the fill does
    // not poke past the outline.
    Box(
        modifier = modifier
            .clickable(onClick = onClick)
            .background(backgroundColor, shape = RoundedCornerShape(gameCardSize.roundedCornerSize))
            .border(1.dp, borderColor, shape = RoundedCornerShape(gameCardSize.roundedCornerSize))
            .padding(gameCardSize.padding)
    ) {
        // Repeats the background with the same shape behind the content, so the content area keeps
        // the card's color and rounding inside the padding.
        Box(
            modifier = Modifier
                .background(backgroundColor, shape = RoundedCornerShape(gameCardSize.roundedCornerSize))
        ) {
            content()
        }
        Box(
            modifier = Modifier
                // Shift the tags up and left so they overlap the card's corner
                .layout { measurable, constraints ->
                    val placeable = measurable.measure(constraints)
                    // Reports the child's unshifted size, so the offset moves only the drawing and
                    // does not grow the parent. The offset is 10 pixels, not dp. placeRelative
                    // mirrors it in right-to-left layouts.
                    layout(placeable.width, placeable.height) {
                        placeable.placeRelative(-10, -10)
                    }
                }
                .clip(RoundedCornerShape(4.dp))
        ) {
            // Tag order is fixed: the paywall tag first, then the badge. With no paywall and an
            // empty badge, an empty list is passed on.
            val items: MutableList<LabelComposable> = mutableListOf()
            if (isPaywall) {
                items.add(ChannelListMailPlusTag())
            }
            if (!badge.isNullOrEmpty()) {
                // Colors go to TagContent as ARGB hex strings without a leading '#'. Opaque black,
                // for example, becomes "ff000000".
                val bgColor = Integer.toHexString(LocalFigmaColors.current.backgroundNeutralDark.toArgb())
                val textColor = Integer.toHexString(LocalFigmaColors.current.textNeutralLightest.toArgb())
                val tagContent = TagContent(
                    false,
                    null,
                    badge,
                    fontSize = 14,
                    textColor,
                    bgColor,
                    fontWeight = 700,
                )
                items.add(ChannelListTag(tagContent))
            }
            ChannelListLabel(items)
        }
    }
}

/**
 * Icon, two-line title and play button on a tinted panel. With isLarge the panel has the card's
 * width and is 168dp tall; otherwise it fills the available width and is 144dp tall. The
 * description line appears only for the two Medium sizes.
 */
@Composable
fun IconTitleAndButton(
    gameCardSize: GameCardSize,
    primaryImage: VideoImageLoadingState,
    titleText: String,
    buttonText: String,
    isLarge: Boolean,
    gameTheme: GameTheme?,
    description: String = ""
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        val boxModifier = if (isLarge) {
            Modifier
                .width(gameCardSize.width)
                .height(168.dp)
        } else Modifier
            .fillMaxWidth()
            .height(144.dp)
        // Collects the theme repository's dark-mode flow through the resolver singleton, so a
        // theme change recomposes this block.
        val isDarkMode by DependencyResolverImpl.instance.themeRepository.isDarkMode()
            .collectAsState()
        // The tint is the border color at 20% alpha. In dark mode it is composited over white into
        // an opaque color. Example: pure red becomes about (255, 204, 204).
        val backgroundColor = if (isDarkMode) {
            Color(gameTheme?.gameBorder?.current.orEmpty().tryToColorInt()).copy(alpha = 0.2f)
                .compositeOver(Color.White)
        } else {
            Color(gameTheme?.gameBorder?.current.orEmpty().tryToColorInt()).copy(alpha = 0.2f)
        }
        Box(
            modifier = boxModifier
                .background(
                    backgroundColor,
                    shape = RoundedCornerShape(4.dp)
                )
                .padding(gameCardSize.padding),
            contentAlignment = Alignment.Center
        ) {
            Column(
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The icon is 72dp when large and 56dp otherwise, with the same Success/painter
                // fallback as the other image slots.
                Box(
                    modifier = Modifier.size(if (isLarge) 72.dp else 56.dp),
                    contentAlignment = Alignment.Center
                ) {
                    when (primaryImage) {
                        is VideoImageLoadingState.Success -> {
                            primaryImage.painter?.let {
                                Image(
                                    painter = it,
                                    contentDescription = null,
                                    modifier = Modifier.fillMaxSize()
                                )
                            } ?: ShimmerEffect(modifier = Modifier.fillMaxSize())
                        }

                        else -> ShimmerEffect(modifier = Modifier.fillMaxSize())
                    }
                }
                Spacer(modifier = Modifier.height(16.dp))
                // The title takes the full row width through weight(1f) and is capped at two
                // lines. Its color reads the theme's light variant whatever the dark-mode state
                // is.
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier.height(IntrinsicSize.Max)
                ) {
                    Text(
                        modifier = Modifier.weight(1f),
                        text = titleText,
                        color = Color(gameTheme?.gameTitle?.light.orEmpty().tryToColorInt()),
                        fontSize = 18.sp,
                        fontWeight = FontWeight.ExtraBold,
                        fontFamily = literataFontFamily,
                        textAlign = TextAlign.Center,
                        lineHeight = 24.sp,
                        maxLines = 2,
                    )
                }
            }
        }
        // The default description is an empty string, but minLines = 2 still reserves two lines on
        // Medium cards.
        if (gameCardSize == GameCardSize.Medium.Phone || gameCardSize == GameCardSize.Medium.Tablet) {
            Text(
                modifier = Modifier,
                text = description,
                color = LocalFigmaColors.current.textNeutralDark,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = interFontFamily,
                textAlign = TextAlign.Center,
                lineHeight = 21.sp,
                maxLines = 2,
                minLines = 2,
            )
        }
        PlayButton(buttonText)
    }
}

/**
 * Pill-shaped label. The 999dp corner radius exceeds half of any realistic height, so the ends are
 * fully rounded.
 */
@Composable
fun PlayButton(buttonText: String) {
    Box(
        modifier = Modifier
            .background(
                LocalFigmaColors.current.backgroundNeutralDarker,
                shape = RoundedCornerShape(999.dp)
            )
            .padding(
                top = 12.dp,
                bottom = 12.dp,
                end = 24.dp,
                start = 24.dp,
            ),
        contentAlignment = Alignment.TopStart
    ) {
        val color = LocalFigmaColors.current.textNeutralLightest
        Text(
            text = buttonText,
            color = color,
            fontSize = 15.sp,
            fontWeight = FontWeight.SemiBold,
            fontFamily = interFontFamily
        )
    }
}

/**
 * Uses Android's parseColor, which accepts forms such as "#RRGGBB", "#AARRGGBB" and some color
 * names. "#1A2B3C", for example, yields 0xFF1A2B3C. Any exception is logged as a warning and the
 * default is returned instead; the default is opaque white.
 */
fun String.tryToColorInt(defaultColour: Int = Color.White.toArgb()): Int {
    return try {
        android.graphics.Color.parseColor(this)
    } catch (e: Exception) {
        Timber.w(e)
        defaultColour
    }
}

/**
 * Both images are Success(null), so in inspection mode the main slot shows the blue box and the
 * icon shows a shimmer. The line count starts at 1 and is raised by measurement.
 */
@Preview
@Composable
private fun GameCarouselItemPreview() {
    GameCarouselItemCard(
        gameItem = GameContent(
            primaryImageUrl = "",
            url = "",
            shareUrl = "",
            id = "",
            provider = "",
            secondaryImageUrl = "",
            title = "",
            ctaLabel = "",
            description = "A Free game",
            badge = "Master Quiz",
            gameTheme = null,
            access = GameAccess.free
        ),
        primaryImage = VideoImageLoadingState.Success(null),
        secondaryImage = VideoImageLoadingState.Success(null),
        minMaxLineCount = mutableIntStateOf(1),
        type = SectionTypes.Regular,
        index = 0,
        onClick = {})
}

/**
 * Phone-layout preview for a free game with a badge and a null painter.
 */
@Preview
@Composable
private fun GameSecondaryItemCardPreview() {
    GameSecondaryItemCard(
        gameItem = GameContent(
            primaryImageUrl = "",
            url = "",
            shareUrl = "",
            id = "",
            provider = "",
            secondaryImageUrl = "",
            title = "",
            ctaLabel = "New",
            description = "A Free game",
            badge = "Master Quiz",
            gameTheme = null,
            access = GameAccess.free
        ),
        isTablet = false,
        primaryImage = VideoImageLoadingState.Success(null),
        index = 0,
        onClick = {}
    )
}

/**
 * Regular card on phone. The null painter shows a shimmer, and the badge appears as an overlaid
 * tag.
 */
@Preview
@Composable
private fun GameTileCardPreview() {
    GameRegularCard(
        gameItem = GameContent(
            primaryImageUrl = "",
            url = "",
            shareUrl = "",
            id = "",
            provider = "",
            secondaryImageUrl = "",
            title = "",
            ctaLabel = "",
            description = "A Free game",
            badge = "Master Quiz",
            gameTheme = null,
            access = GameAccess.free
        ),
        primaryImage = VideoImageLoadingState.Success(null),
        isTablet = false,
        index = 0,
        onClick = {}
    )
}
