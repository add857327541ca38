/*
 * Lays out the text block of a hub story header: an optional verb icon and label, a headline, and
 * a play button. StoryInfoColumn is a centered, bottom-stacked phone layout, and
 * StoryInfoColumnTablet is a left-aligned tablet layout that also shows preview text. Both read
 * the headline, the media flag and the duration by checking the concrete type of the
 * ChannelItemInterface, so any type not matched gets an empty headline and a non-media button. The
 * private Headline picks a plain Text or an inline-tag layout depending on whether tags are
 * present. No state is held, and the button click goes straight to the caller's callback.
 */
package com.lanrezo.online.presentation.hubs.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.lanrezo.online.presentation.channel.composableitems.articlecards.carditems.LabelComposable
import com.lanrezo.online.presentation.channel.composableitems.articlecards.carditems.ChannelListLabel
import com.lanrezo.online.presentation.channel.composableitems.articlecards.carditems.TagTextProperties
import com.lanrezo.online.presentation.channel.composableitems.articlecards.carditems.TextWithInlineTagIcon
import com.lanrezo.online.presentation.channel.composableitems.articlecards.carditems.description
import com.lanrezo.online.presentation.gallerycompose.interFontFamily
import com.lanrezo.online.presentation.gallerycompose.loraFontFamily
import com.lanrezo.online.presentation.home.adapters.bindable.interfaces.ChannelItemInterface
import com.lanrezo.online.presentation.home.pojo.ChannelItemData
import com.lanrezo.online.presentation.home.pojo.HubMediaEpisodeItem
import com.lanrezo.online.presentation.video.data.VideoChannelData
import com.lanrezo.online.ui.theme.FigmaColorsDark
import com.lanrezo.online.ui.theme.FigmaColorsLight

/**
 * Phone layout: fillMaxSize together with Arrangement.Bottom pushes the verb row, headline and
 * button toward the lower edge of the header, centered horizontally.
 */
@Composable
fun StoryInfoColumn(
    cii: ChannelItemInterface,
    buttonClicked: () -> Unit // Callback to notify parent of button click
) {
    // Define the column that contains the verb row, a headline and a play button.

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(
                start = 16.dp,
                top = 10.dp,
                end = 16.dp,
                bottom = 16.dp
            ),
        verticalArrangement = Arrangement.Bottom,
        horizontalAlignment = Alignment.CenterHorizontally,
    )
    {

        // Verb Row
        Row(
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            val hubVerbType = cii.toHubVerbType()
            // When toHubVerbType returns null, the Row stays empty and only the 8dp spacer below
            // it keeps its place. The verb text is also used as the icon's content description.
            hubVerbType?.let { type ->
                Icon(
                    painter = type.verbPainter(),
                    contentDescription = type.verbText(),
                    tint = FigmaColorsLight.iconNeutralWhite
                )
                Spacer(Modifier.width(8.dp))
                Text(
                    text = type.verbText(),
                    color = FigmaColorsLight.textNeutralLightest
                )
            }
        }

        // This spacer is drawn even when there is no verb, so the headline always starts 8dp below
        // the Row.
        Spacer(Modifier.height(8.dp))

        // Headline - map item type to headline
        val headlineText = when (cii) {
            is ChannelItemData -> cii.channelHeadline ?: cii.previewText ?: ""
            is VideoChannelData -> cii.headline ?: ""
            is HubMediaEpisodeItem -> cii.episode?.title ?: ""
            else -> ""
        }

        // For ChannelItemData the headline falls back from channelHeadline to previewText and then
        // to "". For example, a null channelHeadline with previewText "Rates rise" shows "Rates
        // rise". Unmatched types always get "".
        Headline(
            headline = headlineText,
            align = TextAlign.Center,
            tags = cii.toHubHeadlineTags()
        )

        Spacer(modifier = Modifier.height(8.dp))

        // PlayStoryButton - map item type to button properties
        val (isVideo, durationSec) = when (cii) {
            is ChannelItemData -> false to null
            is VideoChannelData -> true to cii.duration?.toDouble()
            is HubMediaEpisodeItem -> true to cii.episode?.duration
            else -> false to null
        }

        // VideoChannelData's duration is converted to Double, while the episode duration of
        // HubMediaEpisodeItem is passed as it is. Either can be null when the source value is
        // missing. ChannelItemData is always shown as non-media with no length.
        ArticlePlayButton(
            isMedia = isVideo,
            mediaLength = durationSec,
            onClick = buttonClicked,
            contentColour = FigmaColorsLight.textNeutralLightest,
            containerColour = FigmaColorsLight.textHomeBlueBase,
            horizontalPadding = 48.dp
        )
    }
}

/**
 * Tablet layout: the Column is centered inside a Box with 24dp padding, but its children are
 * start-aligned and separated by 16dp gaps instead of 8dp.
 */
