/*
 * Renders a podcasts module on the home feed. When the module has episodes, it stacks an optional
 * meta tag, a caption whose action opens the channel screen, and a row of episode cards. Whether
 * the tag is shown decides the caption's padding, so the top spacing moves between the tag row and
 * the caption. The episode cards get their playback state from a player view model, which by
 * default comes from viewModel(). ModuleMetaTag draws the small coloured label and has its own
 * preview.
 */
package com.lanrezo.online.presentation.podcast.home

import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import coil.compose.rememberAsyncImagePainter
import com.lanrezo.online.R
import com.lanrezo.online.presentation.gallerycompose.interFontFamily
import com.lanrezo.online.presentation.home.SingleChannelComposeActivity
import com.lanrezo.online.presentation.home.composables.ChannelModuleCaption
import com.lanrezo.online.presentation.home.pojo.CollectionStyle
import com.lanrezo.online.presentation.home.pojo.PodcastsModule
import com.lanrezo.online.presentation.podcast.player.PodcastPlayerViewModel
import com.lanrezo.online.presentation.podcast.podcasthub.PodcastEpisodeCardSize
import com.lanrezo.online.presentation.podcast.podcasthub.PodcastEpisodes

@Composable
fun PodcastsModuleComposable(podcastsModule: PodcastsModule, model: PodcastPlayerViewModel = viewModel()) {

    val items = podcastsModule.items
    val episodes = items.episodes
    val tag = items.tag

    // With no episodes, nothing is drawn at all, not even the tag or the caption.
    if(episodes.isNotEmpty()) {
        // This is a var because a tag changes it. Without a tag, the caption carries the 16dp top
        // inset. With a tag, the tag row takes that 16dp and the caption gets none, so the gap
        // above the module stays 16dp in both cases.
        var modulePadding = PaddingValues(start = 16.dp, top = 16.dp, end = 16.dp)
        Column(modifier = Modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            if (tag.isNotEmpty()) {
                modulePadding = PaddingValues(start = 16.dp, end = 16.dp) //set tag padding
                Row(
                    modifier = Modifier
                        .padding(start = 16.dp, top = 16.dp, end = 16.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    ModuleMetaTag(items.tag, colorResource(R.color.TextNeutralWhite_light), colorResource(R.color.showbiz_red))
                }
            }

            // LocalActivity can be null, for example when there is no hosting activity. The safe
            // call below then turns the caption click into a no-op.
            val context = LocalActivity.current
            ChannelModuleCaption(
                Modifier.padding(modulePadding),
                items.title,
                items.iconURL,
                items.buttonText
            ) {
                // Opens the channel screen for this module's channel and title, with podcast
                // collection styling and "home" as the source argument.
                context?.startActivity(
                    SingleChannelComposeActivity.createIntent(
                        context, items.channel, items.title, "",
                        "home", 0, CollectionStyle.podcast
                    )
                )
            }

            Row(
                Modifier, horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top
            ) {
                // This is the same list that was checked as non-empty above, shown as home-feed
                // sized cards with "channel" as the finding method.
                PodcastEpisodes(episodes = items.episodes, podcastEpisodeSize = PodcastEpisodeCardSize.PodcastHomeFeedCard, findingMethod = "channel", podcastPlayerUiState = model.uiState)
            }
        }
    }
}

@Composable
fun ModuleMetaTag(text: String, textColor: Color, backgroundColor: Color) {

    // The background comes before the padding, so the rounded coloured box includes the 6/2/6/3dp
    // inset around the text.
    Row(
        Modifier
            .background(backgroundColor, RoundedCornerShape(2.dp))
            .padding(start = 6.dp, top = 2.dp, end = 6.dp, bottom = 3.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.Top
    ) {
        Text(
            text = text,
            color = textColor,
            fontFamily = interFontFamily,
            fontSize = 11.sp,
            fontWeight = FontWeight.W600,
            lineHeight = 13.sp
        )
    }

}

@Preview(showBackground = false)
@Composable
private fun MetaTagPreview() {
    // The preview uses plain colours instead of the colour resources that the module passes in.
    ModuleMetaTag("NEW FEATURE", Color.White, Color.Red)
}
