/*
 * Shows the podcast player as a full-screen black modal bottom sheet. PodcastPlayerBottomSheet
 * collects the MediaPlayerViewModel state and hands its artwork drawable, error and loading flags
 * to AudioPlayerPage. That page stacks a media3 PlayerView bound to the managed media controller,
 * a dimming layer, and a scrolling column. The column shows the artist, the artwork with loading
 * or error overlays, the episode header with sharing, and the show's other episodes. Titles and
 * artist come from the controller's current media item, not from episodeData. OtherRelatedEpisodes
 * either uses a list passed down or fetches the show's episodes.
 */
package com.lanrezo.online.presentation.mediahub.podcast

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.widget.ImageButton
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.res.booleanResource
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import com.lanrezo.online.R
import com.lanrezo.online.presentation.article.views.ArticleShareButton
import com.lanrezo.online.presentation.gallerycompose.interFontFamily
import com.lanrezo.online.presentation.gallerycompose.loraFontFamily
import com.lanrezo.online.presentation.mediahub.details.EpisodeListCard
import com.lanrezo.online.presentation.mediahub.player.MediaPlayerViewModel
import com.lanrezo.online.presentation.mediahub.player.MediaUiState
import com.lanrezo.online.presentation.mediahub.player.currentPlayingEpisodeShowId
import com.lanrezo.online.presentation.mediahub.player.rememberManagedMediaController
import com.lanrezo.online.presentation.mediahub.podcast.details.usecase.GetPodcastDetailsUseCase
import com.lanrezo.online.presentation.mediahub.podcast.details.usecase.GetPodcastDetailsUseCaseImpl
import com.lanrezo.online.presentation.mediahub.podcast.details.usecase.ShareMediaUseCaseImpl
import com.lanrezo.online.presentation.share.ShareableData
import com.lanrezo.online.presentation.share.delegate.ShareInteractor
import com.lanrezo.online.presentation.utils.ContextProviderImpl
import com.lanrezo.online.repository.api.pojo.article.content.MediaEpisodeContent
import com.lanrezo.online.ui.theme.FigmaColorsLight
import com.lanrezo.online.ui.theme.LocalFigmaColors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * This composable loads the bottom sheet with episode details.
 * @param episodeData content data of the currently playing episode
 * @param list OPTIONAL to initialize the episode list if already loaded somewhere else
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PodcastPlayerBottomSheet(
  episodeData: MediaEpisodeContent,
  list: List<MediaEpisodeContent>? = null,
  playerMinimized: () -> Unit,
  playerDismissed: () -> Unit,
  model : MediaPlayerViewModel = viewModel(),
  episodeTap : (content: MediaEpisodeContent, list: List<MediaEpisodeContent>) -> Unit = {_,_->}
) {
  // collectAsState recomposes the whole sheet whenever the view model's state flow emits, so the
  // artwork, flags and episode highlighting below always reflect the latest emission.
  val uiState by model.uiState.collectAsState()
  val context = LocalContext.current

  // With skipPartiallyExpanded the sheet has no half-height stop. Swiping it down, tapping the
  // scrim or pressing back calls playerMinimized, whereas playerDismissed is reachable only
  // through the close item in the page's menu.
  val sheetState = rememberModalBottomSheetState(
    skipPartiallyExpanded = true,
  )
  // The safeDrawing insets keep the black sheet's content clear of the status bar, navigation bar
  // and display cutouts even though the sheet fills the screen.
  ModalBottomSheet(
    onDismissRequest = playerMinimized,
    modifier = Modifier
      .fillMaxSize()
      .windowInsetsPadding(WindowInsets.safeDrawing),
    sheetState = sheetState,
    containerColor = Color.Black,
  ) {
    // The page receives the flags both as separate arguments and inside uiState; the separate ones
    // drive the artwork tint and overlays, and the whole state is passed through for the episode
    // cards.
    AudioPlayerPage(
      episodeData,
      uiState.mediaDrawable,
      list,
      playerDismissed,
      uiState.hasError,
      uiState.isLoading,
      uiState,
      episodeTap
    )
  }
}

