/*
 * Builds the profile area as Compose screens. ProfilePageNavDisplay gets view models scoped to the
 * activity and starts profile loading once. It then hosts a NavDisplay that maps each
 * ProfileNavKeys key to its page, and every page shares one back handler. ProfilePageComposable
 * draws the main profile list from ProfileViewModel's uiState and turns row taps into pushes onto
 * the back stack through onClick, or into flows run on the activity such as login, the paywall and
 * privacy settings. Once the user is logged in, the hosting activity finishes if its intent asked
 * to close after login.
 */
package com.lanrezo.online.presentation.profile

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.booleanResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.unit.dp
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import androidx.navigation3.runtime.entryProvider
import androidx.navigation3.runtime.rememberNavBackStack
import androidx.navigation3.ui.NavDisplay
import co.uk.almelia.android.framework.tracking.TrackEvent
import com.lanrezo.cmplib.MOLCmp
import com.lanrezo.online.R
import com.lanrezo.online.presentation.extensions.getActivity
import com.lanrezo.online.presentation.gallerycompose.composables.FullScreenProgressIndicator
import com.lanrezo.online.presentation.gallerycompose.composables.findActivity
import com.lanrezo.online.presentation.home.navigation.Navigator
import com.lanrezo.online.presentation.premium.PaywallScreenRouter
import com.lanrezo.online.presentation.premium.PremiumPaywallViewEvent
import com.lanrezo.online.presentation.premium.PremiumPaywallViewModel
import com.lanrezo.online.presentation.premium.render
import com.lanrezo.online.presentation.premium.fenteno.FentenoPlacement
import com.lanrezo.online.presentation.profile.comments.CommentPageViewModel
import com.lanrezo.online.presentation.profile.editprofile.EditProfileViewModel
import com.lanrezo.online.presentation.profile.navigation.ProfileNavKeys
import com.lanrezo.online.presentation.utils.getAttrColor
import com.lanrezo.online.presentation.utils.ScreenRouterImpl
import com.lanrezo.online.ui.theme.LocalFigmaColors

/**
 * Both stack and navigator may be null. With no stack, the display keeps its own stack. With no
 * navigator, a back press on the root page does nothing, because onBackHandler's call to navigator
 * is null-safe.
 */
