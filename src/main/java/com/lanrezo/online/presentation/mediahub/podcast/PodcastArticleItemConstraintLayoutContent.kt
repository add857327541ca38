/*
 * Lays out one podcast card inside a ConstraintLayout, picking the background by whether a cover
 * drawable has loaded and stacking a translucent overlay, the 96dp cover, the title and a play
 * button on top. The button's icon, label and colors come from comparing the player's current
 * media item with this episode, then from the watched and continue-listening id lists. Composing
 * also calls play or pause on the shared MediaController in some states, so a recomposition can
 * change playback. Constraint objects are remembered against the grid dimension and refs.
 */
package com.lanrezo.online.presentation.mediahub.podcast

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
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.media3.session.MediaController
import coil.compose.rememberAsyncImagePainter
import com.lanrezo.online.R
import com.lanrezo.online.presentation.gallerycompose.interFontFamily
import com.lanrezo.online.presentation.mediahub.player.MediaPlayerViewModel
import com.lanrezo.online.presentation.mediahub.player.MediaUiState
import com.lanrezo.online.presentation.mediahub.player.PodcastImageUiState
import com.lanrezo.online.presentation.utils.getAttrColor
import com.lanrezo.online.repository.api.pojo.article.content.MediaEpisodeContent
import com.lanrezo.online.ui.theme.FigmaColorsLight

/**
 * The ConstraintLayout content of the podcast article item: a blurred cover background, a dark
 * overlay, the square cover, the title beside it and the play button below the title.
 */