@Composable
internal fun AudioPlayerPage(
  episodeData :MediaEpisodeContent,
  drawable: Drawable?,
  episodeList: List<MediaEpisodeContent>?,
  dismissCallback: () -> Unit,
  hasErrored :Boolean,
  isLoading: Boolean,
  podcastPlayerUiState: MediaUiState,
  episodeTap :(content :MediaEpisodeContent, list: List<MediaEpisodeContent>) -> Unit
) {
  // The controller is read through .value with safe calls everywhere below, because it can be null
  // until a controller is available; the PlayerView and the metadata texts then simply have no
  // player or item.
  val exoPlayer = rememberManagedMediaController()
  val composePagePadding = dimensionResource(R.dimen.compose_page_padding)
  val context = LocalContext.current
  val resources = LocalResources.current
  // Only a BitmapDrawable yields a bitmap here; a null drawable or any other drawable type gives a
  // null bitmap, so blurredDrawable is null and PlayerView gets no default artwork.
  val artWorkBitmap = MediaPlayerViewModel.legacyBitmapToBlurBitmap(context ,(drawable as? BitmapDrawable)?.bitmap)
  val blurredDrawable = artWorkBitmap?.let { BitmapDrawable(resources, it) }

  BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
    // For example 900×400 dp of space counts as landscape; the flag is used only together with the
    // isTablet resource further down.
    val hasLandscapeOrientation = maxWidth > maxHeight
    // The metadata shown on the page comes from whatever item the controller is currently playing.
    // While there is no item, every text is empty and EpisodeHeader hides the share button.
    val mediaItem = exoPlayer.value?.currentMediaItem
    val metadata = mediaItem?.mediaMetadata

    val showUrl = episodeData.episodeId
    val category = episodeData.category
    val showId = episodeData.showId

    // The factory runs once per view, so update attaches the player once the controller is
    // ready and re-applies the artwork and the error icon on recomposition.
    AndroidView(
      factory = {
        PlayerView(context).apply {
          this.setArtworkDisplayMode(PlayerView.ARTWORK_DISPLAY_MODE_FILL)
          this.setDefaultArtwork(blurredDrawable)
          this.setUseController(true)
          // Zoom resize mode fills the whole view and crops the artwork or video instead of
          // letterboxing it.
          this.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM)
          this.player = exoPlayer.value
          // A zero timeout together with hide-on-touch off keeps the transport controls visible at
          // all times, and showController makes them appear at once instead of waiting for a first
          // touch.
          this.setControllerShowTimeoutMs(0)
          this.setControllerHideOnTouch(false)
          this.showController()
        }
      },
      modifier = Modifier.matchParentSize(),
      update = {playerView->
        playerView.player = exoPlayer.value
        playerView.setDefaultArtwork(blurredDrawable)
        if (hasErrored) {
          // While hasErrored is true, every update pass looks up media3's play/pause button by its
          // library id and swaps its image for the app's error icon.
          playerView.findViewById<ImageButton>(androidx.media3.ui.R.id.exo_play_pause).setImageDrawable(
            ResourcesCompat.getDrawable(
              resources,
              R.drawable.icon_error,
              null
            )
          )
        }
      }
    )

    DisposableEffect(Unit) {
      onDispose { }
    }

    // Drawn after the AndroidView in the same box, this translucent layer sits above the blurred
    // artwork and below the column, keeping the white text readable.
    Box(
      modifier = Modifier
        .fillMaxSize()
        .background(FigmaColorsLight.effectTranslucentDarkModerate)
    )

    // The centered, fixed-width layout applies only when the isTablet resource is true and the
    // window is wider than tall. A tablet in portrait or a phone in landscape uses the full-size
    // modifier.
    val isTablet = booleanResource(R.bool.isTablet) && hasLandscapeOrientation
    val contentModifier =
      if (isTablet) {
        Modifier
          .align(Alignment.Center)
          .width(dimensionResource(R.dimen.max_content_width))
          .fillMaxHeight()
      } else {
        Modifier.fillMaxSize()
      }

        // Because the padding comes before verticalScroll, it insets the scroll viewport itself.
        // The content therefore scrolls inside an area that stops 160 dp above the bottom of the
        // page, leaving that strip uncovered.
        val scrollableModifier = contentModifier
          .padding(horizontal = composePagePadding)
          .padding(top = composePagePadding, bottom = 160.dp)
          .verticalScroll(rememberScrollState())
        Column(
          modifier = scrollableModifier,
          verticalArrangement =  Arrangement.Top,
          horizontalAlignment = Alignment.CenterHorizontally,
        ) {

          Text(
            text = metadata?.artist?.toString() ?: "",
            modifier = Modifier
              .padding(end = dimensionResource(R.dimen.grid_2)),
            color =colorResource(R.color.TextNeutralWhite_light),
            fontSize = 17.sp,
            fontWeight = FontWeight.W600,
            fontFamily = interFontFamily
          )

          Box(
            contentAlignment = Alignment.Center
          ) {
            // The sharp, unblurred bitmap is shown here. While loading or after an error it is
            // tinted with a deep translucent dark color using SrcAtop, which darkens only the
            // image's own pixels so the overlay drawn on top stands out.
            ImageBitmapComposable(
              modifier = Modifier
                .size(300.dp)
                .clip(RoundedCornerShape(8.dp))
                .padding(top = dimensionResource(R.dimen.grid_8)),
              (drawable as? BitmapDrawable)?.bitmap,
              scale = ContentScale.Fit,
              filter = if (hasErrored.or(isLoading)) ColorFilter.tint(
                colorResource(R.color.EffectTranslucentDarkDeep_light),
                BlendMode.SrcAtop
              ) else null
            )

            // The two overlays are independent. If both flags are true, the spinner and the error
            // message are both drawn centered over the artwork.
            if (isLoading)
              PodcastLoading()

            if (hasErrored)
              PodcastErrorComposable()
          }

          // EpisodeHeader emits its column, spacers and share button straight into this Column, so
          // they are laid out in sequence with the episode list below.
          EpisodeHeader(metadata, mediaItem, episodeData)
          OtherRelatedEpisodes(showId,
              episodeList,
              podcastPlayerUiState,
              episodeTap
            )
          }

        // As a sibling of the Column inside BoxWithConstraints, the menu sits at the box's default
        // top-start position, with its button pushed to the end. It stays fixed over the content
        // instead of scrolling.
        DismissPlayerComposable(Modifier.fillMaxWidth(),dismissCallback)
      }
  }

