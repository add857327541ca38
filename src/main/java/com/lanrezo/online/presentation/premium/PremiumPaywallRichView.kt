/*
 * Shows a full-screen subscription paywall and starts login or the store purchase flow as the view
 * model's state changes. When attached, it fires a landing tracking event and observes
 * viewModel.state with the host activity as lifecycle owner. Every emitted state goes through
 * render, which shows or hides a progress dialog and then either fills the layout from a Ready
 * state or launches login or the purchase. Purchase results reach the host through the callback
 * property. When detached, it dismisses the dialog, disposes the pending purchase subscription and
 * removes the observer.
 */
package com.lanrezo.online.presentation.premium

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.PaintDrawable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.LifecycleOwner
import co.uk.almelia.android.framework.tracking.TrackEvent
import co.uk.almelia.android.framework.tracking.TrackingContext
import coil.Coil
import coil.request.ImageRequest
import com.lanrezo.online.R
import com.lanrezo.online.databinding.RichviewPremiumPaywallBinding
import com.lanrezo.online.databinding.ViewPremiumPaywallCheckmarkBinding
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.iap.PurchaseState
import com.lanrezo.online.domain.premium.data.FullscreenThemeData
import com.lanrezo.online.domain.utils.asDrawable
import com.lanrezo.online.presentation.adfree.AdFreeScreenRouter
import com.lanrezo.online.presentation.adfree.LoginResult
import com.lanrezo.online.presentation.article.views.stripUnderlines
import com.lanrezo.online.presentation.base.BaseRichView
import com.lanrezo.online.presentation.extensions.fromHtml
import com.lanrezo.online.presentation.extensions.getActivity
import com.lanrezo.online.presentation.utils.toColor
import io.reactivex.disposables.CompositeDisposable
import timber.log.Timber
import java.util.concurrent.TimeUnit

class PremiumPaywallRichView(context: Context, val viewModel: PremiumPaywallViewModel) : BaseRichView(context) {

    private lateinit var binding: RichviewPremiumPaywallBinding

    private var progressDialog: ProgressDialog? = null

    /**
     * Holds the running purchase-flow subscription; it is cleared before each new launch and again
     * on detach.
     */
    private val onDetach = CompositeDisposable()

    // Kept as a single instance so the same observer can be removed on detach
    private val render: (PremiumPaywallState) -> Unit = { render(it) }

    /**
     * Receives each PurchaseState emitted by the store flow, plus PurchaseSuccess when a Ready
     * state reports the user is already subscribed; the default does nothing.
     */
    var callback: (state: PurchaseState) -> Unit = {}

    init {
        inflateLayout(context)
    }

    override fun inflateLayout(context: Context) {
        val inflater = LayoutInflater.from(context)
        binding = RichviewPremiumPaywallBinding.inflate(inflater, this, true)
        // The root stays invisible until bind fades it in, so the layout is not seen before the
        // first Ready state arrives.
        binding.root.alpha = 0f

        onFinishInflate()
    }

    override fun bindViews() {
        binding.btnSubscribe.setOnClickListener { viewModel.onEvent(PremiumPaywallEvent.StartPurchaseFlow) }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        TrackEvent.create("mailplusPaywallLandingPage")
            .local("product_type", "mail plus")
            .build().fire(context)

        // The cast throws if the context's activity is not a LifecycleOwner. Passing the stored
        // render lambda lets onDetachedFromWindow remove exactly this observer.
        viewModel.state.observe(context.getActivity() as LifecycleOwner, render)
    }

