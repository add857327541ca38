/*
 * A vertical LinearLayout that shows an inline subscription paywall in the article list and passes
 * its interactions to a PremiumPaywallViewModel keyed by article. The adapter calls bind(), which
 * fetches that ViewModel from the activity's store, builds a PaywallScreenRouter around it and
 * wires the subscribe button. onAttachedToWindow then observes the ViewModel state, with the
 * activity as lifecycle owner, and sends each state to render(). Ready states restyle the banner,
 * button, checkmarks and restore text, while StartingView and Subscribing states go to the router.
 * A pre-draw listener, active while attached, fires a viewable tracking event once, using a flag
 * kept on the ViewModel.
 */
package com.lanrezo.online.presentation.premium

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Rect
import android.graphics.drawable.PaintDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout

import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

import co.uk.almelia.android.framework.tracking.TrackEvent

import coil.load

import com.lanrezo.online.R
import com.lanrezo.online.databinding.ViewArticleItemPremiumPaywallBinding
import com.lanrezo.online.databinding.ViewArticleItemPremiumPaywallCheckmarkBinding
import com.lanrezo.online.domain.premium.data.InlineThemeData
import com.lanrezo.online.domain.settings.entities.ChannelSettings
import com.lanrezo.online.domain.utils.asDrawable
import com.lanrezo.online.presentation.article.adapter.ArticleDetailAdapter
import com.lanrezo.online.presentation.article.interfaces.ArticleContentCallbacks
import com.lanrezo.online.presentation.article.views.stripUnderlines
import com.lanrezo.online.presentation.article.views.interfaces.InsetPadding
import com.lanrezo.online.presentation.extensions.fromHtml
import com.lanrezo.online.presentation.extensions.getActivity
import com.lanrezo.online.presentation.premium.fenteno.FentenoPlacement
import com.lanrezo.online.presentation.utils.toColor
import com.lanrezo.online.repository.api.pojo.article.BaseComponent

import timber.log.Timber

/**
 * Mailplus paywall banner shown in article flow.
 */
class ArticleItemPremiumPaywall @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), ArticleDetailAdapter.ArticleViewContract, InsetPadding {
    /**
     * Assigned in onFinishInflate; any access before inflation finishes throws because the
     * property is lateinit.
     */
    private lateinit var binding: ViewArticleItemPremiumPaywallBinding
    private var viewModel: PremiumPaywallViewModel? = null
    /**
     * Set only when bind() finds article data. render() needs it for StartingView and Subscribing
     * states, so those states must not arrive before bind() has run.
     */
    private lateinit var paywallScreenRouter: PaywallScreenRouter

    /**
     * The last computed visibility of the button. The listener acts only when this changes, so
     * tracking is checked only on a change from hidden to visible.
     */
    private var isArticleVisible: Boolean = false

    // Fires the viewable tracking event once the subscribe button becomes visible on screen
    private val visibilityListener: ViewTreeObserver.OnPreDrawListener =
        object : ViewTreeObserver.OnPreDrawListener {
            // Reused on every frame so that each pre-draw pass does not allocate a new Rect.
            val rect = Rect()
            override fun onPreDraw(): Boolean {
                val clientHeight = measuredHeight
                // Viewable means attached, measured taller than zero, and with some non-empty part
                // of the subscribe button inside the visible window area. getGlobalVisibleRect
                // returns false when the button is fully clipped.
                val viewable = isAttachedToWindow &&
                    clientHeight > 0 &&
                    binding.btnSubscribe.getGlobalVisibleRect(rect) &&
                    rect.width() > 0 &&
                    rect.height() > 0

                if (viewable != isArticleVisible) {
                    isArticleVisible = viewable
                    // The once-only flag lives on the ViewModel, so scrolling away and back, or
                    // binding a new view to the same article, does not fire the event again.
                    if (isArticleVisible && viewModel?.isPaywallViewableTrackingFired != true) {
                        viewModel?.isPaywallViewableTrackingFired = true
                        TrackEvent.create("mailplusPaywallViewable")
                            .build()
                            .fire(context)
                    }
                }

                // Returning true lets the draw go ahead; the listener only observes.
                return true
            }
        }

    override fun onFinishInflate() {
        super.onFinishInflate()
        binding = ViewArticleItemPremiumPaywallBinding.bind(this)
    }