/**
 * The share URL is built from episodeContent's type, showId and episodeId, with a missing type
 * becoming an empty string. It is remembered per media id, so it is rebuilt only when the
 * controller's current item changes. The caption and picture, by contrast, are read from the
 * player metadata at tap time.
 */
@Composable
fun ShareEpisode(episodeContent :MediaEpisodeContent, mediaData :MediaMetadata, mediaItem :MediaItem) {
  val context = LocalContext.current
  val interactor = remember { ShareMediaUseCaseImpl(context) }
  val mediaId = mediaItem.mediaId
  val mediaShareUrl = remember(mediaId) {
    interactor.createMediaShareUrl(
      episodeContent.type ?: "",
      episodeContent.showId,
      episodeContent.episodeId
    )
  }

  Box(
    modifier = Modifier.fillMaxWidth(),
    contentAlignment = Alignment.TopStart)
  {
    ArticleShareButton(color = LocalFigmaColors.current.borderNeutralGreyDark) {
      // A new ShareInteractor, tagged with the podcast share event names, is created on every tap
      // rather than kept across recompositions.
      val shareInteractor = ShareInteractor.create(
        ContextProviderImpl.newInstance(context),
        "podcast_episode_share",
        "podcast_player"
      )
      // Create the share data
      val shareData = ShareableData.Builder("podcast")
        .setShareCaption(mediaData.title?.toString() ?: "")
        .setSharePicture(mediaData.artworkUri?.toString() ?: "")
        .setShareFullUrl(mediaShareUrl)
        .setShareShortUrl(mediaShareUrl)
        .build()

      // The same media URL fills both the full and short URL fields of the share data.
      shareInteractor.shareSelected(0L, shareData, 2)
    }
  }
}

