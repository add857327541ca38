package com.lanrezo.online.presentation.iap.view

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import co.uk.almelia.android.framework.tracking.TrackEvent
import com.lanrezo.online.R
import com.lanrezo.online.databinding.IapCCheckmarkBinding
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.presentation.base.BaseRichView
import com.lanrezo.online.presentation.extensions.fromHtml
import com.lanrezo.online.presentation.extensions.getActivity
import com.lanrezo.online.presentation.iap.dialog.IAPGoodToGoDialog
import com.lanrezo.online.presentation.iap.viewmodel.IAPScreenState
import com.lanrezo.online.presentation.iap.viewmodel.IAPViewModel
import io.reactivex.disposables.CompositeDisposable
import timber.log.Timber
import kotlin.math.max

class IAPLimitExpiredView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : BaseRichView(context, attrs, defStyleAttr, defStyleRes) {
    /**
     * Both callbacks must be set before a PurchaseComplete or LimitedAccess state arrives, or
     * reading the lateinit throws UninitializedPropertyAccessException.
     */
    private lateinit var complete: () -> Unit
    private lateinit var limitedAccess: () -> Unit
    private var messageText: TextView? = null
    private var messageTwoText: TextView? = null
    private var onboardingImage: ImageView? = null
    private var startTrialButton: SubscribeButton? = null
    private var startTrialBottomButton: SubscribeButton? = null
    private var checkMarksContainer: ViewGroup? = null
    private var checkMarksPicturesContainer: ViewGroup? = null
    private var termsText: TextView? = null
    private var termsButton: Button? = null
    private var privacyButton: Button? = null
    /**
     * Scoped to the host activity through ViewModelProvider, so every view in that activity shares
     * one IAPViewModel and its dialog-data stream.
     */
    private val viewModel: IAPViewModel = ViewModelProvider(context.getActivity()).get(IAPViewModel::class.java)
    private val disposables = CompositeDisposable()

    private fun getDialogLayoutResId(): Int =
        if ("design_b" == viewModel.dialogLayoutType)
            R.layout.dialog_limit_expired_b
        else
            R.layout.dialog_limit_expired_c

    /**
     * Rebuilds the container on each call, one row per message. images is read by message index,
     * so more messages than images throws IndexOutOfBoundsException. A null container does
     * nothing.
     */
    private fun populateCheckMarks(container: ViewGroup?, messages: List<String>, images: List<Int>) {
        container?.let { checkMarksContainer ->
            checkMarksContainer.removeAllViews()
            messages.forEachIndexed { index, message ->
                val itemBinding = IapCCheckmarkBinding.inflate(LayoutInflater.from(checkMarksContainer.context), checkMarksContainer, false)
                itemBinding.title.text = message
                itemBinding.icon.setImageResource(images[index])
                checkMarksContainer.addView(itemBinding.root)
            }
        }
    }

    private fun bindClickListeners() {
        // One listener serves both buttons, so either click reports the same event.
        val startTrialClickListener = OnClickListener(::onStartTrialClicked)
        startTrialButton?.setOnClickListener(startTrialClickListener)
        startTrialBottomButton?.setOnClickListener(startTrialClickListener)
        termsButton?.setOnClickListener(::onTermsClicked)
        privacyButton?.setOnClickListener(::onPrivacyClicked)
    }

    private fun onStartTrialClicked(view: View) {
        TrackEvent
            .create("onIapExpiredPageTrial")
            .local("buttonText", startTrialButton?.text.toString())
            .build()
            .fire(context)
        viewModel.freeTrial(context.getActivity())
    }

    private fun onTermsClicked(view: View) {
        viewModel.openTerms(context.getActivity())
    }

    private fun onPrivacyClicked(view: View) {
        viewModel.openPrivacy(context.getActivity())
    }

    /**
     * Inflates only while the view has no children. Later Data states reuse the views and do not
     * fire the onboarding event again.
     */
    private fun ensureInflated(isOnboardingPageEvent: Boolean) {
        if (childCount > 0)
            return

        inflateLayout(context)
        if (isOnboardingPageEvent)
            TrackEvent.create("iapOnboardingPage").build().fire(context)
    }