@Composable
fun ProfilePageNavDisplay(
    stack: NavBackStack<NavKey>? = null,
    navigator: Navigator? = null,
    statusBarIcons: (Boolean) -> Unit = {},
) {
    val context = LocalContext.current
    // All three view models come from the activity's ViewModelProvider. The same instances
    // therefore outlive recomposition and are shared with anything else in that activity that asks
    // for them. Each nav entry is handed these instances and does not make its own.
    val viewModel = ViewModelProvider(context.getActivity()).get(ProfileViewModel::class.java)
    val editProfileViewModel = ViewModelProvider(context.getActivity()).get(EditProfileViewModel::class.java)
    val commentPageViewModel = ViewModelProvider(context.getActivity()).get(CommentPageViewModel::class.java)
    // With no stack passed in, this local stack starts at ProfilePage, and onBackHandler pops
    // whichever stack is in use.
    val backStack = stack ?: rememberNavBackStack(ProfileNavKeys.ProfilePage)
    // With Unit as its key, this effect runs once when ProfilePageNavDisplay enters composition,
    // not on each recomposition. Loading and the ArrowFactor status are therefore requested once
    // per display.
    LaunchedEffect(Unit) {
        viewModel.startLoading()
        viewModel.initUserStatusWithArrowFactor()
    }
    Surface {
        // Pops the back stack when it has more than one entry, otherwise defers to the parent navigator
        val onBackHandler = remember(backStack, navigator) {
            {
                // A stack of [ProfilePage, SettingsPage] has size 2, so SettingsPage is removed
                // and ProfilePage shows again. A stack of [ProfilePage] has size 1, so control
                // passes to navigator.goBack() and the root page is never popped here.
                if (backStack.isNotEmpty() && backStack.size > 1) {
                    backStack.removeAt(backStack.size - 1)
                } else {
                    navigator?.goBack()
                }
            }
        }

        NavDisplay(
            backStack,
            entryProvider = entryProvider {
                entry<ProfileNavKeys.ProfilePage> {
                    // The effect runs each time the ProfilePage entry enters composition,
                    // including on return from a sub-page. The status bar icon setting is
                    // therefore applied again whenever the root page comes back.
                    LaunchedEffect(Unit) { statusBarIcons(true) }
                    ProfilePageComposable(
                        onClick = { backStack.add(it) },
                        backPressed = { onBackHandler() },
                        profileViewModel = viewModel
                    )
                }
                entry<ProfileNavKeys.SettingsPage> {
                    // Each NavEntry function is called with its arguments, and the result is then
                    // invoked with the key it, so the page can read data carried by the key.
                    SettingsPageNavEntry { onBackHandler() }(it)
                }
                entry<ProfileNavKeys.UserProfilePage> {
                    // The UserProfilePage key carries the user profile that ProfilePageComposable
                    // puts in it when the logged-in header is tapped.
                    UserProfilePageNavEntry(
                        editProfileViewModel = editProfileViewModel,
                        performBack = { onBackHandler() }
                    )(it)
                }
                entry<ProfileNavKeys.NotificationsPage> {
                    NotificationsPageNavEntry { onBackHandler() }(it)
                }
                entry<ProfileNavKeys.ManageSubscriptionPage> {
                    ManageSubscriptionPageNavEntry(
                        profileViewModel = viewModel,
                        editProfileViewModel = editProfileViewModel,
                        performBack = { onBackHandler() }
                    )(it)
                }
                entry<ProfileNavKeys.SavedStories> {
                    // Only this entry receives the outer navigator, as parentBackStack, in
                    // addition to the local back handler.
                    SavedStoriesPageNavEntry(
                        profileViewModel = viewModel,
                        performBack = { onBackHandler() },
                        parentBackStack = navigator
                    )(it)
                }
                entry<ProfileNavKeys.CommentsPage> {
                    CommentsPageNavEntry(
                        commentPageViewModel = commentPageViewModel,
                        profileViewModel = viewModel,
                        performBack = { onBackHandler() }
                    )(it)
                }
            }
        )
    }
}


