/*
 * Shows the TV consent prompt for the GDPR and CCPA agree buttons and closes itself once consent
 * is confirmed. On creation it wires click handlers, starts a PrivacySettingsManager for the
 * dialog screen with this activity as its callback, and subscribes to both privacy stores'
 * confirmation streams. Agree clicks reach the manager through consentIntent, which runs the
 * shared save callback and turns its result into a consent pair. Whichever comes first, a
 * confirmation emission or a rendered state holding a consent, closes the screen, and the
 * subscription is disposed in onDestroy.
 */
package com.lanrezo.cmplib.presentation.privacy.tv

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.lanrezo.cmplib.Result
import com.lanrezo.cmplib.databinding.ActivityPrivacyInfoBinding
import com.lanrezo.cmplib.dependency.CMPDependencyResolver
import com.lanrezo.cmplib.dependency.CMPDependencyResolverImpl
import com.lanrezo.cmplib.domain.privacy.ConsentStatus
import com.lanrezo.cmplib.domain.privacy.ConsentVersion
import com.lanrezo.cmplib.domain.privacy.PrivacySettingsManager
import com.lanrezo.cmplib.domain.privacy.toConsent
import com.lanrezo.cmplib.presentation.base.privacydialog.PrivacyClickListener
import com.lanrezo.cmplib.presentation.base.privacydialog.PrivacyMarkup
import com.lanrezo.cmplib.presentation.privacy.PrivacyTab
import com.lanrezo.cmplib.presentation.privacy.settings.ConsentDialogViewData
import com.lanrezo.cmplib.presentation.privacy.settings.ConsentScreen
import com.lanrezo.cmplib.presentation.privacy.settings.PrivacyManagerCallback
import com.lanrezo.cmplib.presentation.privacy.settings.PrivacyToast
import com.lanrezo.cmplib.presentation.privacy.settings.PrivacyViewState
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import timber.log.Timber

/**
 * Acts as both the markup click listener and the privacy manager callback, so the manager and
 * markup call back into this activity.
 */
internal class PrivacyInfoTVActivity : AppCompatActivity(), PrivacyClickListener, PrivacyManagerCallback {

    private val privacyMarkup = PrivacyMarkup(this)
    /**
     * Merged into consentIntent alongside the two agree buttons, so anything pushed here counts as
     * an agree click.
     */
    private val backgroundClickRelay = PublishRelay.create<Any>()

    private lateinit var binding: ActivityPrivacyInfoBinding

    private var privacyConfirmationSubscription: Disposable? = null

    private lateinit var privacySettingsManager: PrivacySettingsManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityPrivacyInfoBinding.inflate(layoutInflater)
        setContentView(binding.root)

        privacyMarkup.setPrivacyClickListener(this)

        binding.btnCcpaMoreInfoTv.setOnClickListener {
            onPrivacyDetailsClick()
        }

        privacySettingsManager = PrivacySettingsManager(
            consentScreen = ConsentScreen.PrivacyDialog
        )
        // Passing this registers the activity as the callback that consentIntent, render and
        // showPrivacyToast serve.
        privacySettingsManager.loadPrivacy(this)

        observePrivacy()
    }

    /**
     * Subscribe to user's confirmation on privacy to close the activity;
     * */
    private fun observePrivacy() {
        val resolver: CMPDependencyResolver = CMPDependencyResolverImpl.getInstance()
        val gdprPrivacyStore = resolver.gdprPrivacyStore
        val ccpaPrivacyStore = resolver.ccpaPrivacyStore

        // Either regulation's confirmation closes the screen, whichever store emits first.
        val observable = Observable.merge(
            gdprPrivacyStore.confirmationObservable,
            ccpaPrivacyStore.confirmationObservable
        )

        privacyConfirmationSubscription = observable.subscribe(
            {
                finish()
            },
            {
                Timber.w(it)
            }
        )
    }

    override fun onDestroy() {
        super.onDestroy()

        // Disposing stops a late confirmation from calling finish on an already destroyed
        // activity.
        privacyConfirmationSubscription?.dispose()
    }

    override fun onPrivacyDetailsClick() {
        startActivity(
            PrivacySettingsTVActivity.createIntent(this,
                privacySettingsManager.consentVersion, PrivacyTab.Purposes)
        )
    }

    override fun onVendorsClick() {
        startActivity(
            PrivacySettingsTVActivity.createIntent(this,
                privacySettingsManager.consentVersion, PrivacyTab.Vendors)
        )
    }

    /**
     * Converting agree clicks to an observable. Saves the consent through the confirmation callback
     * and emits it unless the save was cancelled; a cancelled save completes without emitting
     * */
    override fun consentIntent(): Observable<Pair<ConsentStatus, Boolean>> {
        return Observable.merge(
            listOf(
                RxView.clicks(binding.btnAgreeTv),
                RxView.clicks(binding.btnCcpaAgreeTv),
                backgroundClickRelay
            )
        ).map {
            // Every source means agree here; the clicked button decides nothing else.
            ConsentStatus.AGREE
        }.flatMap { consent ->
            Observable.create<Pair<ConsentStatus, Boolean>> {
                CMPDependencyResolverImpl.getInstance().saveConfirmationCallback
                    .invoke(binding.root.context,
                        consent.toConsent()
                    ) { status ->
                        if (status != Result.Cancel) {
                            // The Boolean is true only for Result.Confirm; any other non-cancel
                            // result still emits AGREE, paired with false.
                            it.onNext(Pair(consent, status == Result.Confirm))
                            it.onComplete()
                        } else {
                            it.onComplete()
                        }
                    }
            }
        }
    }

    override fun render(state: PrivacyViewState) {
        when {
            // Checked first, so a state carrying a consent closes the screen even if it also has
            // data to show.
            state.consent != null -> finish()

            // Data alone is not enough; with showConsentVersion NONE nothing is rendered.
            state.data != null && state.showConsentVersion != ConsentVersion.NONE -> {
                setData(state.consentDialogViewData)
            }
        }
    }

    fun setData(viewData: ConsentDialogViewData) {
        val isGdpr = viewData.consentVersion.isGdpr
        if (isGdpr) {
            binding.gdprButtonsTv.visibility = View.VISIBLE
            binding.btnAgreeTv.requestFocus()
        }

        val isCcpa = viewData.consentVersion.isCcpa
        // When a version is both GDPR and CCPA, both button groups become visible and the CCPA
        // agree button ends up focused, because its focus request comes last.
        if (isCcpa) {
            binding.ccpaButtonsTv.visibility = View.VISIBLE
            binding.btnCcpaAgreeTv.requestFocus()
        }

        val consentDialog = viewData.consentDialog
    }

    override fun showPrivacyToast(consentStatus: ConsentStatus) {
        PrivacyToast.displayConfirmationToast(consentStatus)
    }

}
