/*
 * Full-screen activity that hosts the privacy consent dialog. onCreate builds a
 * PrivacySettingsManager for the dialog screen and passes this activity, which implements
 * PrivacyManagerCallback, to loadPrivacy. The activity finishes when either the GDPR or the CCPA
 * store confirms a status other than NOT_SET, or when render receives a consent. The resolver's
 * isPrivacyDialogActive flag is true between onCreate and onDestroy.
 */
package com.lanrezo.cmplib.presentation.base.privacydialog

import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.lanrezo.cmplib.R
import com.lanrezo.cmplib.Result
import com.lanrezo.cmplib.dependency.CMPDependencyResolverImpl
import com.lanrezo.cmplib.domain.privacy.ConsentStatus
import com.lanrezo.cmplib.domain.privacy.ConsentVersion
import com.lanrezo.cmplib.domain.privacy.PrivacySettingsManager
import com.lanrezo.cmplib.domain.privacy.toConsent
import com.lanrezo.cmplib.presentation.privacy.PrivacyTab
import com.lanrezo.cmplib.presentation.privacy.settings.ConsentScreen
import com.lanrezo.cmplib.presentation.privacy.settings.PrivacyManagerCallback
import com.lanrezo.cmplib.presentation.privacy.settings.PrivacySettingsActivity
import com.lanrezo.cmplib.presentation.privacy.settings.PrivacyToast
import com.lanrezo.cmplib.presentation.privacy.settings.PrivacyViewState

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

import kotlin.Pair

import timber.log.Timber

public class PrivacyDialogActivity : AppCompatActivity(), PrivacyClickListener, PrivacyManagerCallback {
    private lateinit var privacyDialogView: PrivacyDialogView
    private lateinit var privacySettingsManager: PrivacySettingsManager
    private var privacyConfirmationSubscription: Disposable? = null

    public companion object {
        /**
         * Request code used by both launches of the settings screen.
         */
        private const val REQUEST_PRIVACY = 1000
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy_dialog)
        privacyDialogView = findViewById(R.id.containerPrivacy)
        privacySettingsManager = PrivacySettingsManager(
            consentScreen = ConsentScreen.PrivacyDialog
        ).also { it.loadPrivacy(this) }
        observePrivacy()
        CMPDependencyResolverImpl.getInstance().isPrivacyDialogActive = true
    }

    private fun observePrivacy() {
        val resolver = CMPDependencyResolverImpl.getInstance()
        val gdpr = resolver.gdprPrivacyStore
        val ccpa = resolver.ccpaPrivacyStore
        // A confirmation from either store closes the dialog. NOT_SET emissions are ignored, and
        // an error is only logged, which ends the subscription.
        privacyConfirmationSubscription = Observable.merge(
            gdpr.confirmationObservable,
            ccpa.confirmationObservable
        ).subscribe(
            { if (it != ConsentStatus.NOT_SET) hidePrivacyConsentDialog() },
            { e -> Timber.w(e) }
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing here stops later confirmations from calling finish on a destroyed activity.
        privacyConfirmationSubscription?.dispose()
        CMPDependencyResolverImpl.getInstance().isPrivacyDialogActive = false
    }

    /**
     * Back presses are swallowed, so the dialog closes only through consent.
     */
    override fun onBackPressed() {
        // intentionally left empty
    }

    override fun onPrivacyDialogLoaded() {
    }

    /**
     * Opens the settings screen for the manager's consent version. This handler uses the Purposes
     * tab; onVendorsClick uses the Vendors tab.
     */
    override fun onPrivacyDetailsClick() {
        startActivityForResult(
            PrivacySettingsActivity.createIntent(
                this,
                privacySettingsManager.consentVersion,
                PrivacyTab.Purposes
            ),
            REQUEST_PRIVACY
        )
    }

    override fun onPrivacyPolicyClick() {
    }

    override fun onVendorsClick() {
        startActivityForResult(
            PrivacySettingsActivity.createIntent(
                this,
                privacySettingsManager.consentVersion,
                PrivacyTab.Vendors
            ),
            REQUEST_PRIVACY
        )
    }

    override fun consentIntent(): Observable<Pair<ConsentStatus, Boolean>> {
        // Each consent chosen in the view is passed to the resolver's save confirmation callback.
        // concatMap waits for that inner observable to complete before it handles the next choice.
        // A Cancel result completes without emitting, so that choice is dropped. Any other result
        // emits the consent paired with a flag that is true only for Confirm; for example, Confirm
        // gives (consent, true).
        return privacyDialogView.getConsentIntent()
            .concatMap { consent ->
                Observable.create<Any> { emitter ->
                    CMPDependencyResolverImpl.getInstance().saveConfirmationCallback(this, consent.toConsent()) {
                        if (it != Result.Cancel) {
                            emitter.onNext(Pair(consent, it == Result.Confirm))
                            emitter.onComplete()
                        } else
                            emitter.onComplete()
                    }
                }
            } as Observable<Pair<ConsentStatus, Boolean>>
    }

    override fun render(state: PrivacyViewState) {
        Timber.d("render $state")
        // A present consent takes priority over new data and closes the dialog. Without a consent,
        // data is shown only when the requested consent version is not NONE; otherwise the view is
        // left unchanged.
        if (state.consent != null) {
            hidePrivacyConsentDialog()
        } else if (state.data != null && state.showConsentVersion != ConsentVersion.NONE) {
            val consentViewData = state.consentDialogViewData
            showPrivacyConsentDialog()
            privacyDialogView.setData(consentViewData)
        }
    }

    private fun showPrivacyConsentDialog() {
        if (privacyDialogView.visibility == View.VISIBLE) return
        privacyDialogView.visibility = View.VISIBLE
    }

    override fun showPrivacyToast(consentStatus: ConsentStatus) {
        PrivacyToast.displayConfirmationToast(consentStatus)
    }

    private fun hidePrivacyConsentDialog() {
        // Hiding also finishes the activity, so every hide ends the dialog.
        privacyDialogView.visibility = View.GONE
        finish()
    }
}
