/*
 * Presents the ad-free subscription paywall as a view driven by the view model's LiveData state.
 * On attach it fires a landing tracking event and starts observing with the hosting activity as
 * lifecycle owner, and render turns each state into one piece of UI work: binding the config
 * texts, starting the billing flow, opening a terms page, routing to login behind a progress
 * dialog, or showing the success dialog. After its one-off action, several states send a Ready
 * event back to the view model. Outcomes reach the host through callback and dismiss, and
 * observers are removed on detach.
 */
package com.lanrezo.online.presentation.adfree

import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import androidx.lifecycle.LifecycleOwner
import co.uk.almelia.android.framework.tracking.TrackEvent
import com.lanrezo.online.R
import com.lanrezo.online.databinding.RichviewAdFreePaywallBinding
import com.lanrezo.online.domain.premium.data.AdFreePurchaseSuccess
import com.lanrezo.online.presentation.article.views.stripUnderlines
import com.lanrezo.online.presentation.base.BaseRichView
import com.lanrezo.online.presentation.extensions.fromHtml
import com.lanrezo.online.presentation.extensions.getActivity
import com.lanrezo.online.presentation.extensions.wrapInRoundedDialog
import com.lanrezo.online.presentation.premium.ComponentLinkHandler
import com.lanrezo.online.presentation.premium.TermsScreen
import com.lanrezo.online.presentation.receiptsync.ReceiptSyncActivity
import com.lanrezo.online.presentation.web.CustomTabActivityHelper
import io.reactivex.disposables.CompositeDisposable
import timber.log.Timber

/**
 * conversionTrackingEvent is the event name fired when a purchase succeeds.
 */