    override fun bind(
        channelSettings: ChannelSettings,
        component: BaseComponent?,
        callbacks: ArticleContentCallbacks?
    ) {
        callbacks?.articleData?.let { articleData ->
            val articleId = articleData.articleId.toString()
            Timber.d("Premium: State - article init VM: $articleId")
            // Keying by article id gives each article its own ViewModel in the activity's store
            // and lets every view bound to that article share it. The cast requires the activity
            // to be a ViewModelStoreOwner.
            viewModel = ViewModelProvider(context.getActivity() as ViewModelStoreOwner)[articleId, PremiumPaywallViewModel::class.java]
            viewModel?.let {
                paywallScreenRouter = PaywallScreenRouter(context, it, FentenoPlacement.Article)
            }

            // A click sends the click tracking event first and then InlineSubscribeAction. The
            // state changes that follow come back through the observer into render().
            binding.btnSubscribe.setOnClickListener {
                TrackEvent.create("mailplusPaywallClick")
                    .local("product_type", "mail plus")
                    .build()
                    .fire(context)
                viewModel?.onEvent(PremiumPaywallEvent.InlineSubscribeAction)
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Adding pre-draw listener
        viewTreeObserver.addOnPreDrawListener(visibilityListener)

        // Falling back to the shared ViewModel when none was created in bind()
        if (viewModel == null) {
            viewModel = ViewModelProvider(context.getActivity() as ViewModelStoreOwner)["", PremiumPaywallViewModel::class.java]
        }

        // Observing the ViewModel State and binding to the View
        viewModel?.let { viewModel ->
            if (viewModel.state.hasObservers()) {
                // Removes every observer tied to the activity on this LiveData before adding one,
                // so repeated attaches do not stack render callbacks.
                viewModel.state.removeObservers(context.getActivity() as LifecycleOwner)
            }
            viewModel.state.observe(context.getActivity() as LifecycleOwner) { state: PremiumPaywallState ->
                render(state)
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Paired with the add in onAttachedToWindow, so no visibility checks run while the view is
        // off the window.
        viewTreeObserver.removeOnPreDrawListener(visibilityListener)
    }

    private fun render(state: PremiumPaywallState) {
        // Any other state is ignored and leaves the current content unchanged.
        when (state) {
            is PremiumPaywallState.Ready -> {
                bind(state)
            }
            is PremiumPaywallState.StartingView -> {
                paywallScreenRouter.onViewEvent(state.screenEvent)
            }
            is PremiumPaywallState.Subscribing -> {
                paywallScreenRouter.onViewEvent(PremiumPaywallViewEvent.StartPurchase)
            }
            else -> Unit
        }

    }

    // PremiumPaywallState.Ready
    private fun bind(state: PremiumPaywallState.Ready) {
        // The theme, button text and checkmarks come from activeVariant, while the restore and
        // login messages come from state.config.
        val config = state.activeVariant

        val inlineTheme = config.inlinePaywall.theme
        // With no theme, backgrounds and images keep their layout defaults. With a theme but a
        // null gradient, the background is set to null.
        if (inlineTheme != null) {
            binding.backgroundGradient.background = inlineTheme.backgroundGradient?.asDrawable(resources)
            binding.bannerContainer.background = inlineTheme.bannerBackgroundGradient?.asDrawable(resources)
            binding.bannerImage.load(inlineTheme.bannerImage)
            binding.imTagLine.load(inlineTheme.tagLineImage)
        }

        bindSubscribeButton(config.inlinePaywall.subscriptionButton, config.inlinePaywall.theme)

        bindCheckmarks(config.inlinePaywall.checkmarks, config.inlinePaywall.theme)

        bindRestorePurchaseState(state)
    }

    private fun bindRestorePurchaseState(state: PremiumPaywallState.Ready) {
        // Logged in and not subscribed shows the restore message. Not logged in and not subscribed
        // shows the login message. When subscribed, tvRestore keeps whatever text it already had.
        if (state.loggedIn && !state.subscribed) {
            // Logged in without subscription
            bindRestorePurchase(state.config.inlinePaywall.restoreMessage)
        } else if (!state.subscribed) {
            // Not logged-in
            bindRestorePurchase(state.config.inlinePaywall.loginMessage)
        }
    }

    private fun bindRestorePurchase(message: String) {
        binding.tvRestore.text = message.fromHtml().stripUnderlines(true)
        // Link taps inside the HTML are handed to viewModel.openComponent through
        // ComponentLinkHandler.
        binding.tvRestore.movementMethod = ComponentLinkHandler { viewModel?.openComponent(it) }
    }

    private fun bindSubscribeButton(subscribeButton: String, theme: InlineThemeData?) {
        // Example: "Join today\nThen 1.99 a month" puts "Join today" in tvAction and shows
        // tvPricing with the second line. Text with no newline splits into one part, so pricing is
        // hidden. Any parts after the second are dropped.
        val subscribeButtonParts = subscribeButton.split("\n")

        val strikeThroughColor = theme?.subscribeStrikeThroughColor?.toColor()

        if (subscribeButtonParts.isNotEmpty()) {
            binding.tvAction.text = subscribeButtonParts[0].fromHtml(strikeThroughColor)
        }
        if (subscribeButtonParts.size >= 2) {
            binding.tvPricing.text = subscribeButtonParts[1].fromHtml(strikeThroughColor)
            binding.tvPricing.visibility = VISIBLE
        } else {
            binding.tvPricing.visibility = GONE
        }

        // Applied after the HTML text is set, so this colour becomes the default colour of both
        // lines.
        theme?.subscribeColor?.let {
            binding.tvPricing.setTextColor(it.toColor())
            binding.tvAction.setTextColor(it.toColor())
        }
        theme?.subscribeBackgroundColor?.let {
            binding.btnSubscribe.backgroundTintList = ColorStateList.valueOf(it.toColor())
        }
    }

    private fun bindCheckmarks(checkmarks: List<String>, theme: InlineThemeData?) {
        // Clears earlier rows so that binding a new Ready state does not duplicate checkmarks.
        binding.llCheckmarks.removeAllViews()

        theme?.checkmarksBackgroundColor?.let {
            val color = it.toColor()
            val paintDrawable = PaintDrawable()
            // The single grid_4 size is used for both the corner radius and the padding on all
            // four sides.
            val topPadding = resources.getDimensionPixelSize(R.dimen.grid_4)
            paintDrawable.setCornerRadius(topPadding.toFloat())
            paintDrawable.setPadding(topPadding, topPadding, topPadding, topPadding)
            paintDrawable.paint.color = color
            binding.llCheckmarks.background = paintDrawable
        }


        // One row is added per string, in list order. An empty list leaves the container without
        // rows but still styled.
        for (checkmark in checkmarks) {
            // Inflated with the container as parent only to get layout params; addView below
            // attaches the row.
            val checkmarkBinding = ViewArticleItemPremiumPaywallCheckmarkBinding.inflate(
                LayoutInflater.from(context),
                binding.llCheckmarks,
                false
            )

            val mediumTypeface = ResourcesCompat.getFont(context, R.font.inter_medium)
            checkmarkBinding.text.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                resources.getDimension(R.dimen.paywall_checkmark_text_size)
            )
            checkmarkBinding.text.typeface = mediumTypeface

            val strikeThroughColor = theme?.strikeThroughColor?.toColor()
            // Each row uses the theme's checkmark strike-through colour, which is separate from
            // the button's subscribeStrikeThroughColor.
            checkmarkBinding.text.text = checkmark.fromHtml(strikeThroughColor)
            (checkmarkBinding.text.layoutParams as? LayoutParams)?.bottomMargin =
                resources.getDimensionPixelSize(R.dimen.paywall_article_checkmark_margin)

            // Tints the row's compound drawable, which is separate from its text colour below.
            theme?.checkmarksColor?.let {
                val color = it.toColor()
                checkmarkBinding.text.compoundDrawableTintList = ColorStateList.valueOf(color)
            }

            theme?.checkmarksTextColor?.let {
                val color = it.toColor()
                checkmarkBinding.text.setTextColor(color)
            }

            binding.llCheckmarks.addView(checkmarkBinding.root)
        }
    }

    override fun setInsetPadding(left: Int, top: Int, right: Int, bottom: Int) {
    }

    companion object {
        fun getView(context: Context, parent: ViewGroup): View {
            // attachToRoot is false, so the caller adds the view; the parent only supplies layout
            // params.
            val view = LayoutInflater.from(context).inflate(R.layout.view_article_item_premium_paywall, parent, false)
            return view
        }
    }

    init {
        // Stacks the inflated children top to bottom.
        orientation = VERTICAL
    }
}