@Composable
fun DismissPlayerComposable(
  playerModifier : Modifier = Modifier,
  dismissCallback: () -> Unit
) {

  Box(
    modifier = playerModifier,
    contentAlignment = Alignment.TopStart
  ) {
    // The menu's open state lives only in this composable, so it resets to closed whenever the
    // page leaves composition.
    var expanded by remember { mutableStateOf(false) }
    IconButton(onClick = {expanded = !expanded}, modifier = Modifier.align(Alignment.CenterEnd))
    {
      Icon(imageVector = Icons.Filled.MoreVert, contentDescription = null)
    }

    // Wrapping the dropdown in its own box aligned to the end anchors the popup on the same side
    // as the more-options button.
    Box(modifier = Modifier.align(Alignment.CenterEnd)){
      DropdownMenu(
        expanded = expanded,
        onDismissRequest = {expanded = false},
      ) {
        DropdownMenuItem(
          text = { Text(text = "Close player") },
          onClick = dismissCallback,
          leadingIcon = { Icon(imageVector = Icons.Filled.Close, contentDescription = null) }
        )
      }
    }

  }
}

/**
 * Function to construct Episode Header Text Data and call [ShareEpisode] function
 * @param metadata Current structure of the player metadata
 **/

@Composable
fun EpisodeHeader(metadata: MediaMetadata?, mediaItem: MediaItem?, episodeData: MediaEpisodeContent) {
  Column(
    modifier = Modifier.padding(top = 16.dp),
    verticalArrangement = Arrangement.spacedBy(8.dp),
    horizontalAlignment = Alignment.Start
  ) {
//          Episode title
    Text(
      text = metadata?.title?.toString() ?: "",
      color = FigmaColorsLight.textNeutralLightest,
      fontSize = 17.sp,
      fontWeight = FontWeight.W600,
      fontFamily = loraFontFamily,
      lineHeight = 22.sp
    )
//          Show name
    Text(
      text = metadata?.artist?.toString() ?: "",
      modifier = Modifier.fillMaxWidth(),
      color = FigmaColorsLight.textNeutralGreyLight,
      fontSize = 13.sp,
      fontWeight = FontWeight.W600,
      fontFamily = interFontFamily,
      textAlign = TextAlign.Start,
      lineHeight = 18.sp,
    )
//          Description
    Text(
      text = metadata?.description?.toString() ?: "",
      modifier = Modifier.fillMaxWidth(),
      color = FigmaColorsLight.textNeutralGreyLight,
      fontSize = 12.sp,
      fontWeight = FontWeight.W600,
      fontFamily = interFontFamily,
      textAlign = TextAlign.Start,
      lineHeight = 16.sp,
    )
  }

  // ShareEpisode needs a non-null metadata and media item, so the share button appears only once
  // the controller has a current item. Otherwise only the empty texts and the trailing 32 dp
  // spacer are emitted.
  if( metadata!=null && mediaItem != null) {
    Spacer(modifier = Modifier.height(16.dp))

    ShareEpisode(episodeData, metadata, mediaItem)
  }

  Spacer(Modifier.height(32.dp))
}

/**
 * Lists all the episodes from the current show the current episode is from.
 * Each episode can be played via this function
 * @param showId Show id to query for episodes
 * @param epList nullable to fill the episodes if available
 * @param podcastPlayerUiState State of the current playing content
 * @param episodeTap Called when user taps on any of the individual episodes
 **/