class AdFreePaywallRichView(
    context: Context,
    val viewModel: AdFreePaywallViewModel,
    private val conversionTrackingEvent: String,
) : BaseRichView(context) {

    /**
     * Assigned in inflateLayout, which the init block calls, so it is set before any render can
     * use it.
     */
    private lateinit var binding: RichviewAdFreePaywallBinding

    /**
     * Non-null only while the login progress dialog is showing; showProgress checks it so repeated
     * login renders show one dialog, not a stack.
     */
    private var progressDialog: Dialog? = null
    /**
     * Kept so that a second PurchaseSuccess render dismisses the earlier dialog before showing a
     * new one.
     */
    private var successDialog: Dialog? = null
    private val onDetach: CompositeDisposable = CompositeDisposable()

    /**
     * Runs before the callback and dismiss initializers below, so inflateLayout must not touch
     * them.
     */
    init {
        inflateLayout(context)
    }

    /**
     * Receives Back when the paywall closes and PurchaseSuccess when the success dialog is closed
     * through its dismiss or action handler.
     */
    var callback: (AdFreeResult) -> Unit = {}
    /**
     * Called as soon as a purchase succeeds, before the success dialog appears.
     */
    var dismiss: () -> Unit = {}

    override fun inflateLayout(context: Context) {
        binding = RichviewAdFreePaywallBinding.inflate(LayoutInflater.from(context), this, true)
        // Hidden until the paywall content has been bound
        binding.root.alpha = 0f
        onFinishInflate()
    }

    override fun bindViews() {
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Fires on every attach, so re-attaching the same view logs the landing page again.
        TrackEvent.create("paywallLandingPage")
            .local("product_type", "mail essential")
            .build()
            .fire(context)

        val state = viewModel.state
        // The hosting activity must implement LifecycleOwner or this cast throws.
        state.observe(context.getActivity() as LifecycleOwner, ::render)
    }

    private fun render(state: AdFreePaywallState) {
        Timber.d("Render: $state")
        when (state) {
            is AdFreePaywallState.Init -> {
            }
            is AdFreePaywallState.Ready -> {
                // Ready can follow a login, so any login progress dialog is closed first.
                hideProgress()
                bind(state)
            }
            is AdFreePaywallState.Purchasing -> {
                hideProgress()

                TrackEvent.create("paywallPaymentPage")
                    .local("product_type", "mail essential")
                    .build()
                    .fire(context)

                // The billing flow is launched against the hosting activity.
                viewModel.launchSubscriptionFlow(context.getActivity())
            }
            is AdFreePaywallState.ReadyPurchasing -> {
            }
            is AdFreePaywallState.StartingView -> {
                // Only TC takes its URL from the loaded config; privacy and terms of use come from
                // string resources.
                when (state.screen) {
                    TermsScreen.TC -> {
                        showInCustomTab(state.readyState.config.termsUrl)
                    }
                    TermsScreen.PrivacyPolicy -> {
                        showInCustomTab(context.getString(R.string.url_privacy))
                    }
                    TermsScreen.TermsOfUse -> {
                        showInCustomTab(context.getString(R.string.url_terms))
                    }
                }
                // The tab has already been launched here, so a Ready event moves the view model on
                // from StartingView.
                viewModel.onEvent(AdFreePaywallEvent.Ready)
            }
            is AdFreePaywallState.PurchaseSuccess -> {
                showPurchaseSuccess(state.config.adFree.purchaseSuccess)
            }
            is AdFreePaywallState.LoggingIn -> {
                showProgress()

                // The login result is ignored on this restore path.
                AdFreeScreenRouter.login(context, "paywall", "mail essential", "paywall restore purchase") {
                }

                viewModel.onEvent(AdFreePaywallEvent.Ready)
            }
            is AdFreePaywallState.PurchaseLoggingIn -> {
                showProgress()
                // Only a cancelled login is reported back, as a Cancel event; other results are
                // not handled here.
                AdFreeScreenRouter.login(context, "paywall", "mail essential", "asr") { result ->
                    if (result == LoginResult.Cancel) {
                        viewModel.onEvent(AdFreePaywallEvent.Cancel)
                    }
                }

                viewModel.onEvent(AdFreePaywallEvent.Ready)
            }
            is AdFreePaywallState.Closed -> {
                hideProgress()
                viewModel.onEvent(AdFreePaywallEvent.Ready)
                // The Ready event goes out before the host hears Back.
                callback(AdFreeResult.Back)
            }
        }
    }

    private fun showProgress() {
        if (progressDialog == null) {
            val progressDialog = ProgressDialog(context)
            progressDialog.setMessage(progressDialog.context.getString(R.string.progress_logging_in))
            this.progressDialog = progressDialog
            progressDialog.show()
        }
    }

    private fun hideProgress() {
        progressDialog?.dismiss()
        progressDialog = null
    }

    /**
     * Builds the success dialog on top of whatever the host does in dismiss.
     */
    private fun showPurchaseSuccess(config: AdFreePurchaseSuccess) {
        dismiss()
        successDialog?.dismiss()

        TrackEvent.create(conversionTrackingEvent)
            .local("product_type", "mail essential")
            .build()
            .fire(context)

        val richView = PurchaseSuccessRichView(context)
        richView.bind(config)
        val dialog = richView.wrapInRoundedDialog()

        // Closing and the action button both end with the same PurchaseSuccess result.
        richView.dismiss = {
            dialog.dismiss()
            callback(AdFreeResult.PurchaseSuccess)
        }
        richView.action = {
            dialog.dismiss()
            callback(AdFreeResult.PurchaseSuccess)
        }

        dialog.setOnCancelListener {
            dialog.cancel()
        }
        // Any dismissal, from a button or a cancel, starts ReceiptSyncActivity from the
        // application context; that context is not an activity, hence FLAG_ACTIVITY_NEW_TASK.
        dialog.setOnDismissListener {
            richView.context.applicationContext.run {
                val intent = ReceiptSyncActivity.createIntent(this, "mail_essential", false, true, false, "asr")
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                richView.context.applicationContext.startActivity(intent)
            }
        }

        dialog.show()
        this@AdFreePaywallRichView.successDialog = dialog
    }

    private fun showInCustomTab(url: String?) {
        // A missing terms URL in the config makes the tap a no-op.
        if (url == null) {
            return
        }
        CustomTabActivityHelper.launchCustomTabWithUrl(context.getActivity(), url, 0)
    }

    private fun bind(state: AdFreePaywallState.Ready) {
        val variant = state.config.premium.run {
            // Falls back to the base variant when activeVariant has no entry; if base is missing
            // too, the !! throws.
            variants.get(activeVariant) ?: variants.get("base")!!
        }

        val adFree = state.config.adFree

        binding.tvTagLine.text = adFree.tagLine

        binding.tvSubscriptionInformation.text = variant.fullscreenPaywall.subscriptionInformationTitle
        // Logged-in users see the restore message, others see the login message.
        binding.tvLogin.text = if (state.loggedIn) {
            variant.fullscreenPaywall.restoreMessage
        } else {
            variant.fullscreenPaywall.loginMessage
        }.fromHtml().stripUnderlines(true)
        // Link taps in the text are routed to the view model as components instead of being opened
        // directly.
        binding.tvLogin.movementMethod = ComponentLinkHandler { component ->
            viewModel.openComponent(component)
        }

        binding.tvTerms.text = adFree.subscriptionInformationBody.fromHtml().stripUnderlines(true)
        binding.tvTerms.movementMethod = ComponentLinkHandler { component ->
            viewModel.openComponent(component)
        }

        // If no product has id adFree, these views keep their layout defaults and the purchase
        // button gets no listener.
        adFree.products.firstOrNull { it.id == "adFree" }?.let { product ->
            binding.productAdFreeTitle.text = product.title.fromHtml().stripUnderlines(true)
            binding.productAdFreeSubtitle.text = product.subtitle.fromHtml().stripUnderlines(true)
            binding.tvAdFreeAction.text = product.action.fromHtml().stripUnderlines(true)
            binding.btnProductAdFree.setOnClickListener {
                viewModel.onEvent(AdFreePaywallEvent.StartPurchaseFlow)
            }
            binding.productAdFreeTerms.text = product.terms.fromHtml().stripUnderlines(true)
        }

        // The cancel product's button sends Close, which leads to the Closed state and a Back
        // result.
        adFree.products.firstOrNull { it.id == "cancel" }?.let { product ->
            binding.productConsentTitle.text = product.title.fromHtml().stripUnderlines(true)
            binding.productConsentSubtitle.text = product.subtitle.fromHtml().stripUnderlines(true)
            binding.tvConsentAction.text = product.action.fromHtml().stripUnderlines(true)
            binding.productConsentTerms.text = product.terms.fromHtml().stripUnderlines(true)
            binding.btnProductConsent.setOnClickListener {
                viewModel.onEvent(AdFreePaywallEvent.Close)
            }
        }

        // Fades in from the alpha of 0 set at inflation; later Ready states rebind the texts and
        // re-run the animation.
        binding.root.animate().alpha(1f)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Clears the composite so its disposables cannot outlive the view.
        onDetach.clear()

        val state = viewModel.state
        // The observer is bound to the activity, not the view, so without this it would keep
        // rendering into a detached view.
        state.removeObservers(context.getActivity() as LifecycleOwner)
    }
}
