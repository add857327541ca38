/*
 * Shows the onboarding offer and turns the view model's screen states into UI. On attach it fires
 * the page event and subscribes to IAPViewModel.screenData on the main scheduler, rendering each
 * state in renderState; detaching clears the subscription. Button taps fire tracking events and
 * hand the trial, limited-access, terms and privacy actions to the view model, whose later states
 * drive what renderState does. The views are bound once, during init, through inflateLayout.
 */
package com.lanrezo.online.presentation.iap.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import co.uk.almelia.android.framework.tracking.TrackEvent
import com.lanrezo.online.R
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.presentation.base.BaseRichView
import com.lanrezo.online.presentation.extensions.fromHtml
import com.lanrezo.online.presentation.extensions.getActivity
import com.lanrezo.online.presentation.iap.dialog.IAPGoodToGoDialog
import com.lanrezo.online.presentation.iap.viewmodel.IAPScreenState
import com.lanrezo.online.presentation.iap.viewmodel.IAPViewModel
import io.reactivex.disposables.CompositeDisposable
import timber.log.Timber

/**
 * The first onboarding design in a dialog: a title, a message, and the trial and limited-access
 * buttons. Unlike IAPOnboardingView, it inflates eagerly in init and always uses one layout.
 */
class IAPOnboardingViewLegacy @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : BaseRichView(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Where the onboarding was opened from, sent with the page event.
     */
    var referrer: String = "splash"

    /**
     * Runs for LimitedAccess; for PurchaseComplete it is handed to the dialog that follows.
     */
    var onComplete: () -> Unit = {}

    private var titleText: TextView? = null
    private var messageText: TextView? = null
    private var termsText: TextView? = null
    private var agreeButton: Button? = null
    private var declineButton: Button? = null
    private var termsButton: Button? = null
    private var privacyButton: Button? = null
    /**
     * Scoped to the hosting activity, so views in that activity share one IAPViewModel and its
     * screenData.
     */
    private val viewModel: IAPViewModel = ViewModelProvider(context.getActivity()).get(IAPViewModel::class.java)
    private val disposables = CompositeDisposable()

    /**
     * Must stay below the view fields, whose "= null" initializers would otherwise erase the views
     * bound during inflation.
     */
    init {
        inflateLayout(context)
    }

    /**
     * findViewById returns null for a missing id, leaving that field null, so each later ?. call
     * skips it.
     */
    override fun bindViews() {
        titleText = findViewById(R.id.tvTitle)
        messageText = findViewById(R.id.tvMessage)
        termsText = findViewById(R.id.tvTerms)
        agreeButton = findViewById(R.id.btnAgree)
        declineButton = findViewById(R.id.btnDecline)
        termsButton = findViewById(R.id.btnTerms)
        privacyButton = findViewById(R.id.btnPrivacy)

        // The handlers only fire events and call the view model; the screen changes later, through
        // renderState.
        agreeButton?.setOnClickListener(::onStartTrialClicked)
        declineButton?.setOnClickListener(::onDeclineClicked)
        termsButton?.setOnClickListener { viewModel.openTerms(context.getActivity()) }
        privacyButton?.setOnClickListener { viewModel.openPrivacy(context.getActivity()) }
    }

    override fun inflateLayout(context: Context) {
        inflate(context, R.layout.richview_iap_onboarding, this)
        // Called explicitly because the inflater does not call onFinishInflate on an existing
        // parent passed as root.
        onFinishInflate()
    }

    private fun onStartTrialClicked(view: View) {
        TrackEvent.create("onIapOnboardingPageTrial")
            .local("buttonText", agreeButton?.text.toString())
            .build()
            .fire(context)
        viewModel.freeTrial(context.getActivity())
    }

    private fun onDeclineClicked(view: View) {
        TrackEvent.create("onIapOnboardingLimitedAccess").build().fire(context)
        viewModel.limitedAccess()
    }

    private fun renderState(state: IAPScreenState) {
        when (state) {
            is IAPScreenState.Data -> {
                // Title, message and terms go through fromHtml, while the button labels are set as
                // given.
                titleText?.text = state.data.onboarding.title.fromHtml()
                messageText?.text = state.data.onboarding.message.fromHtml()
                termsText?.text = state.data.terms.fromHtml()
                agreeButton?.text = state.data.onboarding.agree
                declineButton?.text = state.data.onboarding.decline
                termsButton?.text = state.data.onboarding.termsButton
                privacyButton?.text = state.data.onboarding.privacyButton
            }
            is IAPScreenState.PurchaseComplete -> {
                TrackEvent.create("onIapPurchaseSuccess").build().fire(context)
                IAPGoodToGoDialog.create(context, state.data, onComplete).show()
            }
            is IAPScreenState.LimitedAccess -> onComplete()
            is IAPScreenState.Error -> {
                TrackEvent.create("onIapPurchaseError")
                    .local("purchaseError", state.message)
                    .build()
                    .fire(context)
                // The toast text is fixed; state.message only goes to the tracking event.
                Toast.makeText(context, "Error in Purchase", Toast.LENGTH_LONG).show()
            }
            is IAPScreenState.PurchaseCancelled ->
                TrackEvent.create("onIapPurchaseCancelled").build().fire(context)
            else -> Timber.d("IAP Not handled state $state")
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Fires on every attach, so referrer must be set before the view is attached, and
        // reattaching records another page event.
        TrackEvent.create("iapOnboardingPage").local("referrer", referrer).build().fire(context)
        // The main scheduler is needed because renderState changes views and shows toasts and
        // dialogs; an error is logged by Timber.w and ends the subscription.
        disposables.add(
            viewModel.screenData
                .observeOn(DependencyResolverImpl.getInstance().mainScheduler)
                .subscribe(::renderState, Timber::w)
        )
    }

    override fun onDetachedFromWindow() {
        // clear, unlike dispose, leaves the container usable, so a later attach can subscribe
        // again.
        disposables.clear()
        super.onDetachedFromWindow()
    }
}