    private fun render(state: PremiumPaywallState) {
        when (state) {
            is PremiumPaywallState.Ready -> {
                hideProgress()
                bind(state)
            }
            is PremiumPaywallState.SubscribingLoggingIn -> {
                showProgress(R.string.progress_logging_in)
                // A Subscribing-logging-in state can be delivered again, for example after
                // re-attaching; the loginStarted flag keeps the login screen from opening twice.
                if (!state.loginStarted) {
                    TrackEvent.create("mailplusPaywallLogin")
                        .local("product_type", "mail plus")
                        .build().fire(context)
                    // Only a Cancel result is acted on here; any other login result sends no event
                    // from this view.
                    AdFreeScreenRouter.login(context,
                        "paywall",
                        "mail plus",
                        "asr"
                    ) { result ->
                        if (result == LoginResult.Cancel) {
                            viewModel.onEvent(PremiumPaywallEvent.Cancel)
                        }
                    }
                    // Sent right after launching login so the view model can mark the login as
                    // started.
                    viewModel.onEvent(PremiumPaywallEvent.LoginStarted)
                }
            }
            is PremiumPaywallState.Subscribing -> {
                showProgress(R.string.progress_starting_purchase)
                TrackEvent.create("mailplusPaywallPaymentPage")
                    .local("product_type", "mail plus")
                    .build().fire(context)
                // Disposes any earlier purchase subscription, so only the latest launch remains
                // subscribed.
                onDetach.clear()
                // The variant "base" becomes null and any other name passes through unchanged,
                // e.g. "b" stays "b".
                val values = state.config.premium.activeVariant.takeUnless { it == "base" }
                // Subscribing to the launch waits one second after the progress dialog appears.
                // Errors are only logged, so callback never hears of failures on this path.
                onDetach.add(DependencyResolverImpl.getInstance().iapStore
                    .launchSubscriptionFlow(context.getActivity() as Activity, "mail_plus_content", values)
                    .delaySubscription(1000, TimeUnit.MILLISECONDS)
                    .subscribe(
                        { state ->
                            callback(state)
                        },
                        { Timber.w(it) })
                )
            }
            else -> {
                // Init and StartingView need nothing drawn here
            }
        }
    }

    private fun bind(state: PremiumPaywallState.Ready) {
        // The success callback fires before the layout is filled; the rest of bind still runs.
        if (state.subscribed) {
            callback(PurchaseState.PurchaseSuccess)
        }
        val fullscreenPaywall = state.activeVariant.fullscreenPaywall
        val theme = fullscreenPaywall.theme

        // Without a theme gradient, the layout's own background is kept.
        theme?.backgroundGradient?.let { binding.backgroundGradient.background = it.asDrawable(resources) }
        // Both image requests are queued asynchronously; the image views update when loading
        // finishes.
        Coil.imageLoader(binding.imTagLine.context).enqueue(
            ImageRequest.Builder(binding.imTagLine.context).data(theme?.tagLineImage).target(binding.imTagLine).build()
        )
        Coil.imageLoader(binding.imPackShot.context).enqueue(
            ImageRequest.Builder(binding.imPackShot.context).data(theme?.heroImage).target(binding.imPackShot).build()
        )

        val strikeThroughColor = theme?.strikeThroughColor?.toColor()
        binding.tvClaim.text = fullscreenPaywall.claim.fromHtml(strikeThroughColor)
        bindCheckmarks(fullscreenPaywall.checkmarks, theme)

        binding.tvSubscriptionInformation.text = fullscreenPaywall.subscriptionInformationTitle
        binding.tvLogin.text = (if (state.loggedIn) fullscreenPaywall.restoreMessage else fullscreenPaywall.loginMessage)
            .fromHtml(strikeThroughColor).stripUnderlines(true)
        // A non-empty billing error is shown; a null or empty one hides the error text.
        val billingError = viewModel.getBillingError()
        if (!billingError.isNullOrEmpty()) {
            binding.tvError.text = billingError
            binding.tvError.visibility = View.VISIBLE
        } else {
            binding.tvError.visibility = View.GONE
        }

        // Both link handlers tag the tracking context with the same flow_variant before opening
        // the tapped component.
        binding.tvLogin.movementMethod = ComponentLinkHandler { component ->
            TrackingContext.get().put("flow_variant", "paywall restore purchase")
            viewModel.openComponent(component)
        }

        binding.tvTerms.text = fullscreenPaywall.subscriptionInformationBody.fromHtml(strikeThroughColor).stripUnderlines(
            true)
        binding.tvTerms.movementMethod = ComponentLinkHandler { component ->
            TrackingContext.get().put("flow_variant", "paywall restore purchase")
            viewModel.openComponent(component)
        }
        bindSubscribeButton(fullscreenPaywall.subscriptionButton, theme)

        // Animates the root from the alpha 0 set at inflation to fully visible.
        binding.root.animate().alpha(1f)
    }

