/*
 * Renders a newsletter sign-up block inside an article list by hosting Jetpack Compose in a
 * LinearLayout row. bind accepts only NewsletterComponent content and sets the compose container
 * to NewsletterComponentWrapper, which gathers the channel text color, an
 * ArticleNewsletterViewModel stored in the activity and keyed by the content's scope, and the
 * action callbacks. NewsletterComposable collects the view model's StateFlow and draws title and
 * subtitle, then an email field when logged out or a subscription toggle otherwise, plus an error
 * line and an HTML disclaimer. Email edits and toggles go back to the view model, submission goes
 * to the login router, and link taps open the privacy page only for a matching host.
 */
package com.lanrezo.online.presentation.article.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.lanrezo.online.R
import com.lanrezo.online.databinding.ViewArticleItemComposeViewBinding
import com.lanrezo.online.domain.settings.entities.ChannelSettings
import com.lanrezo.online.presentation.article.adapter.ArticleDetailAdapter
import com.lanrezo.online.presentation.article.interfaces.ArticleContentCallbacks
import com.lanrezo.online.presentation.article.views.interfaces.InsetPadding
import com.lanrezo.online.repository.api.pojo.article.BaseComponent
import com.lanrezo.online.repository.api.pojo.article.NewsletterComponent
import android.app.Activity
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.fromHtml
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.viewModel
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.presentation.adfree.AdFreeScreenRouter
import com.lanrezo.online.presentation.article.viewmodel.ArticleNewsletterViewModel
import com.lanrezo.online.presentation.article.viewmodel.NewsletterComponentState
import com.lanrezo.online.presentation.article.viewmodel.NewsletterState
import com.lanrezo.online.presentation.article.viewmodel.toggleMessage
import com.lanrezo.online.presentation.extensions.activity
import com.lanrezo.online.presentation.gallerycompose.interFontFamily
import com.lanrezo.online.presentation.utils.ScreenRouterImpl
import com.lanrezo.online.repository.api.pojo.article.NewsletterContent
import com.lanrezo.online.ui.theme.AppTheme
import com.lanrezo.online.ui.theme.LocalFigmaColors
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class ArticleItemNewsletterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), ArticleDetailAdapter.ArticleViewContract, InsetPadding {

    /**
     * Inflated with attachToRoot true, so the compose container becomes a child of this view
     * during construction.
     */
    private val binding: ViewArticleItemComposeViewBinding = ViewArticleItemComposeViewBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    override fun bind(
        channelSettings: ChannelSettings,
        component: BaseComponent?,
        callbacks: ArticleContentCallbacks?
    ) {
        // Any other component type, or missing content, leaves the compose container untouched.
        val newsletterComponent: NewsletterComponent? = if (component is NewsletterComponent) component else null
        newsletterComponent?.content?.let { content ->

            binding.composeContainer.setContent {
                NewsletterComponentWrapper(content)
            }


        }
    }

    override fun setInsetPadding(left: Int, top: Int, right: Int, bottom: Int) {

    }

    companion object {

        fun getView(context: Context?, parent: ViewGroup?):View{
            // The view is built in code rather than from a layout; parent is not used, and context
            // must be non-null or the !! throws.
            return ArticleItemNewsletterView(context!!)
        }

    }
}


@Composable
fun NewsletterComponentWrapper(
    content: NewsletterContent,
) {
    val context = LocalContext.current
    // The context must lead to an Activity; the router is built from it on every composition of
    // this function.
    val router = ScreenRouterImpl(context.activity as Activity)

    AppTheme {
        // The channel's text color is looked up by the content's channelColor key and used as an
        // ARGB int for the dividers and title.
        val textColor = Color(
            DependencyResolverImpl.getInstance().globalSettings
                .getChannelSettings(content.channelColor)
                .channelColourText,
        )

        // The view model lives in the activity's store, so it survives the row being recycled; the
        // scope key gives each distinct scope its own instance and lets equal scopes share one.
        val viewModelStoreOwner = context.activity as ViewModelStoreOwner

        val scope = content.scope

        // Uses the activity's default creation extras when it provides them, otherwise an empty
        // set.
        val creationExtras = if (viewModelStoreOwner is HasDefaultViewModelProviderFactory) {
            viewModelStoreOwner.defaultViewModelCreationExtras
        } else {
            CreationExtras.Empty
        }

        val vm = viewModel<ArticleNewsletterViewModel>(
            viewModelStoreOwner = viewModelStoreOwner,
            key = scope,
            extras = creationExtras,
        )

        // Keyed on scope, so setup runs on first composition and again only when the scope
        // changes, not on every recomposition.
        LaunchedEffect(key1 = scope) {
            vm.setup(content)
        }

        // Resolved during composition because stringResource can only be called there; the click
        // lambda below captures the resulting string.
        val privacyUrl = stringResource(R.string.url_privacy)

        val stateFlow = vm.uiState

        val onEmailChange = { value: String -> vm.onEmailChange(value) }
        // Submission bypasses the view model and goes to the login flow with the typed email and
        // the "newsletter" click location; the completion callback does nothing.
        val onEmailSubmit = { value: String ->
            AdFreeScreenRouter.login(
                context = context,
                clickLocation = "newsletter",
                email = value,
            ) {
                // do nothing
            }
        }

        val onUrlClick = { url: String ->
            val host = Uri.parse(url).host
            if (host == "privacy") {
                router.showInCustomTab(privacyUrl)
            }
        }

        // Subscription changes are left to the view model, whose new state comes back through
        // uiState.
        val onToggle: () -> Unit = {
            vm.toggleNewsletterSubscription()
        }

        NewsletterComposable(
            textColor,
            stateFlow,
            onEmailChange,
            onEmailSubmit,
            onUrlClick,
            onToggle,
        )
    }
}