@Composable
fun ProfilePageComposable(
    onClick: (ProfileNavKeys) -> Unit,
    backPressed: () -> Unit,
    profileViewModel: ProfileViewModel,
) {
    val context = LocalContext.current
    val activity = context.getActivity()
    val modifier: Modifier = Modifier
    val innerPadding = dimensionResource(R.dimen.compose_page_padding)
    // collectAsState makes each new uiState value recompose this screen. Lambdas below read
    // profileUiState through the delegate, so they see the value current when they run.
    val profileUiState by profileViewModel.uiState.collectAsState()
    Scaffold(
        topBar = { ProfileTopBar(onClick = onClick, backPressed = backPressed) },
        containerColor = LocalFigmaColors.current.backgroundNeutralLightest,
    ) { paddingValue ->
        Box(
            modifier = modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart,

            ) {
            Column(
                modifier
                    .background(getAttrColor(R.attr.secondaryBackgroundProfile))
                    .widthIn(max = dimensionResource(R.dimen.max_content_width))
                    .fillMaxSize()
                    .align(Alignment.TopCenter),

                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The Scaffold padding is not applied as a modifier, so this spacer pushes the
                // content below the top bar.
                Spacer(Modifier.height(paddingValue.calculateTopPadding()))

                // The payment failure banner sits in the outer column above the scrolling one, so
                // it stays in place while the list scrolls.
                if (profileViewModel.hasPaymentFailed()) {
                    PaymentFailureCompose(onClick = { profileViewModel.onPaymentFailedReviewTap(activity as Activity) })
                }

                Column(
                    modifier
                        .fillMaxSize()
                        .padding(start = innerPadding, end = innerPadding)
                        .verticalScroll(rememberScrollState())
                        /*
                         * Exposes the test tags of this column as resource IDs
                         */
                        .semantics { testTagsAsResourceId = true },
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    val isLoggedIn = profileUiState.isLoggedIn

                    val userProfile = profileUiState.userProfile

                    // Starts login with clickLocation "profile" and passes the result back to
                    // loginResult. The header tap and the comments row both use this path for
                    // logged-out users.
                    val onLogin: () -> Unit = {

                        ScreenRouterImpl.newInstance(activity as Activity).startLoginAndClose(
                            clickLocation = "profile",
                            callback = { loginResult ->
                                profileViewModel.loginResult(loginResult)
                            }
                        )
                    }
                    // Logged-in users open UserProfilePage with their current profile. Everyone
                    // else is sent to login.
                    val onProfileInfoClick: () -> Unit = {
                        if (profileUiState.isLoggedIn) {
                            onClick(ProfileNavKeys.UserProfilePage(profileUiState.userProfile))
                        }else
                            onLogin()
                    }

                    ProfileInfo( isLoggedIn, userProfile, innerPadding, onClick = onProfileInfoClick)


                    Spacer(
                        Modifier
                            .height(8.dp)
                            .fillMaxWidth()
                    )

                    // The link row appears only when unlinkedProduct equals "mail_plus_content"
                    // and the isSubscriptionAvailable resource is true. A null value or any other
                    // product shows nothing.
                    val unlinkedProducts = profileUiState.unlinkedProduct
                    if (unlinkedProducts != null) {
                        if (unlinkedProducts == "mail_plus_content" && booleanResource(R.bool.isSubscriptionAvailable)) {
                            LinkSubscription(profileViewModel, unlinkedProducts)
                        }
                    }

                    // This value is read once per composition and is captured by both subscribed
                    // rows. While a payment has failed, tapping either row opens the payment
                    // review flow instead of ManageSubscriptionPage.
                    val hasPaymentFailed = profileViewModel.hasPaymentFailed()
                    if (profileViewModel.isMPlusEnabled()) {
                        if (profileUiState.isUserSubscribed) {
                            SubscribedRow(onClick = {
                                if (hasPaymentFailed) {
                                    profileViewModel.onPaymentFailedReviewTap(activity as Activity)
                                } else {
                                    onClick(ProfileNavKeys.ManageSubscriptionPage)
                                }

                            }, hasPaymentFailed = hasPaymentFailed)

                        } else {
                            // A tap fires the tracking event and then fetches the
                            // PremiumPaywallViewModel stored under the key "profile" in the
                            // activity, so repeated taps reuse one instance. It then builds a
                            // router and shows the fullscreen paywall. An observer is added only
                            // when the state has none. That observer keeps the router made on the
                            // first tap that registered it, and later taps add no second observer.
                            SubscribeToRow(onClick = {
                                TrackEvent.create("mailplusAccountClick")
                                    .local("product_type", "mail plus")
                                    .build().fire(context)

                                val premiumPaywallViewModel  =
                                    ViewModelProvider(context.getActivity())
                                        .get("profile", PremiumPaywallViewModel::class.java)

                                val screenRouter = PaywallScreenRouter(
                                    context = context,
                                    viewModel = premiumPaywallViewModel,
                                    fentenoPlacement = FentenoPlacement.Profile,
                                    referringPageType = "profile",
                                    referringModule = "profile",
                                    conversionEvent = "mailplusAccountConversion"
                                )

                                screenRouter.onViewEvent(PremiumPaywallViewEvent.ShowFullscreenPaywall)
                                if (premiumPaywallViewModel.state.hasObservers() == false)
                                    premiumPaywallViewModel.state.observe(
                                        context.getActivity() as LifecycleOwner,
                                        Observer { state ->
                                            screenRouter.render(state)
                                        }
                                    )
                            })
                        }
                    }


                    // This check does not depend on isMPlusEnabled, so an Essential row can appear
                    // alongside a Mail Plus row.
                    if (profileViewModel.isMailEssentialActive()) {
                        SubscribedRow(
                            onClick = {
                                if (hasPaymentFailed) {
                                    profileViewModel.onPaymentFailedReviewTap(activity as Activity)
                                } else {
                                    onClick(ProfileNavKeys.ManageSubscriptionPage)
                                }
                            },
                            text = "Daily Mail Essential",
                            hasPaymentFailed = hasPaymentFailed
                        )
                    }

                    // With 3 saved articles, the count 3 picks the plural form and is also the
                    // format argument. The form is then prefixed with "|  " to make the subtitle.
                    val savedStoriesTitle =
                        "|  " + pluralStringResource(
                            R.plurals.profile_story_saved,
                            profileUiState.savedArticles.size,
                            profileUiState.savedArticles.size
                        )
                    ProfilePageRow(
                        R.drawable.ic_profile_saved_stories,
                        "Saved Stories",
                        savedStoriesTitle, onClick = { onClick(ProfileNavKeys.SavedStories) })

                    // The notifications row appears only when the notifications boolean resource
                    // is true.
                    if (booleanResource(R.bool.notifications)) {
                        ProfilePageRow(
                            R.drawable.ic_profile_notification,
                            "Notifications", onClick = { onClick(ProfileNavKeys.NotificationsPage) })
                    }

                    // The vote summary is shown only to logged-in users. Choosing a period passes
                    // it to updatePeriodRelay, and the new period, upVotes and downVotes reach the
                    // screen through uiState.
                    if (profileUiState.isLoggedIn) {
                        ArrowFactor(
                            profileUiState.period,
                            profileUiState.upVotes,
                            profileUiState.downVotes,
                            callback = { profileViewModel.updatePeriodRelay(it) })
                    }

                    val commentCountTitle =
                        "|  " + pluralStringResource(
                            R.plurals.profile_comment_count,
                            profileUiState.commentCount,
                            profileUiState.commentCount
                        )
                    // The comment count is always shown, but opening CommentsPage requires login.
                    // A logged-out tap starts the login flow instead.
                    ProfilePageRow(
                        R.drawable.ic_profile_comments,
                        "My Comments",
                        commentCountTitle, onClick = {
                            if (profileUiState.isLoggedIn) {
                                onClick(ProfileNavKeys.CommentsPage)
                            } else{
                                onLogin()
                            }
                        })

                    // Each tap creates a new MOLCmp bound to the activity, with an empty callback,
                    // and opens its privacy settings.
                    ProfilePageRow(
                        R.drawable.ic_profile_cookies,
                        "Cookie Settings", onClick = {
                            val moloCmpHelper = MOLCmp(context.getActivity() as Activity) { }
                            moloCmpHelper.startPrivacySettings()
                        })

                    // Logout is offered only while logged in. After logOut, what the screen shows
                    // depends on how ProfileViewModel updates uiState.
                    if (profileUiState.isLoggedIn) {
                        ProfilePageRow(
                            R.drawable.ic_profile_logout,
                            "Logout",
                            onClick = {
                                profileViewModel.logOut()
                            })
                    }

                    // The bottom padding equals the Scaffold's bottom inset plus innerPadding, so
                    // the last row can scroll clear of the navigation bar.
                    Spacer(
                        // move space below nav bar.
                        Modifier.padding(bottom = paddingValue.calculateBottomPadding() + innerPadding)
                    )
                }
            }
            // The indicator is drawn after the column inside the Box, so it covers the whole list
            // while isLoading is true.
            if (profileUiState.isLoading) {
                FullScreenProgressIndicator()
            }
        }
        // finish after successful login if shouldCloseAfterLogin is set to true
        val fromCommentFlow =
            context.findActivity()?.intent?.extras?.getBoolean(
                "shouldCloseAfterLogin",
                false
            ) == true
        // This check runs during composition, not in an effect, so it is made again on every
        // recomposition. Suppose the activity was started with shouldCloseAfterLogin set to true.
        // The user logs in through onLogin, loginResult updates uiState, and the next
        // recomposition sees isLoggedIn as true and finishes the activity.
        if (profileUiState.isLoggedIn && fromCommentFlow) {
            context.findActivity()?.finish()
        }
    }

}
