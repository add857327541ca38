/*
 * Shows one game in a WebView under a top bar coloured with the gamesplus channel colour, with
 * back and share buttons in the bar. GameScreen gets connectivity from a ConnectivityViewModel
 * scoped to the activity and premium status from the premium store. When offline it shows a
 * branded no-connection message; when online it passes the game url to LoadGameWebView. Over
 * either one it draws a full-screen paywall view when GamePaywallValidation denies access and the
 * user is not premium. The share button and the page's JavaScript bridge use the same
 * GamePlayerTypeTracker, and a screen-view event fires once when the screen enters composition.
 */
package com.lanrezo.online.presentation.games.gamesui

import android.content.Context
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rxjava2.subscribeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import co.uk.almelia.android.framework.tracking.TrackEvent
import com.lanrezo.cmplib.presentation.extensions.getActivity
import com.lanrezo.online.R
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.dependency.network.ConnectivityViewModel
import com.lanrezo.online.dependency.network.ConnectivityViewModelFactory
import com.lanrezo.online.domain.settings.entities.ChannelSettings
import com.lanrezo.online.presentation.application.tracking.data.ReferringSource
import com.lanrezo.online.presentation.gallerycompose.interFontFamily
import com.lanrezo.online.presentation.gallerycompose.loraFontFamily
import com.lanrezo.online.presentation.games.GameNativeBridge
import com.lanrezo.online.presentation.home.pojo.GameAccess
import com.lanrezo.online.presentation.premium.ArticleItemFentenoPaywall
import com.lanrezo.online.presentation.premium.fenteno.FentenoPlacement
import com.lanrezo.online.ui.theme.FigmaColorsLight
import com.lanrezo.online.ui.theme.LocalFigmaColors

/**
 * The page's JavaScript reaches the GameNativeBridge object through this global name, so renaming
 * it breaks every game page script that calls it.
 */
