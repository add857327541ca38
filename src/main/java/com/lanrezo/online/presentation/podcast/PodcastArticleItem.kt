/*
 * Renders a podcast episode card inside an article. The card has a header row with a mic icon and
 * title, then a constrained card layered as background, scrim, cover thumbnail, episode title and
 * play/pause button. ArticleItemPodcast owns a boolean flag that the card's button sets; while the
 * flag is true it shows PlayPodcast, whose close callback clears it. The background cover is
 * loaded once through PodcastArticleViewModel and read back from its imageOnlyUiState, while the
 * button's play or pause look follows PodcastPlayerViewModel's uiState. BlurImage blurs the
 * background with the Compose blur modifier on Android 12 and later, and with a bitmap conversion
 * on older versions.
 */
package com.lanrezo.online.presentation.podcast

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import com.lanrezo.online.R
import com.lanrezo.online.presentation.gallerycompose.interFontFamily
import com.lanrezo.online.presentation.podcast.player.PodcastPlayerViewModel
import com.lanrezo.online.presentation.podcast.player.PlayPodcast
import com.lanrezo.online.presentation.utils.getAttrColor
import com.lanrezo.online.repository.api.pojo.article.content.PodcastEpisodeContent

/**
 * Entry point for one podcast episode embedded in an article, given the article id (nullable) and
 * the episode content.
 */
@Composable
fun ArticleItemPodcast(
    id: Long?,
    podcastData: PodcastEpisodeContent,
    podcastArticleViewModel:PodcastArticleViewModel = viewModel()
){
    // Remembered so it survives recomposition; it is handed to the card so the button can open the
    // player, and reset here when the player closes.
    val openDialog = remember { mutableStateOf(false) }
    val context = LocalContext.current
    // Keyed on Unit, so the cover load starts once per entry into composition and does not rerun
    // if podcastData changes later; a null cover url is passed through unchanged.
    LaunchedEffect(Unit){
        podcastArticleViewModel.loadImageDrawable(context,podcastData.cover?.url)
    }
    // Tag passed to the player as findingMethod, marking that playback was started from an
    // article.
    val source = "article"
    // The player exists in composition only while the flag is true; once the close lambda sets it
    // false, the next recomposition drops it.
    if (openDialog.value) {
        PlayPodcast(
            episodeData = podcastData,
            findingMethod = source,
            articleId = id,
        ) {
            //Hide the player when it is closed
            openDialog.value = false
        }
    }
    ArticleItemPodcastComposable(
        content = podcastData,
        state = openDialog
    )
}

/**
 * With the same ViewModelStoreOwner and default keys, these viewModel() defaults resolve to the
 * same instances the parent uses, so model2 exposes the image the parent asked to load.
 */
