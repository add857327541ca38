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
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.remember
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.node.Ref
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.media3.session.MediaController
import coil.compose.rememberAsyncImagePainter
import com.lanrezo.online.R
import com.lanrezo.online.presentation.gallerycompose.interFontFamily
import com.lanrezo.online.presentation.mediahub.player.MediaPlayerViewModel
import com.lanrezo.online.presentation.mediahub.player.PodcastImageUiState
import com.lanrezo.online.presentation.utils.getAttrColor
import com.lanrezo.online.repository.api.pojo.article.content.MediaEpisodeContent
import com.lanrezo.online.ui.theme.FigmaColorsLight
import kotlinx.coroutines.channels.Channel

/**
 * Hand-written form of the ConstraintLayout content lambda: invoke receives the composer and
 * change bits directly, so all state it touches is passed in through the constructor.
 */
class PodcastArticleItemConstraintLayoutContent(
    val content: MutableState<Unit>,
    val compositionSource: Ref<CompositionSource>,
    val scope: ConstraintLayoutScope,
    val channel: Channel<Unit>,
    val start: MutableState<Any>,
    val end: MutableState<Any>,
    val podcastData: MediaEpisodeContent,
    val watchedMediaState: State<List<String>>,
    val continueListningState: State<List<String>>,
    val playerViewModel: MediaPlayerViewModel,
    val tappedArticlePodcastPlay: MutableState<Boolean>,
    val podcastArticleViewModelState: State<PodcastImageUiState>,
    val playerViewState: State<PlayerViewState>,
    val controllerManager: MutableState<MediaController?>
) : Function2<Composer, Int, Unit> {

    // Composable layout body, run with the composer handed to invoke.
    private val body: @Composable () -> Unit = { Content() }

    override fun invoke(composer: Composer, changed: Int) {
        sourceInformation(
            composer,
            "C381@17480L14,383@17562L681,383@17551L692:ConstraintLayout.kt#fysre8"
        )
        // Runs the body unless the low two change bits equal 2 and the composer is skipping; then
        // the previous output is kept as is.
        if ((changed and 3) != 2 || !composer.skipping) {

            if (isTraceInProgress()) {
                traceEventStart(
                    -74958949,
                    changed,
                    -1,
                    "androidx.constraintlayout.compose.ConstraintLayout.<anonymous> (ConstraintLayout.kt:371)"
                )
            }


            // Writes the shared content state on every run of the body.
            content.value = Unit

            // Only the first run moves the source from Unknown to Content; any other value already
            // set is left untouched.
            if (compositionSource.value === CompositionSource.Unknown) {
                compositionSource.value = CompositionSource.Content
            }
            // Must come before the body so Content() starts from a cleared scope when it calls
            // createRefs.
            scope.reset()

            // A composable lambda is invoked here as a (Composer, Int) function; passing 0 gives
            // it no change information, so it does not skip on its own bits.
            @Suppress("UNCHECKED_CAST")
            (body as (Composer, Int) -> Unit).invoke(composer, 0)

            if (isTraceInProgress()) {
                traceEventEnd()
            }


        } else {
            // Keeps the group's previous layout without re-running Content().
            composer.skipToGroupEnd()
        }
    }

    @Composable
    private fun Content() {
        // Five refs are destructured in order; reordering componentN calls swaps which element
        // each constraint applies to.
        val refs: ConstraintLayoutScope.ConstrainedLayoutReferences =
            scope.createRefs()
        val thumbnailRef: ConstrainedLayoutReference =
            refs.component1()
        val backgroundRef: ConstrainedLayoutReference =
            refs.component2()
        val overlayRef: ConstrainedLayoutReference =
            refs.component3()
        val titleRef: ConstrainedLayoutReference =
            refs.component4()
        val playButtonRef: ConstrainedLayoutReference =
            refs.component5()
        val podcastImageState = podcastArticleViewModelState.value
        // With no drawable a translucent black rounded box fills the background; otherwise the
        // blurred bitmap does.
        if (podcastImageState.podcastDrawable == null) {
            val backgroundConstrain = remember { PodcastArticleItemBackgroundConstrain() }
            Box(
                modifier = with(scope) {
                    Modifier.constrainAs(backgroundRef, backgroundConstrain)
                }
                    .fillMaxSize()
                    .background(
                        color = Color.Black.copy(alpha = 0.3f),
                        shape = RoundedCornerShape(10.dp)
                    )
            )

        } else {
            // The drawable must be a BitmapDrawable; any other Drawable type makes this cast
            // throw.
            val bitmap = (podcastImageState.podcastDrawable as BitmapDrawable).bitmap
            val clipConstrain = remember { PodcastArticleItemClipConstrain() }
            BlurImage(
                with(scope) {
                    Modifier.constrainAs(backgroundRef, clipConstrain)
                }
                    .fillMaxSize()
                    .clip(RoundedCornerShape(10.dp)),
                bitmap
            )

        }
        val overlayConstrain = remember { PodcastArticleItemOverlayConstrain() }
        Box(
            modifier = with(scope) {
                Modifier.constrainAs(overlayRef, overlayConstrain)
            }
                .fillMaxSize()
                .clip(RoundedCornerShape(10.dp))
                .background(color = FigmaColorsLight.effectTranslucentDarkModerate)
        )
        // Shared spacing unit; the constraint objects below are remembered against it and rebuilt
        // when it changes.
        val baseGrid = dimensionResource(id = R.dimen.grid_3)


        val mediaItem = playerViewState.value.mediaItem
        // Compares the player's current item id with this episode's id.
        val isPlaying = mediaItem?.mediaId == podcastData.episodeShowIdString

        // The current episode keeps the player going; any other state pauses it.
        val (imageResId, desSpeakText, border) = if (playerViewState.value.isPlaying && isPlaying) {
            controllerManager.value?.play()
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
            // Precedence when not playing this episode: error, then watched, then continue
            // listening, then listen now.
            val (iconResId, text) = if (playerViewState.value.hasError) {
                R.drawable.retry to stringResource(R.string.media_failed)
            } else if (watchedMediaState.value.contains(podcastData.episodeShowIdString)) {
                R.drawable.ic_restart_alt to stringResource(R.string.podcast_restart)
            } else if (continueListningState.value
                    .contains(podcastData.episodeShowIdString)
            ) {
                R.drawable.ic_play_vector to stringResource(R.string.video_resume)
            } else {
                R.drawable.ic_play_vector to stringResource(R.string.podcast_listen_now)
            }
            controllerManager.value?.pause()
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
        val thumbnailConstrain = remember(baseGrid) { PodcastArticleItemTitleConstrain(baseGrid) }
        // A missing cover becomes an empty URL for the painter.
        Image(
            painter = rememberAsyncImagePainter(
                podcastData.cover?.url ?: ""
            ),
            contentDescription = "",
            modifier = with(scope) {
                Modifier.constrainAs(thumbnailRef, thumbnailConstrain)
            }
                .size(96.dp)
                .clip(RoundedCornerShape(10.dp))
        )
        // Depends on thumbnailRef, so the constraint is rebuilt when the ref or grid changes.
        val titleConstrain = remember(thumbnailRef, baseGrid) {
            PodcastArticleItemLinkConstrain(
                thumbnail = thumbnailRef,
                grid = baseGrid
            )
        }
        Text(
            text = podcastData.title ?: "",
            modifier = with(scope) {
                Modifier.constrainAs(titleRef, titleConstrain)
            }
                .padding(start = 4.dp, end = 2.dp),
            color = colorResource(id = R.color.TextNeutralWhite_light),
            fontSize = 13.sp,
            fontWeight = FontWeight.W600,
            fontFamily = interFontFamily,
            lineHeight = 15.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 4
        )
        // The title ref is passed in as playButtonRef; all three keys rebuild the constraint
        // object.
        val playButtonConstrain = remember(thumbnailRef, baseGrid, titleRef) {
            PodcastArticleItemPlayButtonConstrain(
                thumbnail = thumbnailRef,
                grid = baseGrid,
                playButtonRef = titleRef
            )
        }
        // Keyed on isPlaying so the click records the value from the latest composition, then
        // hands this episode's id to the view model.
        val onClick: () -> Unit = remember(isPlaying, playerViewModel, tappedArticlePodcastPlay) {
            {
                tappedArticlePodcastPlay.value = isPlaying
                playerViewModel.setPodcastArticle(mediaContentIdPodcast = podcastData.episodeShowIdString)
            }
        }
        Button(
            onClick = onClick,
            modifier = with(scope) {
                Modifier.constrainAs(playButtonRef, playButtonConstrain)
            }
                .padding(horizontal = dimensionResource(id = R.dimen.grid_2)),
            colors = border,
            contentPadding = PaddingValues(dimensionResource(id = R.dimen.grid_2), 0.dp)
        ) {
            PodcastArticleButtonContent(
                imageResId = imageResId,
                desSpeakText = desSpeakText
            )
        }
        // Runs after every successful composition; the effect object is reused until scope or
        // channel changes.
        SideEffect(
            remember(scope, channel) {
                PodcastArticleSideEffect(
                    scope = scope,
                    start = start,
                    end = end,
                    channel = channel
                )
            }
        )
    }

}