@Composable
fun NewsletterComposable(
    color: Color,
    stateFlow: StateFlow<NewsletterComponentState>,
    onEmailChange: (String) -> Unit = {},
    onSubmit: (String) -> Unit = {},
    onLinkClick: (String) -> Unit = {},
    onToggle: () -> Unit = {},
) {
    // collectAsState recomposes this block each time the view model emits a new state.
    val s = stateFlow.collectAsState()
    val state = s.value

    val component = state.component
    // Nothing is drawn, not even the dividers, while the state has no component.
    component ?: return

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 16.dp)
            .background(LocalFigmaColors.current.backgroundNeutralLightest),
    ) {
        // Top and bottom dividers use the channel color passed in, framing the block.
        HorizontalDivider(thickness = 1.dp, color = color)
        Column(
            modifier = Modifier.padding(16.dp),
        ) {
            Text(
                text = component.title.orEmpty(),
                color = color,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = interFontFamily,
                lineHeight = 25.sp,
            )
            Spacer(
                modifier = Modifier.height(16.dp),
            )
            Text(
                text = component.subtitle.orEmpty(),
                color = LocalFigmaColors.current.textNeutralDark,
                fontSize = 17.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = interFontFamily,
                lineHeight = 22.sp,
            )

            // The email field and the toggle are mutually exclusive: LoggedOut shows only the
            // field, and the other three states show only the toggle.
            when (state.state) {
                NewsletterState.LoggedOut -> {
                    Spacer(
                        modifier = Modifier.height(16.dp),
                    )
                    // The field shows emailValue from the state, so each keystroke goes to
                    // onEmailChange and returns through a new state before it appears.
                    EmailField(
                        text = state.emailValue,
                        onEmailChange,
                        { onSubmit(it) },
                    )
                    Spacer(
                        modifier = Modifier.height(16.dp),
                    )
                }

                NewsletterState.Subscribed,
                NewsletterState.Unsubscribed,
                NewsletterState.Completed,
                -> {
                    Spacer(
                        modifier = Modifier.height(8.dp),
                    )

                    NewsletterToggle(
                        state = state,
                        toggle = onToggle,
                    )
                }
            }

            // The error line is shown under either branch whenever the state flags an error.
            if (state.error) {
                Text(
                    text = "Failed to update the subscription, please try again",
                    color = LocalFigmaColors.current.textSemanticErrorBase,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = interFontFamily,
                    lineHeight = 18.sp,
                )
            }

            Spacer(
                modifier = Modifier.height(8.dp),
            )

            // The disclaimer HTML is turned into styled text whose link clicks are handed to the
            // listener; only Url annotations are passed on, as the raw url string.
            Text(
                text = AnnotatedString.fromHtml(
                    component.disclaimer.orEmpty(),
                    linkInteractionListener = { link ->
                        if (link is LinkAnnotation.Url) {
                            onLinkClick(link.url)
                        }
                    },
                ),
                color = LocalFigmaColors.current.textNeutralDark,
                fontSize = 13.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = interFontFamily,
                lineHeight = 18.sp,
            )
        }
        HorizontalDivider(thickness = 1.dp, color = color)
    }
}