@Composable
private fun ArticleItemPodcastComposable(
    model: PodcastPlayerViewModel = viewModel(),
    model2:PodcastArticleViewModel = viewModel(),
    state: MutableState<Boolean>,
    content: PodcastEpisodeContent
) {
    // Collected as state so any change in playback, such as another episode starting or pausing,
    // recomposes the card and updates the button.
    val uiState by model.uiState.collectAsState()
    val podcastArticleViewModelState by model2.imageOnlyUiState.collectAsState()
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                top = dimensionResource(id = R.dimen.grid_4),
                bottom = dimensionResource(id = R.dimen.grid_8)
            ),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top
    ) {
        Row (
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ){
            Icon(
                painter = painterResource(id = R.drawable.podcast_mic),
                contentDescription = "",
                tint = getAttrColor(R.attr.colorIconNeutralDarker)
            )

            Text(
                text = stringResource(id = R.string.podcast_title),
                color = getAttrColor(R.attr.colorTextNeutralDarker),
                modifier = Modifier
                    .padding(
                        start = 4.dp
                    ),
                fontSize = 16.sp,
                fontWeight = FontWeight.W700,
                fontFamily = interFontFamily
            )
        }
        ConstraintLayout (
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(max = 128.dp)
                .padding(
                    top = 10.dp
                )
        ){

            // Both background variants share the backgroundImage reference; only one branch
            // composes at a time.
            val (podcastImage, backgroundImage, scrim, episodeText, button) = createRefs()

            // Until the view model holds a drawable, a 30% black rounded box fills the card in
            // place of the blurred cover.
            if (podcastArticleViewModelState.podcastDrawable == null) {
                Box(
                    modifier = Modifier
                        .constrainAs(backgroundImage) {
                            top.linkTo(parent.top)
                            bottom.linkTo(parent.bottom)
                            start.linkTo(parent.start)
                            end.linkTo(parent.end)
                        }
                        .fillMaxSize()
                        .background(
                            Color.Black.copy(alpha = 0.3f),
                            RoundedCornerShape(10.dp)
                        )
                )
            } else {
                // Once the drawable arrives, its underlying Bitmap is blurred and clipped to the
                // same 10dp rounded shape as the placeholder.
                BlurImage(
                    modifier = Modifier
                        .constrainAs(backgroundImage) {
                            top.linkTo(parent.top)
                            bottom.linkTo(parent.bottom)
                            start.linkTo(parent.start)
                            end.linkTo(parent.end)
                        }
                        .fillMaxSize()
                        .clip(
                            RoundedCornerShape(10.dp)
                        ),
                    bitmap = (podcastArticleViewModelState.podcastDrawable as BitmapDrawable).bitmap
                )
            }

            // Scrim linked to all four parent edges with fillToConstraints, so it spans the whole
            // card and darkens the background by 50%, giving the white title text contrast.
            Box(
                modifier = Modifier
                    .constrainAs(scrim) {
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        width = Dimension.fillToConstraints
                        height = Dimension.fillToConstraints
                    }
                    .background(Color.Black.copy(alpha = 0.5f))
            )

            val drawableId: Int
            val imageDescription: String
            val buttonColors: ButtonColors

            // Pause look only when something is playing and the current media item is this
            // episode; another episode playing, or a null mediaItem, gives the play look.
            val playing = uiState.isPlaying
            val id = uiState.mediaItem?.mediaId == content.episodeShowIdString

            // The same grid_3 size serves as the image's margins, the text and button margins, and
            // the button's start content padding.
            val paddingHorizontal = dimensionResource(id = R.dimen.grid_3)

            if (playing && id) {
                drawableId = R.drawable.ic_pause_vector
                imageDescription = stringResource(id = R.string.podcast_pause)
                buttonColors = ButtonColors(
                    containerColor = Color.Black.copy(alpha = 0.3f),
                    contentColor = colorResource(id = R.color.BackgroundNeutralLightest_light),
                    disabledContainerColor = Color.Transparent,
                    disabledContentColor = Color.Transparent
                )
            } else {
                drawableId = R.drawable.ic_play_vector
                // A null show title becomes an empty string, so the label still formats.
                imageDescription = stringResource(
                    id = R.string.podcast_listen_to,
                    content.showTitle ?: ""
                )
                buttonColors = ButtonColors(
                    containerColor = getAttrColor(R.attr.colorBackgroundNeutralLightest),
                    contentColor = getAttrColor(R.attr.colorIconNeutralDarker),
                    disabledContainerColor = Color.Transparent,
                    disabledContentColor = Color.Transparent
                )
            }

            // Linked to both top and bottom with equal margins, so the 96dp cover sits vertically
            // centred in the card, whose height is capped at 128dp.
            Image(
                modifier = Modifier
                    .constrainAs(podcastImage) {
                        top.linkTo(parent.top, paddingHorizontal)
                        bottom.linkTo(parent.bottom, paddingHorizontal)
                        start.linkTo(parent.start, paddingHorizontal)
                    }
                    .size(96.dp)
                    .clip(RoundedCornerShape(10.dp)),
                painter = rememberAsyncImagePainter(
                    model = content.cover?.url ?: ""
                ),
                contentDescription = ""
            )

            // Width fillToConstraints spans from the cover's end to the parent's end, minus
            // margins, so a long title wraps instead of running under the edge.
            Text(
                modifier = Modifier
                    .constrainAs(episodeText) {
                        top.linkTo(podcastImage.top)
                        start.linkTo(podcastImage.end, paddingHorizontal)
                        end.linkTo(parent.end, paddingHorizontal)
                        width = Dimension.fillToConstraints
                    }
                    .padding(
                        start = 4.dp,
                        end = 2.dp
                    ),
                text = content.title ?: "",
                color = colorResource(id = R.color.TextNeutralWhite_light),
                fontSize = 13.sp,
                fontWeight = FontWeight.W600,
                fontFamily = interFontFamily
            )

            // Placed under the title and aligned with it. In both looks a click only sets the
            // shared flag, which opens PlayPodcast in the parent.
            Button(
                modifier = Modifier
                    .constrainAs(button) {
                        top.linkTo(episodeText.bottom, paddingHorizontal)
                        start.linkTo(podcastImage.end, paddingHorizontal)
                    }
                    .padding(
                        horizontal = dimensionResource(id = R.dimen.grid_2)
                    ),
                onClick = {
                    state.value = true
                },
                colors = buttonColors,
                contentPadding = PaddingValues(
                    paddingHorizontal,
                    0.dp,
                    0.dp,
                    0.dp
                ),
            ) {

                Icon(painter = painterResource(drawableId), contentDescription = null)
                Text(text = imageDescription)
            }
        }
    }
}

/**
 * Picks a blur method by platform level; callers pass the modifier that sizes and clips the image.
 */
@Composable
fun BlurImage(
    modifier: Modifier,
    bitmap: Bitmap
) {
    val sdk = Build.VERSION.SDK_INT
    // Modifier.blur only takes effect on Android 12 (API 31, S) and later, so older versions need
    // the bitmap-based path.
    if (sdk < Build.VERSION_CODES.S) {
        LegacyBlurImage(modifier, bitmap)
    } else {
        // 15dp radius on both axes, applied after the caller's constraints, size and clip.
        ImageBitmapComposable(
            modifier = modifier.blur(radiusX = 15.dp, radiusY = 15.dp),
            bitmap = bitmap
        )
    }
}

@Composable
fun LegacyBlurImage(
    modifier: Modifier = Modifier
        .fillMaxSize(),
    bitmap: Bitmap
) {
    val context = LocalContext.current
    // The blur is done on the bitmap itself by a companion function of PodcastPlayerViewModel,
    // using the context from composition.
    val blurBitmap = PodcastPlayerViewModel.legacyBitmapToBlurBitmap(context, bitmap)

    ImageBitmapComposable(modifier, blurBitmap)
}

/**
 * Shared bitmap renderer; it crops to fill its bounds by default and takes an optional colour
 * filter.
 */
@Composable
fun ImageBitmapComposable(
    modifier: Modifier = Modifier
        .fillMaxSize(),
    bitmap: Bitmap?,
    scale: ContentScale = ContentScale.Crop,
    filter: ColorFilter? = null
) {
    // A null bitmap composes nothing, leaving the space empty rather than failing.
    bitmap?.let {
        Image(
            bitmap = it.asImageBitmap(),
            contentDescription = null,
            contentScale = scale,
            modifier = modifier,
            colorFilter = filter
        )
    }
}
