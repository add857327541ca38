/*
 * Hosts an in-app-purchase onboarding screen whose content, purchase results and navigation all go
 * through an activity-scoped IAPViewModel. While attached, the view subscribes to the model's
 * screenData stream and renders each IAPScreenState. Data fills the texts and check marks and then
 * signals onReady. The purchase, cancel, error and limited-access states fire tracking events,
 * show a dialog or toast, or call onComplete. Button clicks are passed back to the model, and each
 * measure pass moves a guideline based on the measured heights.
 */
package com.lanrezo.online.presentation.iap.view

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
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

class IAPOnboardingView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null,
        defStyleAttr: Int = 0, defStyleRes: Int = 0
) :
        BaseRichView(context, attrs, defStyleAttr, defStyleRes) {
    private var title: TextView? = null
    private var message: TextView? = null
    private var onboardingImage: ImageView? = null
    private var rootLayout: ConstraintLayout? = null
    private var checkMarksContainer: ViewGroup? = null
    private var termsContainer: ViewGroup? = null
    private var linearLayout: ViewGroup? = null
    private var agreeButton: SubscribeButton? = null
    private var declineButton: Button? = null
    private var termsText: TextView? = null
    private var openTermsButton: TextView? = null
    private var closeTermsButton: ImageButton? = null
    private var termsButton: Button? = null
    private var privacyButton: Button? = null

    /**
     * Holds the availableHeight value for which rootLayout last had a layout requested.
     */
    private var lastWidth = 0
    /**
     * Guideline offset in pixels, computed in onMeasure and read in onLayout.
     */
    private var availableHeight = 0
    /**
     * Comes from the activity's ViewModelProvider, so this view shares its IAPViewModel with
     * anything else using that activity's store, and the model outlives configuration changes.
     */
    private val viewModel: IAPViewModel = ViewModelProvider(getActivity(context)).get(IAPViewModel::class.java)
    /**
     * Holds the single screenData subscription; it is cleared on detach and before each
     * resubscribe.
     */
    private val disposables = CompositeDisposable()
    private val constraintSet: ConstraintSet = ConstraintSet()

    private val screenLayoutResId: Int
        get() =
            R.layout.richview_iap_onboarding_b

    /**
     * Called on the LimitedAccess state and handed to the good-to-go dialog after a purchase; it
     * does nothing by default.
     */
    var onComplete: () -> Unit = {}
    /**
     * Called after every Data state has been rendered.
     */
    var onReady: () -> Unit = {}

    override fun bindViews() {
        title = findViewById(R.id.tvTitle)
        message = findViewById(R.id.tvMessage)
        onboardingImage = findViewById(R.id.ivOnboarding)
        rootLayout = findViewById(R.id.rootLayout)
        linearLayout = findViewById(R.id.linearLayout)
        agreeButton = findViewById(R.id.btnAgree)
        declineButton = findViewById(R.id.btnDecline)
        checkMarksContainer = findViewById(R.id.containerCheckMarks)
        termsContainer = findViewById(R.id.termsContainer)
        termsText = findViewById(R.id.tvTerms)
        openTermsButton = findViewById(R.id.btnOpenTerms)
        closeTermsButton = findViewById(R.id.btnCloseTerms)
        termsButton = findViewById(R.id.btnTerms)
        privacyButton = findViewById(R.id.btnPrivacy)

        bindClickListeners()
    }

    private fun bindClickListeners() {
        agreeButton?.setOnClickListener { onFreeTrialClicked(this, it) }
        declineButton?.setOnClickListener { onLimitedAccessClicked(this, it) }
        openTermsButton?.setOnClickListener { onShowTermsClicked(this, it) }
        closeTermsButton?.setOnClickListener { onHideTermsClicked(this, it) }
        termsButton?.setOnClickListener { onOpenTermsClicked(this, it) }
        privacyButton?.setOnClickListener { onOpenPrivacyClicked(this, it) }
    }

    override fun inflateLayout(context: Context) {
        // Adds the layout's children directly to this view, then calls onFinishInflate by hand.
        inflate(context, screenLayoutResId, this)
        onFinishInflate()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        subscribeToScreenData()
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // Drops every child and rebuilds the layout without firing the page event again, then
        // restarts the subscription so later states render into the new views.
        removeAllViews()
        ensureInflated(false)
        subscribeToScreenData()
    }

    override fun onDetachedFromWindow() {
        // clear, unlike dispose, leaves the container reusable, so the view can subscribe again
        // when it is re-attached.
        disposables.clear()
        super.onDetachedFromWindow()
    }

    private fun ensureInflated(trackEvent: Boolean = true) {
        // Any existing child means the layout is already in place, so inflation and the page-view
        // event happen at most once until the children are removed.
        if (childCount > 0) return
        inflateLayout(context)
        if (trackEvent) {
            TrackEvent.create("iapOnboardingPage").build().fire(context)
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // rootLayout is asked to lay out again only when the guideline offset differs from the one
        // last acted on, so a request is not made on every pass.
        if (lastWidth != availableHeight) {
            lastWidth = availableHeight
            rootLayout?.requestLayout()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The guideline sits at the height left after the linearLayout, one grid_10 and two
        // terms-button margins. For example, 2000 px measured, a 600 px linearLayout, an 80 px
        // grid and 16 px margins give 2000-600-80-32 = 1288. Nothing bounds the result at zero.
        rootLayout?.let {
            // Update constraints set
            constraintSet.clone(it)

            // Update guideline
            availableHeight = measuredHeight -
                    (linearLayout?.measuredHeight
                            ?: 0) -
                    resources.getDimensionPixelSize(R.dimen.grid_10) -
                    (resources.getDimensionPixelSize(R.dimen.paywall_b_terms_button_margins) * 2)
            // Because the current constraints were cloned first, applyTo moves only the guideline
            // and keeps the rest of the constraints as they were.
            constraintSet.setGuidelineBegin(R.id.guideline, availableHeight)

            // Apply update
            constraintSet.applyTo(rootLayout)
        }
    }

    private fun subscribeToScreenData() {
        val resolver = DependencyResolverImpl.getInstance()
        val backgroundScheduler = resolver.ioScheduler
        val mainScheduler = resolver.mainScheduler
        // Clearing first keeps only one live subscription, since this runs both on attach and on
        // configuration change.
        disposables.clear()
        // The stream is subscribed on the IO scheduler and delivered on the main scheduler, so
        // rendering touches views on the UI thread; an error ends the stream and is only logged.
        disposables.add(
                viewModel.screenData
                        .subscribeOn(backgroundScheduler)
                        .observeOn(mainScheduler)
                        .subscribe(this::onScreenStateReceived, this::showToast))
    }

    private fun renderState(screenState: IAPScreenState) {
        when (screenState) {
            is IAPScreenState.Data -> {
                // The first Data state inflates the layout and fires the page event if nothing is
                // inflated yet.
                ensureInflated()
                message?.text = screenState.data.onboarding.message.fromHtml()
                openTermsButton?.text = screenState.data.onboarding.termsOpenButton
                termsText?.text = screenState.data.terms.fromHtml()
                termsButton?.text = screenState.data.onboarding.termsButton
                privacyButton?.text = screenState.data.onboarding.privacyButton

                // Accepts a null container and replaces any earlier check marks.
                checkMarksContainer.bindCheckMarks(screenState.data.onboarding.checkMarks)
                agreeButton?.text = screenState.data.onboarding.agree
                declineButton?.text = screenState.data.onboarding.decline

                onReady()
            }
            is IAPScreenState.PurchaseComplete -> {
                // The dialog receives onComplete, so completion after a successful purchase is
                // left to it.
                IAPGoodToGoDialog.create(context, screenState.data, onComplete).show()
                TrackEvent.create("onIapPurchaseSuccess")
                        .context(context, "channel.code", "launch")
                        .build()
                        .fire(context)
            }
            is IAPScreenState.LimitedAccess -> {
                onComplete.invoke()
            }
            is IAPScreenState.Error -> {
                // The error message goes only to tracking; the user sees a fixed toast text.
                TrackEvent.create("onIapPurchaseError")
                        .context(context, "channel.code", "launch")
                        .local("purchaseError", screenState.message)
                        .build()
                        .fire(context)
                Toast.makeText(context,"Error in Purchase",Toast.LENGTH_LONG).show()
            }
            is IAPScreenState.PurchaseCancelled -> {
                TrackEvent.create("onIapPurchaseCancelled")
                        .context(context, "channel.code", "launch")
                        .build()
                        .fire(context)
            }
            else -> Timber.d("IAP Not handled state $screenState")
        }
    }

    private fun onFreeTrialClicked(view: IAPOnboardingView, ignored: View) {
        // If agreeButton is null, the tracked text is the string "null", because toString accepts
        // a nullable receiver.
        val event = TrackEvent.create("onIapOnboardingPageTrial")
                .local("buttonText", view.agreeButton?.text.toString())
                .build()
        event.fire(view.context)
        view.viewModel.freeTrial(getActivity(view.context))
    }

    private fun onLimitedAccessClicked(view: IAPOnboardingView, ignored: View) {
        TrackEvent.create("onIapOnboardingLimitedAccess").build().fire(view.context)
        view.viewModel.limitedAccess()
    }

    private fun onShowTermsClicked(view: IAPOnboardingView, ignored: View) {
        view.setTermsVisible(true)
    }

    private fun onHideTermsClicked(view: IAPOnboardingView, ignored: View) {
        view.setTermsVisible(false)
    }

    private fun onOpenTermsClicked(view: IAPOnboardingView, ignored: View) {
        view.viewModel.openTerms(getActivity(view.context))
    }

    private fun onOpenPrivacyClicked(view: IAPOnboardingView, ignored: View) {
        view.viewModel.openPrivacy(getActivity(view.context))
    }

    private fun onScreenStateReceived(screenState: IAPScreenState) = renderState(screenState)

    /**
     * No toast appears here: the throwable is only logged as a warning.
     */
    private fun showToast(throwable: Throwable) {
        Timber.w(throwable)
    }

    private fun setTermsVisible(isVisible: Boolean) {
        // Showing the terms hides the open button and shows the close button, and hiding them does
        // the reverse, so exactly one of the two is visible.
        termsContainer?.visibility = if (isVisible) View.VISIBLE else View.GONE
        openTermsButton?.visibility = if (isVisible) View.GONE else View.VISIBLE
        closeTermsButton?.visibility = if (isVisible) View.VISIBLE else View.GONE
    }
}
