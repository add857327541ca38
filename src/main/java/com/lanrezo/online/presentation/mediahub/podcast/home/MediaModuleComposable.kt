/*
 * Renders one home-feed media module, and only when it has episodes: an optional coloured tag
 * badge, a caption whose link opens the channel screen, then a row of episode cards. The module's
 * items supply every piece of content. A MediaPlayerViewModel supplies the player state handed to
 * the episode cards. ModuleMetaTag draws the badge and is previewed on its own.
 */
package com.lanrezo.online.presentation.mediahub.podcast.home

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
import com.lanrezo.online.R
import com.lanrezo.online.presentation.gallerycompose.interFontFamily
import com.lanrezo.online.presentation.home.SingleChannelComposeActivity
import com.lanrezo.online.presentation.home.composables.ChannelModuleCaption
import com.lanrezo.online.presentation.home.pojo.CollectionStyle
import com.lanrezo.online.presentation.home.pojo.MediaItemsModule
import com.lanrezo.online.presentation.mediahub.player.MediaPlayerViewModel
import com.lanrezo.online.presentation.mediahub.podcast.podcasthub.MediaEpisodes
import com.lanrezo.online.presentation.mediahub.podcast.podcasthub.PodcastEpisodeCardSize

/**
 * When no model is passed, viewModel() returns the instance held by the current
 * ViewModelStoreOwner, so the cards share player state with other users of that owner.
 */
@Composable
fun MediaModuleComposable(
    module: MediaItemsModule,
    model: MediaPlayerViewModel = viewModel(),
) {
    val items = module.items
    val episodes = items.episodes
    val tag = items.tag
    // An empty episode list hides the whole module, even when a tag or title is present.
    if (episodes.isNotEmpty()) {
        // Declared as var because the tag branch below may replace it during composition; with no
        // tag the caption keeps its own 16dp top inset.
        var titleCaptionPadding = PaddingValues(16.dp, 16.dp, 16.dp, 0.dp)
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            if(tag.isNotEmpty()){
                // The tag row carries the top padding, so the caption below drops its own
                titleCaptionPadding = PaddingValues(16.dp, 0.dp, 16.dp, 0.dp)
                // Positional arguments after the named start fill top, end and bottom, giving 16dp
                // above the badge and none below it.
                Row(
                    Modifier.padding(start = 16.dp, 16.dp, 16.dp, 0.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    ModuleMetaTag(items.tag, colorResource(R.color.TextNeutralWhite_light), colorResource(R.color.showbiz_red))
                }
            }
            // The activity can be null, for example in previews; the safe call below then makes
            // the link click do nothing.
            val activity = LocalActivity.current
            ChannelModuleCaption(
                modifier = Modifier.padding(titleCaptionPadding ),
                title = items.title,
                iconUrl = items.iconURL,
                linkText = items.buttonText,
            ) {
                // Opens the channel screen for this module's channel and feed title, with the
                // podcast collection style.
                activity?.startActivity(
                    SingleChannelComposeActivity.createIntent(
                        activity,
                        items.channel,
                        items.feedTitle,
                        "",
                        "home",
                        style = CollectionStyle.podcast
                    )
                )
            }
            Row(
                Modifier.then(Modifier),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Episodes are drawn at the home-feed card size and receive the view model's
                // uiState directly.
                MediaEpisodes(items.episodes, PodcastEpisodeCardSize.PodcastHomeFeedCard, "channel", model.uiState)
            }
        }
    }
}

/**
 * Draws text as a small badge with 2dp rounded corners; the padding is 2dp above and 3dp below the
 * text.
 */
@Composable
fun ModuleMetaTag(
    text: String,
    textColor: Color,
    backgroundColor: Color,
) {
    val horizontalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterHorizontally)
    Row(
        modifier = Modifier
            .background(backgroundColor,RoundedCornerShape(2.dp))
            .padding(start = 6.dp,top = 2.dp,end = 6.dp,bottom = 3.dp),
        horizontalArrangement = horizontalArrangement,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            text = text,
            color = textColor,
            fontSize = 11.sp,
            fontWeight = FontWeight.W600,
            fontFamily = interFontFamily,
            lineHeight = 13.sp,
        )
    }
}

/**
 * Shows the badge alone with fixed white-on-red colours, independent of theme resources.
 */
@Composable
@Preview(showBackground = true)
private fun MetaTagPreview(){
    ModuleMetaTag(text = "NEW FEATURE", textColor = Color.White, backgroundColor = Color.Red)
}