    private fun bindCheckmarks(checkmarks: List<String>, theme: FullscreenThemeData?) {
        // Clears old rows so a repeated Ready state does not add duplicate checkmarks.
        binding.llCheckmarks.removeAllViews()

        theme?.checkmarksBackgroundColor?.let {
            val color = it.toColor()
            PaintDrawable().apply {
                // The grid_4 dimension serves as both the corner radius and the inner padding of
                // the rounded background.
                val padding = resources.getDimensionPixelSize(R.dimen.grid_4)
                setCornerRadius(padding.toFloat())
                setPadding(padding, padding, padding, padding)
                paint.color = color
            }.let { binding.llCheckmarks.background = it }
        }

        checkmarks.forEach { checkmark ->
            val checkmarkBinding =
                ViewPremiumPaywallCheckmarkBinding.inflate(LayoutInflater.from(context), binding.llCheckmarks, false)
            // The dimension is already in pixels, so COMPLEX_UNIT_PX applies it without scaling it
            // a second time.
            checkmarkBinding.text.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                resources.getDimension(R.dimen.paywall_checkmark_text_size)
            )
            checkmarkBinding.text.text = checkmark.fromHtml(theme?.strikeThroughColor?.toColor())
            (checkmarkBinding.text.layoutParams as? LinearLayout.LayoutParams)?.let {
                it.bottomMargin = resources.getDimensionPixelSize(R.dimen.paywall_landing_checkmark_margin)
            }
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

    private fun bindSubscribeButton(subscribe: String, theme: FullscreenThemeData?) {
        // The first line becomes the action text and the second the pricing; later lines are
        // ignored. For example, "Subscribe\nFree trial" sets tvAction to "Subscribe" and shows
        // tvPricing with "Free trial", while text with no newline hides tvPricing.
        val subscribeSplit = subscribe.split("\n")

        val strikeThroughColor = theme?.subscribeStrikeThroughColor?.toColor()
        if (subscribeSplit.isNotEmpty()) {
            binding.tvAction.text = subscribeSplit[0].fromHtml(strikeThroughColor)
        }
        if (subscribeSplit.size >= 2) {
            binding.tvPricing.text = subscribeSplit[1].fromHtml(strikeThroughColor)
            binding.tvPricing.visibility = View.VISIBLE
        } else {
            binding.tvPricing.visibility = View.GONE
        }

        // One subscribe colour tints both text lines; without it the layout's colours stay.
        theme?.subscribeColor?.let {
            it.toColor().also { color ->
                binding.tvPricing.setTextColor(color)
                binding.tvAction.setTextColor(color)
            }
        }
        theme?.subscribeBackgroundColor?.let { binding.btnSubscribe.backgroundTintList = ColorStateList.valueOf(it.toColor()) }
    }

    private fun showProgress(message: Int) {
        // The dialog is created once and then reused, so later states only change its message.
        if (progressDialog == null) {
            progressDialog = ProgressDialog(context).apply {
                setMessage(context.getString(message))
                progressDialog = this
                show()
            }
        } else {
            progressDialog?.setMessage(context.getString(message))
        }
    }

    private fun hideProgress() {
        // Does nothing when no dialog exists; nulling the field lets the next showProgress create
        // a fresh dialog.
        progressDialog?.dismiss()
        progressDialog = null
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cleanup on detach dismisses the dialog, stops any pending purchase flow so callback is
        // not called after detach, and removes the state observer.
        hideProgress()
        onDetach.clear()
        viewModel.state.removeObserver(render)
    }
}