@Composable
fun StoryInfoColumnTablet(
    cii: ChannelItemInterface,
    buttonClicked: () -> Unit
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(24.dp),
        contentAlignment = Alignment.Center
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Verb Row
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Same null handling as the phone layout: with no verb type the Row renders
                // nothing, but the 16dp spacer still follows it.
                val hubVerbType = cii.toHubVerbType()
                hubVerbType?.let { type ->
                    Icon(
                        painter = type.verbPainter(),
                        contentDescription = type.verbText(),
                        tint = FigmaColorsLight.iconNeutralWhite
                    )
                    Spacer(Modifier.width(8.dp))
                    Text(
                        text = type.verbText(),
                        color = FigmaColorsLight.textNeutralLightest
                    )
                }
            }

            Spacer(Modifier.height(16.dp))

            // Headline
            val headlineText = when (cii) {
                is ChannelItemData -> cii.channelHeadline ?: cii.previewText ?: ""
                is VideoChannelData -> cii.headline ?: ""
                is HubMediaEpisodeItem -> cii.episode?.title ?: ""
                else -> ""
            }
            // The tags are computed once here and passed to Headline, which uses them both to
            // choose a layout and to build the label content.
            val headLineTags = cii.toHubHeadlineTags()

            Headline(
                headline = headlineText,
                align = TextAlign.Start,
                tags = headLineTags,
            )

            Spacer(Modifier.height(16.dp))

            // Preview Text
            val previewText = when (cii) {
                is ChannelItemData -> cii.previewText ?: ""
                else -> ""
            }
            // previewText is never null at this point, so this check only skips empty text. Only
            // ChannelItemData can supply a non-empty value.
            if (!previewText.isNullOrEmpty()) {
                Text(
                    text = previewText,
                    color = FigmaColorsDark.textNeutralDarker,
                    fontSize = 13.sp,
                    fontFamily = interFontFamily,
                    textAlign = TextAlign.Start,
                    lineHeight = 18.sp
                )
            }

            // This spacer is kept even when no preview text is drawn, so the gap between the
            // headline and the button becomes 16 + 16 = 32dp in that case.
            Spacer(Modifier.height(16.dp))

            // PlayStoryButton - map item type to button properties
            val (isVideo, durationSec) = when (cii) {
                is ChannelItemData -> false to null
                is VideoChannelData -> true to cii.duration?.toDouble()
                is HubMediaEpisodeItem -> true to cii.episode?.duration
                else -> false to null
            }

            ArticlePlayButton(
                isMedia = isVideo,
                mediaLength = durationSec,
                onClick = buttonClicked,
                contentColour = FigmaColorsLight.textNeutralLightest,
                containerColour = FigmaColorsLight.textHomeBlueBase,
                horizontalPadding = 48.dp
            )
        }
    }
}

/**
 * Draws the title in one of two styles. With tags, it is bold, 22sp, in the dark-theme colour with
 * 28sp line height. Without tags, it is SemiBold, 22sp, in the light-theme colour with 26sp line
 * height.
 */
@Composable
private fun Headline(
    headline: String,
    align: TextAlign,
    tags: List<LabelComposable>
) {
    // Article title with highlights
    val titleWithPadding = if (tags.isNotEmpty() && headline.isNotBlank()) {
        " $headline"
    } else {
        // A leading space is added only when tags exist and the headline is not blank. For
        // example, "Breaking" with tags becomes " Breaking", while a blank headline is passed
        // unchanged rather than becoming a single space.
        headline
    }
    if (tags.isNotEmpty()) {
        // The Row is centered horizontally even on tablet. The requested alignment still reaches
        // the text through textAlign in TagTextProperties.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top
        ) {
            // The labels are rendered by ChannelListLabel from the same list. tags.description()
            // is passed separately as tagDescription, alongside the title text.
            TextWithInlineTagIcon(
                text = titleWithPadding,
                tags = {
                    ChannelListLabel(
                        listOfLabelComposables = tags
                    )
                },
                properties = TagTextProperties(
                    fontFamily = loraFontFamily,
                    fontSize = 22.sp,
                    color = FigmaColorsDark.textNeutralDarker,
                    textAlign = align,
                    fontWeight = FontWeight.Bold,
                    lineHeight = 28.sp
                ),
                tagDescription = tags.description()
            )
        }
    } else {
        // Without tags, the original headline is used without the added space, and it fills the
        // width so that textAlign can position it.
        Text(
            text = headline,
            modifier = Modifier.fillMaxWidth(),
            style = TextStyle(
                color = FigmaColorsLight.textNeutralLightest,
                fontSize = 22.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = loraFontFamily,
                textAlign = align,
                lineHeight = 26.sp
            )
        )
    }
}