private const val JS_NATIVE_BRIDGE = "NativeBridge"

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun GameScreen(gameScreenData: GameScreenData, backClicked: () -> Unit) {
    val context = LocalContext.current
    // remember keeps these objects across recompositions. For the tracker this matters because the
    // share button and the WebView bridge must hold the same instance to report the same user
    // type.
    val shareGameUseCaseProvider: GamesShareUseCase = remember { GamesShareUseCaseImpl(context) }
    val validation: GamePaywallValidation = remember { GamePaywallValidationImpl() }
    val networkMonitor = DependencyResolverImpl.instance.networkMonitor
    val gamePlayerTracker = remember { GamePlayerTypeTrackerImpl() }

    val factoryInstance =
        remember { ConnectivityViewModelFactory(networkMonitor) }

    // The provider is keyed on the activity's ViewModelStore, so each screen in that activity gets
    // the same ConnectivityViewModel. The context must resolve to an activity that is a
    // ViewModelStoreOwner, or the cast throws.
    val connectivityViewModel: ConnectivityViewModel = ViewModelProvider(
        LocalContext.current.getActivity() as ViewModelStoreOwner,
        factoryInstance
    )[ConnectivityViewModel::class.java]

    // In preview mode the settings store is not read and -1 goes straight to Color. Otherwise the
    // gamesplus channel's colour int paints the bar's container.
    val channelColor = if (LocalInspectionMode.current) -1
    else DependencyResolverImpl.instance.settingStore.getChannelSettings("gamesplus").channelColour
    // Keyed on Unit, so the event fires once each time the screen enters composition and not on
    // recomposition. The list position is converted to a string before it is sent.
    LaunchedEffect(Unit) {
        TrackEvent.create("onPuzzleScreenViewed")
            .local("puzzle_name", gameScreenData.id)
            .local("puzzle_provider", gameScreenData.provider)
            .local("referringModule", gameScreenData.referringSource.module)
            .local(
                "referringModuleClickListPosition",
                gameScreenData.referringSource.moduleClickListPosition.toString()
            )
            .build()
            .fire(context)
    }

    // The Scaffold's innerPadding goes down to both branches so their content sits below the top
    // bar.
    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(
                title = {
                    GameScreenTitle(data = gameScreenData)
                },
                navigationIcon = {
                    GameScreenNavigationIcon(backClicked = backClicked)
                },
                actions = {
                    GameScreenActions(
                        data = gameScreenData,
                        context,
                        gamePlayerTracker,
                        shareGameUseCaseProvider
                    )
                },
                colors = TopAppBarDefaults.topAppBarColors().copy(
                    containerColor = Color(channelColor),
                )
            )
        }
    ) { innerPadding ->
        val isOnline = connectivityViewModel.isOnline.collectAsState()
        // The initial value is the current isEligible, so the first frame has a value before the
        // observable emits. A later entitlement change recomposes this screen and can remove the
        // paywall.
        val isPremium = DependencyResolverImpl.instance.premiumStore.entitlementObservable()
            .subscribeAsState(initial = DependencyResolverImpl.instance.premiumStore.isEligible)

        // The paywall is composed after the game content in this Box, so it is drawn above the
        // WebView or the offline message.
        Box(
            modifier = Modifier
                .fillMaxSize(),
            contentAlignment = Alignment.BottomCenter,
        ) {
            // Going offline removes LoadGameWebView from composition, which runs its dispose step
            // and destroys the WebView. When the device is back online a new WebView is created
            // and the url loads again from the start.
            if (!isOnline.value) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(
                            top = innerPadding.calculateTopPadding(),
                            bottom = innerPadding.calculateBottomPadding()
                        ),
                    contentAlignment = Alignment.Center,
                ) {
                    Column(
                        modifier = Modifier.padding(horizontal = 16.dp),
                        verticalArrangement = Arrangement.spacedBy(32.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {


                        // The IntrinsicSize.Min height gives the row the height of its tallest
                        // child. Without it, the divider's fillMaxHeight would stretch to the
                        // whole column.
                        Row(
                            modifier = Modifier.height(IntrinsicSize.Min),
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.CenterVertically,
                        )
                        {
                            Image(
                                imageVector = ImageVector.vectorResource(id = R.drawable.mail_vector),
                                contentDescription = null
                            )
                            Spacer(modifier = Modifier.width(8.dp))

                            // A 1 dp vertical divider; the 999 dp corner radius fully rounds both
                            // ends whatever its height.
                            Box(
                                Modifier
                                    .fillMaxHeight()
                                    .background(
                                        LocalFigmaColors.current.backgroundBrainPurpleDeep,
                                        RoundedCornerShape(999.dp)
                                    )
                                    .width(1.dp)
                            )
                            Spacer(modifier = Modifier.width(8.dp))
                            Text(
                                text = "Games",
                                color = LocalFigmaColors.current.backgroundBrainPurpleDeep,
                                fontSize = 50.sp,
                                fontWeight = FontWeight.W800,
                                fontFamily = loraFontFamily
                            )
                        }
                        Column(
                            verticalArrangement = Arrangement.spacedBy(16.dp),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            // SrcAtop tints only the pixels the vector draws and keeps its
                            // transparent areas.
                            Image(
                                imageVector = ImageVector.vectorResource(id = R.drawable.ic_no_connection),
                                contentDescription = null,
                                colorFilter = ColorFilter.tint(
                                    LocalFigmaColors.current.backgroundBrainPurpleDeep,
                                    BlendMode.SrcAtop
                                )
                            )
                            Text(
                                text = stringResource(R.string.game_you_need_to_be_online),
                                color = LocalFigmaColors.current.textNeutralDarker,
                                fontSize = 16.sp,
                                fontWeight = FontWeight.W600,
                                fontFamily = interFontFamily
                            )
                        }
                    }
                }
            } else {
                LoadGameWebView(
                    url = gameScreenData.url,
                    values = innerPadding,
                    id = gameScreenData.id,
                    title = gameScreenData.title,
                    provider = gameScreenData.provider,
                    gamePlayerTracker
                )
            }

            // Show the paywall when the game needs access and the user is not premium
            val showPaywall = !validation.hasAccess(gameScreenData.access)
            // The paywall needs both conditions: the validator denies access to this game's access
            // level and the entitlement state is not premium.
            if (showPaywall && !isPremium.value) {
                FullscreenPaywall()
            }
        }
    }
}

/**
 * BoxWithConstraints supplies maxHeight, so the paywall's sizing box is at least as tall as the
 * space it is given. By default it uses the games placement and a ChannelSettings built only with
 * the gamesplus code.
 */
@Composable
fun FullscreenPaywall(
    placementId: String = FentenoPlacement.MailPlusGames.id,
    gradientHeight: Dp = dimensionResource(id = R.dimen.games_paywall_top_margin),
    settings: ChannelSettings = ChannelSettings.Builder()
        .setChannelCode("gamesplus")
        .build()
) {
    BoxWithConstraints {
        PaywallBox(
            modifier = Modifier.heightIn(min = maxHeight),
            gradientHeight,
            placementId,
            settings
        )
    }
}

/**
 * Same as FullscreenPaywall, except the caller's modifier sets the size of the paywall instead of
 * the available height.
 */
@Composable
fun FullScreenFentenoPaywallWithGradient(
    modifier: Modifier = Modifier,
    placementId: String = FentenoPlacement.MailPlusGames.id,
    gradientHeight: Dp = dimensionResource(id = R.dimen.games_paywall_top_margin),
    settings: ChannelSettings = ChannelSettings.Builder()
        .setChannelCode("gamesplus")
        .build()
) {
    PaywallBox(
        modifier = modifier,
        gradientHeight,
        placementId,
        settings
    )
}

/**
 * The empty Box sizes the outer Box through the given modifier, and the AndroidView fills that
 * size. The Dp height becomes pixels because the view takes pixels: 120 dp at density 2.0 gives
 * 240 px.
 */
