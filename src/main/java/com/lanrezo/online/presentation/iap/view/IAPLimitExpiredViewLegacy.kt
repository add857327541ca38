/*
 * Shows the older limited-access-expired paywall, with one message and agree and decline buttons,
 * driven by the same activity-scoped IAPViewModel. The layout is inflated eagerly during
 * construction. While the view is attached, it subscribes to dialogData on the main scheduler and
 * renders each IAPScreenState. Agree starts the free trial and decline asks the view model for
 * limited access; the host hears of either outcome only when the matching state comes back through
 * the stream, through callbacks it must set first.
 */
package com.lanrezo.online.presentation.iap.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.ImageView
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

class IAPLimitExpiredViewLegacy @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : BaseRichView(context, attrs, defStyleAttr, defStyleRes) {
    /**
     * Must be set through setOnPurchaseComplete before a PurchaseComplete state arrives, or the
     * lateinit access throws.
     */
    private lateinit var complete: () -> Unit
    /**
     * Must be set through setOnLimitedAccess before a LimitedAccess state arrives, for the same
     * lateinit reason.
     */
    private lateinit var limitedAccess: () -> Unit
    private var messageText: TextView? = null
    private var onboardingImage: ImageView? = null
    private var agreeButton: Button? = null
    private var declineButton: Button? = null
    private val viewModel: IAPViewModel = ViewModelProvider(context.getActivity()).get(IAPViewModel::class.java)
    private val disposables = CompositeDisposable()

    /**
     * Always the same layout, whatever layout type the view model holds.
     */
    private fun getDialogLayoutResId(): Int = R.layout.dialog_limit_expired

    private fun bindClickListeners() {
        agreeButton?.setOnClickListener(::onStartTrialClicked)
        declineButton?.setOnClickListener(::onDeclineClicked)
    }

    private fun onStartTrialClicked(view: View) {
        TrackEvent
            .create("onIapExpiredPageTrial")
            .local("buttonText", agreeButton?.text.toString())
            .build()
            .fire(context)
        viewModel.freeTrial(context.getActivity())
    }

    private fun onDeclineClicked(view: View) {
        // Does not call the limitedAccess callback directly; that callback runs only when the view
        // model emits a LimitedAccess state.
        viewModel.limitedAccess()
    }

    /**
     * Runs after the field initializers above, in declaration order, so no view reference assigned
     * during inflation is overwritten by those null initializers.
     */
    init {
        inflateLayout(context)
    }

    private fun onDialogDataReceived(state: IAPScreenState) {
        renderState(state)
    }

    private fun onDialogDataError(e: Throwable?) {
        Timber.w(e)
    }

    /**
     * Only the five matched states have an effect; any other state is ignored without logging.
     */
    private fun renderState(state: IAPScreenState) {
        if (state is IAPScreenState.Data) {
            messageText?.text = state.data.limitedAccessExpired.message.fromHtml()
            // Button labels are parsed as HTML as well as the message.
            agreeButton?.text = state.data.limitedAccessExpired.agree.fromHtml()
            declineButton?.text = state.data.limitedAccessExpired.decline.fromHtml()
        } else if (state is IAPScreenState.PurchaseComplete) {
            TrackEvent.create("onIapPurchaseSuccess").build().fire(context)
            IAPGoodToGoDialog.create(
                context.getActivity(),
                state.data
            ) {}.show()
            complete()
        } else if (state is IAPScreenState.LimitedAccess) {
            limitedAccess()
        } else if (state is IAPScreenState.Error) {
            TrackEvent
                .create("onIapPurchaseError")
                .local("purchaseError", state.message)
                .build()
                .fire(context)
            // The user sees a fixed message; the error text goes only to tracking.
            Toast.makeText(context, "Error in Purchase", Toast.LENGTH_LONG).show()
        } else if (state is IAPScreenState.PurchaseCancelled) {
            TrackEvent
                .create("onIapPurchaseCancelled")
                .build()
                .fire(context)
        }
    }

    override fun bindViews() {
        messageText = findViewById(R.id.tvMessage)
        onboardingImage = findViewById(R.id.ivOnboarding)
        agreeButton = findViewById(R.id.btnStartTrial)
        declineButton = findViewById(R.id.btnClose)
        bindClickListeners()
    }

    override fun inflateLayout(context: Context) {
        inflate(context, getDialogLayoutResId(), this)
        onFinishInflate()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Nothing is cleared before adding; each attach starts from an empty set only because
        // onDetachedFromWindow clears it.
        disposables.add(
            viewModel.dialogData
                .observeOn(DependencyResolverImpl.getInstance().mainScheduler)
                .subscribe(::onDialogDataReceived, ::onDialogDataError)
        )
    }

    override fun onDetachedFromWindow() {
        // Clearing before super ends the subscription, so no state reaches a detached view, and
        // the set stays reusable for the next attach.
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