@Composable
fun ConstraintLayoutScope.PodcastArticleItemConstraintLayoutContent(
    podcastData: MediaEpisodeContent,
    watchedMediaState: State<List<String>>,
    continueListningState: State<List<String>>,
    playerViewModel: MediaPlayerViewModel,
    tappedArticlePodcastPlay: MutableState<Boolean>,
    podcastArticleViewModelState: State<PodcastImageUiState>,
    playerViewState: State<MediaUiState>,
    controllerManager: MutableState<MediaController?>
) {
        // Five refs are destructured in order; reordering them swaps which element each
        // constraint applies to.
        val (thumbnailRef, backgroundRef, overlayRef, titleRef, playButtonRef) = createRefs()
        // Reading the state value here makes this composable recompose when the loaded drawable
        // changes.
        val podcastImageState = podcastArticleViewModelState.value
        // With no drawable yet, a 30% black rounded box stands in for the blurred background.
        if (podcastImageState.podcastDrawable == null) {
            Box(
                modifier = Modifier.constrainAs(backgroundRef, FillParentConstraintsA)
                    .fillMaxSize()
                    .background(
                        color = Color.Black.copy(alpha = 0.3f),
                        shape = RoundedCornerShape(10.dp)
                    )
            )

        } else {
            // The non-null drawable must be a BitmapDrawable; its bitmap feeds the blurred
            // background.
            val bitmap = (podcastImageState.podcastDrawable as BitmapDrawable).bitmap
            BlurImage(
                Modifier.constrainAs(backgroundRef, FillParentConstraintsB)
                    .fillMaxSize()
                    .clip(RoundedCornerShape(10.dp)),
                bitmap
            )

        }
        // The overlay is drawn after the background, so it darkens whichever background branch
        // ran.
        Box(
            modifier = Modifier.constrainAs(overlayRef, FillParentConstraintsC)
                .fillMaxSize()
                .clip(RoundedCornerShape(10.dp))
                .background(color = FigmaColorsLight.effectTranslucentDarkModerate)
        )
        // The grid dimension serves both as image padding and as the key for the remembered
        // constraint objects below.
        val baseGrid = dimensionResource(id = R.dimen.grid_3)


        val mediaItem = playerViewState.value.mediaItem
        // True when the player's loaded item is this episode, whether or not it is playing; with
        // no loaded item the left side is null, so this is false for any non-null episode id.
        val isPlaying = mediaItem?.mediaId == podcastData.episodeShowIdString

        // The current episode keeps the player going; when this episode is loaded but not playing,
        // and no start from this item is pending, it is paused.
        val (imageResId, desSpeakText, border) = if (playerViewState.value.isPlaying && isPlaying) {
            controllerManager.value?.play()
            // The triple holds the icon, the label and the ButtonColors, which are later passed as
            // the button's colors under the name border.
            Triple(
                R.drawable.ic_pause_vector,
                stringResource(R.string.podcast_pause),
                ButtonColors(
                    containerColor = Color.Black.copy(alpha = 0.3f),
                    contentColor = colorResource(id = R.color.BackgroundNeutralLightest_light),
                    disabledContainerColor = Color.Transparent,
                    disabledContentColor = Color.Transparent
                )
            )
        } else {
            // Precedence when not playing this episode: error (when this episode is loaded), then
            // watched, then continue listening, then listen now.
            val (iconResId, text) = if (playerViewState.value.hasError && isPlaying) {
                // Retry shows only when this episode is the loaded one, so an error on another
                // episode leaves this card untouched.
                R.drawable.retry to stringResource(R.string.media_failed)
            } else if (watchedMediaState.value.contains(podcastData.episodeShowIdString)) {
                // Watched is checked before continue listening, so an id present in both lists
                // shows restart.
                R.drawable.ic_restart_alt to stringResource(R.string.podcast_restart)
            } else if (continueListningState.value
                    .contains(podcastData.episodeShowIdString)
            ) {
                R.drawable.ic_play_vector to stringResource(R.string.video_resume)
            } else {
                R.drawable.ic_play_vector to stringResource(R.string.podcast_listen_now)
            }
            if (isPlaying && !tappedArticlePodcastPlay.value) controllerManager.value?.pause()
            // Outside the pause state the container and icon colors come from theme attributes
            // instead of fixed colors.
            Triple(
                iconResId,
                text,
                ButtonColors(
                    containerColor = getAttrColor(R.attr.colorBackgroundNeutralLightest),
                    contentColor = getAttrColor(R.attr.colorIconNeutralDarker),
                    disabledContainerColor = Color.Transparent,
                    disabledContentColor = Color.Transparent
                )
            )
        }
        // Keyed on the grid size, the same constraint object is reused across recompositions until
        // that dimension changes.
        val thumbnailConstrain = remember(baseGrid) { ImageConstraints(baseGrid) }
        // A missing cover gives an empty URL to the painter; the image is clipped to the same 10dp
        // corners as the card.
        Image(
            painter = rememberAsyncImagePainter(
                podcastData.cover?.url ?: ""
            ),
            contentDescription = "",
            modifier = Modifier.constrainAs(thumbnailRef, thumbnailConstrain)
                .size(96.dp)
                .clip(RoundedCornerShape(10.dp))
        )
        val titleConstrain = remember(thumbnailRef, baseGrid) {
            TextBesideImageConstraints(
                squareImg = thumbnailRef,
                imagePaddings = baseGrid
            )
        }
        // A missing title renders as empty text; long titles stop at four lines with an ellipsis.
        Text(
            text = podcastData.title ?: "",
            modifier = Modifier.constrainAs(titleRef, titleConstrain)
                .padding(start = 4.dp, end = 2.dp),
            color = colorResource(id = R.color.TextNeutralWhite_light),
            fontSize = 13.sp,
            fontWeight = FontWeight.W600,
            fontFamily = interFontFamily,
            lineHeight = 15.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 4
        )
        // The play button sits below the title; all three keys rebuild the constraint object.
        val playButtonConstrain = remember(thumbnailRef, baseGrid, titleRef) {
            // The button's constraints depend on the title ref, so the title must be constrained
            // in the same layout for the button to sit below it.
            EpisodeTextConstraints(
                squareImg = thumbnailRef,
                imagePaddings = baseGrid,
                episode = titleRef
            )
        }
        // Keyed on isPlaying so the click sees whether this episode is the loaded one at the latest
        // composition.
        val onClick: () -> Unit = remember(isPlaying, playerViewModel, tappedArticlePodcastPlay) {
            TogglePodcastPlayOnClick(isPlaying, playerViewModel, tappedArticlePodcastPlay)
        }
        // Content padding is the grid_2 size horizontally and zero vertically, on top of the
        // modifier's horizontal padding.
        Button(
            onClick = onClick,
            modifier = Modifier.constrainAs(playButtonRef, playButtonConstrain)
                .padding(horizontal = dimensionResource(id = R.dimen.grid_2)),
            colors = border,
            contentPadding = PaddingValues(dimensionResource(id = R.dimen.grid_2), 0.dp)
        ) {
            // PodcastButtonContent returns a function value that is invoked with the button's
            // content scope to draw the icon and label.
            PodcastButtonContent(
                buttonImage = imageResId,
                buttonText = desSpeakText
            ).invoke(this)
        }
}