@Composable
fun OtherRelatedEpisodes(
  showId :String,
  epList :List<MediaEpisodeContent>?,
  podcastPlayerUiState :MediaUiState,
  episodeTap :(MediaEpisodeContent, List<MediaEpisodeContent>) -> Unit,
  ) {
  val composePagePadding = dimensionResource(R.dimen.compose_page_padding)
  // The passed list is captured only on first composition, because remember has no key. Later
  // changes to epList are ignored, and a list already present is kept even if showId changes.
  val episodeList = remember { mutableStateOf(epList) }
  // The current show id is read during composition and compared in the tap handler below, so
  // tapping the card whose episodeShowIdString matches it does nothing.
  val currentShowId = currentPlayingEpisodeShowId()
  // Remembering the use case keeps one instance across recompositions, so the fetch below always
  // uses the same object.
  var useCase : GetPodcastDetailsUseCase = remember {GetPodcastDetailsUseCaseImpl()}

  // The fetch runs off the main thread and only while no list exists yet. A failed result becomes
  // null through getOrNull, leaving the section empty; a fetched empty list also shows nothing
  // because of the isNotEmpty check.
  LaunchedEffect(key1 = showId) {
    if (episodeList.value == null)
      episodeList.value = withContext(Dispatchers.IO) {
        useCase(showId).getOrNull()?.episodes
      } }

  // List the show's episodes
  episodeList.value?.let { it ->
    if (it.isNotEmpty())
    {
        Row(
          modifier = Modifier.padding(vertical = composePagePadding),
          horizontalArrangement = Arrangement.Start,
          verticalAlignment = Alignment.Top
        ) {
          Icon(
            painter = painterResource(R.drawable.ic_podcast_episode),
            contentDescription = null,
            tint = colorResource(R.color.TextNeutralWhite_light)
          )
          Text(
            stringResource(R.string.podcast_other_episodes, episodeList.value?.size ?: 0),
            modifier = Modifier
              .fillMaxWidth()
              .padding(start = dimensionResource(R.dimen.grid_1)),
            color = colorResource(R.color.TextNeutralWhite_light),
            fontSize = 17.sp,
            fontWeight = FontWeight.W700,
            fontFamily = interFontFamily,
            textAlign = TextAlign.Start
          )
        }

      // Each card gets the shared player state for its display. A tap passes both the tapped
      // episode and the entire current list to episodeTap, so the caller can reopen the player
      // with that same list.
      it.forEach { episode ->
        Box(
          modifier = Modifier.fillMaxSize(),
          contentAlignment = Alignment.TopStart
        ) {
          EpisodeListCard(
            modifier = Modifier
              .background(FigmaColorsLight.backgroundNeutralDark,
                RoundedCornerShape(10.dp))
              .fillMaxWidth()
              .padding(8.dp),
            episode = episode,
            podcastPlayerUiState = podcastPlayerUiState,
            handleEvents = {
              if (currentShowId != episode.episodeShowIdString)
                episodeList.value?.let { list -> episodeTap(episode, list) }
            }
          )
        }
        Spacer(Modifier.height(8.dp))
      }
    }
  }
}

// ---------------------------COMPOSES FOR PLAYER-----------------------------

@Composable
fun PodcastLoading() {
    // The positional arguments are the modifier, a 60 percent alpha color and a 6 dp stroke width;
    // square caps give the arc flat ends.
    CircularProgressIndicator(
      Modifier.size(64.dp),
      colorResource(R.color.IconNeutralLightest_light).copy(.6f),
      6.dp,
      strokeCap = StrokeCap.Square
    )
}

@Composable
fun PodcastErrorComposable() {
  // The message sits above the error icon with 16 dp between them, and the column is centered over
  // the artwork by the surrounding Box.
  Column(
    horizontalAlignment = Alignment.CenterHorizontally,
    verticalArrangement = Arrangement.spacedBy(16.dp))
  {
    Text(
      text = stringResource(R.string.podcast_loading_error),
      color = colorResource(R.color.TextNeutralWhite_light),
      fontSize = 16.sp, fontWeight = FontWeight.W400,
    )
    Image(painter = painterResource(R.drawable.icon_error), contentDescription = null)
  }
}