@Composable
private fun PaywallBox(
    modifier: Modifier = Modifier,
    gradientHeight: Dp,
    placementId: String,
    settings: ChannelSettings
) {
    val density = LocalDensity.current
    val pixelHeight = with(density) {
        gradientHeight.roundToPx()
    }
    Box(contentAlignment = Alignment.TopStart) {
        Box(
            modifier = modifier
        )
        // The factory runs only when the view is created, and update does nothing. So later
        // changes to the placement, gradient height or settings do not reach a view that already
        // exists.
        AndroidView(
            factory = { context ->
                val paywallView =
                    ArticleItemFentenoPaywall.getView(context, null) as ArticleItemFentenoPaywall
                paywallView.setGradientHeight(pixelHeight)
                paywallView.setPlacementId(placementId)
                paywallView.bind(settings, null, null)
                return@AndroidView paywallView
            },
            modifier = Modifier.fillMaxSize(),
            update = {}
        )
    }
}

/**
 * Loads the url into one WebView kept for as long as this composable stays in composition, with a
 * spinner until the first page-finished callback.
 */
@Composable
private fun LoadGameWebView(
    url: String,
    values: PaddingValues,
    id: String,
    title: String,
    provider: String,
    tracker: GamePlayerTypeTracker = GamePlayerTypeTrackerImpl()
) {
    val context = LocalContext.current
    // remember keeps one WebView through recompositions. The AndroidView factory, the load effect
    // and the dispose step all act on that same instance.
    val webView = remember {
        WebView(context)
    }
    // The view is removed from its parent before destroy, so it is no longer attached to the
    // hierarchy when it is torn down.
    DisposableEffect(webView) {
        onDispose {
            (webView.parent as? ViewGroup)?.removeView(webView)
            webView.destroy()
        }
    }
    var isLoading by remember {
        mutableStateOf(true)
    }

    // Keyed on url, so a new url installs a new client and loads that url. The client is set
    // before loadUrl so the page-finished callback for this load is received.
    LaunchedEffect(key1 = url) {
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // Setting this state recomposes the screen and hides the spinner. Later
                // page-finished calls leave it false.
                isLoading = false
            }
        }
        webView.loadUrl(url)
    }
    val modifier = Modifier
        .fillMaxSize()
        .padding(values)

    // The factory runs once per WebView. It enables DOM storage and JavaScript, which the bridge
    // needs, and adds the native bridge with the game's id, title, provider and the shared
    // tracker.
    AndroidView(
        factory = {
            webView.settings.setDomStorageEnabled(true)
            webView.settings.javaScriptEnabled = true
            webView.webChromeClient = WebChromeClient()
            webView.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            webView.addJavascriptInterface(
                GameNativeBridge(context, id, title, provider, tracker),
                JS_NATIVE_BRIDGE
            )
            webView
        },
        modifier = modifier
    )
    // The spinner covers the whole area without the scaffold padding and sits above the WebView
    // while loading.
    if (isLoading) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            CircularProgressIndicator()
        }
    }
}

/**
 * Limited to one line so long game titles do not push the bar's icons aside.
 */
@Composable
private fun GameScreenTitle(data: GameScreenData) {
    Text(
        text = data.title,
        color = FigmaColorsLight.textNeutralWhite,
        fontSize = 16.sp,
        fontWeight = FontWeight.W600,
        fontFamily = interFontFamily,
        maxLines = 1
    )
}

/**
 * A tap calls backClicked directly; this screen does no navigation of its own.
 */
@Composable
private fun GameScreenNavigationIcon(backClicked: () -> Unit) {
    IconButton(onClick = backClicked, content = ComposableSingletonsGameScreenKt.lambda)
}

/**
 * The share action: it is tracked as the bridge tracks a share from the game, then the game's
 * share url goes to the share sheet.
 */
@Composable
private fun GameScreenActions(
    data: GameScreenData,
    context: Context,
    tracker: GamePlayerTypeTracker,
    shareUseCase: GamesShareUseCase
) {
    // The user type is read from the tracker at tap time, so it reflects anything the bridge has
    // recorded during play. The event goes out before the share sheet opens.
    IconButton(onClick = {
        GameNativeBridge.trackGameEvent(
            context, "puzzle_social_share", data.id, data.provider, tracker.userType.name
        )
        shareUseCase.shareGame(data.shareUrl, data.title)
    }) {
        Icon(
            painter = painterResource(R.drawable.share_vector),
            contentDescription = "Share",
            tint = FigmaColorsLight.textNeutralWhite
        )
    }
}

@Preview()
@Composable
private fun GameScreenPreview() {
    // The sample data has empty url and provider strings. Inspection mode skips the channel
    // settings read, but the ViewModel, connectivity and premium lookups still run.
    GameScreen(
        GameScreenData("1", "", "", "", "title", GameAccess.free, ReferringSource.channel),
        {})
}