@Composable
fun NewsletterToggle(
    state: NewsletterComponentState,
    toggle: () -> Unit,
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Of the three states NewsletterComposable passes here, only Unsubscribed shows the
        // switch; its checked value follows updating, and taps are ignored while an update is in
        // progress.
        if (state.state != NewsletterState.Subscribed && state.state != NewsletterState.Completed) {
            Switch(
                checked = state.updating,
                onCheckedChange = {
                    if (!state.updating) {
                        toggle()
                    }
                },
            )
        }

        // The tick icon appears only in the Completed state, beside the message text.
        if (state.state == NewsletterState.Completed) {
            Icon(
                painter = painterResource(id = R.drawable.ic_tick),
                contentDescription = "",
                modifier = Modifier
                    .background(color = LocalFigmaColors.current.backgroundHomeBlueBase, shape = CircleShape)
                    .size(23.dp)
                    .padding(4.dp),
                tint = LocalFigmaColors.current.iconNeutralWhite,
            )
        }
        // The message text comes from the toggleMessage extension on the state and is shown in
        // every state that reaches this function.
        Text(
            text = state.toggleMessage(),
            color = LocalFigmaColors.current.textLinkDefault,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
            fontFamily = interFontFamily,
            lineHeight = 21.sp,
        )
    }
}

@Composable
fun EmailField(
    text: String,
    onValueChange: (String) -> Unit = {},
    submit: (String) -> Unit,
) {
    Row(
        modifier = Modifier
            .border(1.dp, LocalFigmaColors.current.borderNeutralGreyLight, RoundedCornerShape(100))
            .height(44.dp)
            .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A controlled field: it always shows the text passed in, and edits reach the screen only
        // after onValueChange leads to a new value.
        BasicTextField(
            value = text,
            onValueChange = { onValueChange(it) },
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight(),
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Email,
                imeAction = ImeAction.Go,
            ),
            keyboardActions = KeyboardActions(
                onGo = {
                    submit(text)
                },
            ),
            decorationBox = { innerTextField ->
                TextFieldDefaults.DecorationBox(
                    value = text,
                    innerTextField = innerTextField,
                    enabled = true,
                    singleLine = true,
                    visualTransformation = VisualTransformation.None,
                    interactionSource = remember { MutableInteractionSource() },
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedTextColor = LocalFigmaColors.current.textNeutralDarker,
                        focusedContainerColor = Color.Transparent,
                        unfocusedContainerColor = Color.Transparent,
                        focusedBorderColor = Color.Transparent,
                        unfocusedBorderColor = Color.Transparent,
                        disabledBorderColor = Color.Transparent,
                        errorBorderColor = Color.Transparent,
                    ),
                    placeholder = {
                        Text(
                            text = "Your Email",
                            color = LocalFigmaColors.current.textNeutralGreyLight,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Normal,
                            fontFamily = interFontFamily,
                            lineHeight = 21.sp,
                        )
                    },
                    contentPadding = PaddingValues(horizontal = 16.dp),
                )
            },
        )
        // Submits the text as currently shown in the field, the same value the Go key sends.
        Button(
            onClick = {
                submit(text)
            },
            modifier = Modifier
                .height(42.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = LocalFigmaColors.current.backgroundHomeBlueBase,
                contentColor = LocalFigmaColors.current.textNeutralWhite,
            ),
            contentPadding = PaddingValues(horizontal = 16.dp),
        ) {
            Text(
                text = "Subscribe",
                color = LocalFigmaColors.current.textNeutralWhite,
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = interFontFamily,
                lineHeight = 20.sp,
            )
        }
    }
}

/**
 * Preview with only the content set, so every other state field keeps its default from
 * NewsletterComponentState.
 */
@Preview
@Composable
fun NewsletterComponent_preview1() {
    AppTheme {
        NewsletterComposable(
            color = Color(0xFFEA6D27),
            MutableStateFlow(
                NewsletterComponentState(
                    component = NewsletterContent(
                        title = "Hey there,",
                        subtitle = "Get our latest news highlights in your inbox!",
                        subscribedState = null,
                        unsubscribedState = null,
                        successState = null,
                        channelColor = null,
                        disclaimer = "By entering your email and signing up you are agreeing to our updated <a target=\"_blank\" rel=\"noopener noreferrer\" href=\"http://publisher.example/privacy-policy/\">Privacy Policy and we may also send you related newsletters.</a>",
                    ),
                ),
            ),
        )
    }
}

/**
 * Preview forcing Subscribed, which shows the toggle branch without a switch or tick, only the
 * message text.
 */
@Preview
@Composable
fun NewsletterComponent_preview2() {
    AppTheme {
        NewsletterComposable(
            color = Color(0xFFEA6D27),
            MutableStateFlow(
                NewsletterComponentState(
                    component = NewsletterContent(
                        title = "You're subscribed to our newsletter",
                        subtitle = "You’ll be getting our biggest news highlights on weekdays!",
                        subscribedState = null,
                        unsubscribedState = null,
                        successState = null,
                        channelColor = null,
                        disclaimer = "By entering your email and signing up you are agreeing to our updated <a target=\"_blank\" rel=\"noopener noreferrer\" href=\"http://publisher.example/privacy-policy/\">Privacy Policy and we may also send you related newsletters.</a>",
                    ),
                    state = NewsletterState.Subscribed,
                ),
            ),
        )
    }
}
