/*
 * Draws a podcast episode card inside a ConstraintLayout scope. It stacks a full-size background,
 * a half-transparent black overlay, a 96dp cover, the title and a play or pause button. The image
 * state decides the background: a translucent rounded box when no drawable is present, otherwise a
 * blurred copy of the loaded bitmap. The player state decides the button by checking whether the
 * player's current media item is this episode and whether it is playing. Each state is read
 * through `.value` during composition, so a change in either one recomposes the card.
 */
package com.lanrezo.online.presentation.podcast

import android.graphics.drawable.BitmapDrawable
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension
import coil.compose.rememberAsyncImagePainter
import com.lanrezo.online.R
import com.lanrezo.online.presentation.gallerycompose.interFontFamily
import com.lanrezo.online.presentation.podcast.player.PodcastImageUiState
import com.lanrezo.online.presentation.podcast.player.PodcastUiState
import com.lanrezo.online.presentation.podcast.player.PodcastPlayerViewModel
import com.lanrezo.online.presentation.utils.getAttrColor
import com.lanrezo.online.repository.api.pojo.article.content.PodcastEpisodeContent

/**
 * The ConstraintLayout content of the podcast article item: the blurred cover background, a dark
 * overlay, the cover, the title beside it and the play button below the title.
 */
@Composable
internal fun ConstraintLayoutScope.ArticleItemPodcastConstraintLayoutContent(
    podcastData: PodcastEpisodeContent,
    podcastViewModel: PodcastPlayerViewModel,
    tappedArticlePodcastPlay: MutableState<Boolean>,
    podcastArticleViewModelState: State<PodcastImageUiState>,
    podcastViewState: State<PodcastUiState>
) {
    // Five references, one for each child laid out below; both background branches use the same
    // background reference, so only one background is ever placed.
    val (coverImageRef, imageBackgroundRefController, imageOverlayRef, titleRef, playButtonRef) = createRefs()

    val podcastImageViewModel = podcastArticleViewModelState.value

    // A null drawable covers every case where no image is held yet: a load still running, a failed
    // load (which stores null), or no load at all.
    if (podcastImageViewModel.podcastDrawable == null) {
        Box(
            modifier = Modifier
                .constrainAs(imageBackgroundRefController) {
                    width = Dimension.fillToConstraints
                    height = Dimension.fillToConstraints
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                }
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.3f), RoundedCornerShape(10.dp))
        )
    } else {
        // The cast requires a `BitmapDrawable`; the view model asks Coil for a software bitmap
        // with `allowHardware(false)`, so its pixels can be read.
        val image = (podcastImageViewModel.podcastDrawable as BitmapDrawable).bitmap
        BlurImage(
            modifier = Modifier
                .constrainAs(imageBackgroundRefController) {
                    width = Dimension.fillToConstraints
                    height = Dimension.fillToConstraints
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                }
                .fillMaxSize()
                .clip(RoundedCornerShape(10.dp)),
            bitmap = image,
        )
    }

    // Declared after the background, so it draws on top of it and darkens it; the cover, title and
    // button are declared later and draw above both.
    Box(
        modifier = Modifier
            .constrainAs(imageOverlayRef) {
                width = Dimension.fillToConstraints
                height = Dimension.fillToConstraints
                start.linkTo(parent.start)
                end.linkTo(parent.end)
                top.linkTo(parent.top)
                bottom.linkTo(parent.bottom)
            }
            .background(color = Color.Black.copy(alpha = 0.5f))
    )

    // Used below both as a normal margin and as the margin applied when the anchor is gone.
    val gridSpacer3 = dimensionResource(R.dimen.grid_3)

    val mediaItem = podcastViewState.value.mediaItem


    // True only when the player's current media id equals this episode's show id string; a
    // different episode in the player makes this false.
    val idCheck = mediaItem?.mediaId == podcastData.episodeShowIdString
    val isPlaying = podcastViewState.value.isPlaying
    val playPauseValue: String
    val textButtonValue: String
    val icon: Int
    val colors: ButtonColors
    // Both conditions are needed. For example, `isPlaying` true with another episode loaded gives
    // false here, so the card shows the play icon and the listen prompt.
    if (isPlaying && idCheck) {
        playPauseValue = stringResource(R.string.podcast_pause)
        textButtonValue = playPauseValue
        icon = R.drawable.ic_pause_vector
        colors = ButtonColors(
            containerColor = Color.Black.copy(alpha = 0.3f),
            contentColor = colorResource(R.color.BackgroundNeutralLightest_light),
            disabledContainerColor = Color.Transparent,
            disabledContentColor = Color.Transparent,
        )

    } else {
        // A null `showTitle` is formatted as an empty string instead of failing.
        playPauseValue = stringResource(R.string.podcast_listen_to, podcastData.showTitle ?: "")
        textButtonValue = playPauseValue
        icon = R.drawable.ic_play_vector
        colors = ButtonColors(
            containerColor = getAttrColor(R.attr.colorBackgroundNeutralLightest),
            contentColor = getAttrColor(R.attr.colorIconNeutralDarker),
            disabledContainerColor = Color.Transparent,
            disabledContentColor = Color.Transparent,
        )
    }
    Image(
        modifier = Modifier
            .constrainAs(coverImageRef) {
                // The fixed 96dp is set both in the constraint and in the `size` modifier, so the
                // two agree.
                width = Dimension.value(96.dp)
                height = Dimension.value(96.dp)
                // The second argument is the margin; the third is the gone margin, used if the
                // anchor is gone.
                start.linkTo(parent.start, gridSpacer3, gridSpacer3)
                top.linkTo(parent.top, gridSpacer3, gridSpacer3)
            }
            .size(96.dp)
            .clip(RoundedCornerShape(10.dp)),
        contentDescription = "",
        painter = rememberAsyncImagePainter(
            podcastData.cover?.url ?: ""
        ),
    )

    Text(
        modifier = Modifier
            .constrainAs(titleRef) {
                // The width fills the space between the cover's end and the parent's end, minus
                // both margins, so long titles wrap instead of overlapping the cover.
                width = Dimension.fillToConstraints
                start.linkTo(coverImageRef.end, gridSpacer3)
                end.linkTo(parent.end, gridSpacer3, gridSpacer3)
                // The title is centred on the parent, so the button, tied to the title's bottom,
                // always sits below the card's vertical middle.
                centerVerticallyTo(parent)
            }
            .padding(
                start = 4.dp,
                end = 2.dp
            ),
        text = podcastData.title ?: "",
        color = colorResource(id = R.color.TextNeutralWhite_light),
        fontSize = 13.sp,
        fontWeight = FontWeight.W600,
        fontFamily = interFontFamily
    )

    Button(
        modifier = Modifier
            .constrainAs(playButtonRef) {
                // Only start and top are constrained, so the button keeps its content width and
                // does not stretch.
                start.linkTo(coverImageRef.end, gridSpacer3)
                top.linkTo(titleRef.bottom)
            }
            .padding(horizontal = dimensionResource(R.dimen.grid_2))
        ,
        onClick = {

            if (idCheck) {
                // `idCheck` is captured at composition, so a tap toggles the player only when this
                // episode is already its current item.
                podcastViewModel.playPause()
            } else {
                // Only sets the flag; this content does not start playback itself.
                tappedArticlePodcastPlay.value = true
            }
        },
        contentPadding = PaddingValues(
            start = gridSpacer3,
            top = 0.dp,
        ),
        colors = colors,

        ) {
        // The button label also serves as the icon's content description.
        Icon(
            painterResource(
                id = icon
            ),
            textButtonValue,
            modifier = Modifier
                .padding(horizontal = dimensionResource(R.dimen.grid_1))
        )

        Text(
            textButtonValue,
            fontFamily = interFontFamily,
            fontWeight = FontWeight.W600,
            fontSize = 12.sp
        )
    }
}