    private fun renderState(state: IAPScreenState) {
        if (state is IAPScreenState.Data) {
            // The view stays empty until the first Data state, because this is the only place
            // layout inflation is triggered before a configuration change.
            ensureInflated(isOnboardingPageEvent = true)
            messageText?.text = state.data.limitedAccessExpired.message.fromHtml()
            messageTwoText?.text = state.data.limitedAccessExpired.messageTwo?.fromHtml()
            termsText?.text = state.data.terms.fromHtml()
            termsButton?.text = state.data.limitedAccessExpired.termsButton
            privacyButton?.text = state.data.limitedAccessExpired.privacyButton
            bindCheckMarks(checkMarksContainer, state.data.limitedAccessExpired.checkMarks)
            populateCheckMarks(
                checkMarksPicturesContainer,
                state.data.limitedAccessExpired.checkMarks,
                listOf(R.drawable.iap_c_img_1, R.drawable.iap_c_img_2, R.drawable.iap_c_img_3)
            )
            startTrialButton?.text = state.data.limitedAccessExpired.agree
            startTrialBottomButton?.text = state.data.limitedAccessExpired.agree
        } else if (state is IAPScreenState.PurchaseComplete) {
            TrackEvent.create("onIapPurchaseSuccess").build().fire(context)
            IAPGoodToGoDialog.create(
                context.getActivity(),
                state.data
            ) {}.show()
            // The dialog is shown before the completion callback runs.
            complete()
        } else if (state is IAPScreenState.LimitedAccess) {
            limitedAccess()
        } else if (state is IAPScreenState.Error) {
            TrackEvent
                .create("onIapPurchaseError")
                .local("purchaseError", state.message)
                .build()
                .fire(context)
            Toast.makeText(context, "Error in Purchase", Toast.LENGTH_LONG).show()
        } else if (state is IAPScreenState.PurchaseCancelled) {
            TrackEvent
                .create("onIapPurchaseCancelled")
                .build()
                .fire(context)
        } else {
            Timber.d("IAP Not handled state $state")
        }
    }

    private fun subscribeToDialogData() {
        // Cleared first so resubscribing after a configuration change does not leave two
        // subscriptions rendering every state twice.
        disposables.clear()
        disposables.add(
            viewModel.dialogData
                .observeOn(DependencyResolverImpl.getInstance().mainScheduler)
                .subscribe(::onDialogDataReceived, ::onDialogDataError)
        )
    }

    private fun onDialogDataReceived(state: IAPScreenState) = renderState(state)

    private fun onDialogDataError(e: Throwable?) {
        Timber.w(e)
    }

    // Pushes the content down so that only the minimum visible paywall height shows below the parent's top.
    private fun setupPaddingTop(container: ViewGroup) {
        // Example: height 2000 px, parent top 100 px, minimum visible 600 px gives 2000 - 100 -
        // 600 = 1300 px of top padding. A negative result is clamped to 0.
        val screenHeight = resources.displayMetrics.heightPixels
        container.setPadding(0, max(0, screenHeight - ((parent as? ViewGroup)?.top ?: 0) - resources.getDimensionPixelSize(R.dimen.paywall_min_visible_height)), 0, 0)
    }

    override fun bindViews() {
        messageText = findViewById(R.id.tvMessage)
        messageTwoText = findViewById(R.id.tvMessageTwo)
        onboardingImage = findViewById(R.id.ivOnboarding)
        checkMarksContainer = findViewById(R.id.containerCheckMarks)
        checkMarksPicturesContainer = findViewById(R.id.containerCheckMarksPictures)
        termsText = findViewById(R.id.tvTerms)
        termsButton = findViewById(R.id.btnTerms)
        privacyButton = findViewById(R.id.btnPrivacy)
        startTrialButton = findViewById(R.id.btnStartTrial)
        startTrialBottomButton = findViewById(R.id.btnStartTrialBottom)
        bindClickListeners()
        // Every dialog layout must contain R.id.container, since setupPaddingTop takes a non-null
        // group.
        setupPaddingTop(findViewById<ViewGroup>(R.id.container))
    }

    override fun inflateLayout(context: Context) {
        inflate(context, getDialogLayoutResId(), this)
        // Called by hand because inflating children into an existing view does not invoke
        // onFinishInflate on that view.
        onFinishInflate()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        subscribeToDialogData()
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // Views are discarded and rebuilt from the layout for the new configuration. The inflation
        // is not reported as an onboarding page, and the subscription is restarted against the new
        // views.
        removeAllViews()
        ensureInflated(isOnboardingPageEvent = false)
        subscribeToDialogData()
    }

    override fun onDetachedFromWindow() {
        // Cleared before super so no state is rendered into a detached view.
        disposables.clear()
        super.onDetachedFromWindow()
    }

    fun setOnLimitedAccess(limitedAccess: () -> Unit) {
        this.limitedAccess = limitedAccess
    }

    fun setOnPurchaseComplete(complete: () -> Unit) {
        this.complete = complete
    }
}
