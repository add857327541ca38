/*
 * Runs the privacy settings screen and turns its button taps, dialog results and per-item toggles
 * into streams of consent choices. attachView stores the view and asks PrivacySettingsManager to
 * load privacy data, passing this object as the callback. Each state given to render is cached in
 * privacyViewState, and the GDPR model is cached in gdprConsentModel. onDontAllowClick, the title
 * getters and the consent queries all read these cached values. consentIntent confirms each Allow
 * tap or not-agree result through the resolver's save callback before emitting it, and
 * partialConsent feeds single toggles into their own relay.
 */
package com.lanrezo.cmplib.presentation.privacy.settings

import com.lanrezo.cmplib.CMPUserStatus
import com.lanrezo.cmplib.Result
import com.lanrezo.cmplib.dependency.CMPDependencyResolverImpl
import com.lanrezo.cmplib.domain.privacy.ConsentStatus
import com.lanrezo.cmplib.domain.privacy.ConsentVersion
import com.lanrezo.cmplib.domain.privacy.GDPRConsentModel
import com.lanrezo.cmplib.domain.privacy.PrivacySettingsManager
import com.lanrezo.cmplib.domain.privacy.toConsent
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxrelay2.PublishRelay

import io.reactivex.Observable
import io.reactivex.ObservableEmitter

import kotlin.Pair

class PrivacySettingsPresenterImpl(
    val consentVersion: ConsentVersion,
    consentScreen: ConsentScreen,
    var privacySettingsManager: PrivacySettingsManager = PrivacySettingsManager(consentVersion = consentVersion, consentScreen = consentScreen),
    private val partialConsentRelay: PublishRelay<PrivacyViewStatePartial> = PublishRelay.create(),
    private var gdprConsentModel: GDPRConsentModel? = null,
    var privacyViewState: PrivacyViewState? = null,
    private val notAgreeDialogRelay: PublishRelay<ConsentStatus> = PublishRelay.create()
) : PrivacySettingsPresenter<PrivacyContract.SettingsView>(), PrivacyContract.SettingsPresenter, PrivacyManagerCallback {

    private var view: PrivacyContract.SettingsView? = null

    override fun attachView(view: PrivacyContract.SettingsView) {
        this.view = view
        privacySettingsManager.loadPrivacy(this)
    }

    /**
     * The manager is cleared before the view reference is dropped. Later renders and dialog calls
     * then reach no view, because they go through the null-safe view.
     */
    override fun detachView() {
        privacySettingsManager.clear()
        view = null
    }

    /**
     * Nothing happens until a state has been rendered. For CCPA, any missing dialog text becomes
     * an empty string. For GDPR, no dialog is shown and PARTIAL goes straight into the stream that
     * consentIntent saves.
     */
    override fun onDontAllowClick() {
        privacyViewState?.let { state ->
            if (state.showConsentVersion.isCcpa) {
                val title = state.data?.privacySettings?.notAgreeDialog?.title ?: ""
                val message = state.data?.ccpaData?.notAgreeDialogMessage ?: ""
                val okButton = state.data?.privacySettings?.notAgreeDialog?.agree ?: ""
                val cancelButton = state.data?.privacySettings?.notAgreeDialog?.notAgree ?: ""
                view?.showNotAgreeDialog(title, message, okButton, cancelButton)
            } else {
                notAgreeDialogRelay.accept(ConsentStatus.PARTIAL)
            }
        }
    }

    /**
     * The stream is built from the view present at call time, so this must run after attachView or
     * it returns an empty stream. flatMap runs one save confirmation per choice. If one choice is
     * cancelled, only that inner stream ends and later taps are still handled.
     */
    override fun consentIntent(): Observable<Pair<ConsentStatus, Boolean>> {
        return view?.let { v ->
            Observable.merge(
                    RxView.clicks(v.allowButton).map { ConsentStatus.AGREE },
                    // Every not-agree dialog result is saved with the status it carries
                    notAgreeDialogRelay
            ).flatMap { consentStatus ->
                Observable.create { emitter: ObservableEmitter<Pair<ConsentStatus, Boolean>> ->
                    CMPDependencyResolverImpl.getInstance().saveConfirmationCallback(
                            v.allowButton.context,
                            consentStatus.toConsent()
                    ) { result ->
                        if (result != Result.Cancel) {
                            // Example: an Allow tap answered with Result.Confirm emits (AGREE,
                            // true). Any other non-cancel result emits (AGREE, false).
                            emitter.onNext(consentStatus to (result == Result.Confirm))
                            emitter.onComplete()
                        } else {
                            // Force end of flow without warning the presenter about it.
                            // by using onComplete instead of onError
                            emitter.onComplete()
                        }
                    }
                }
            }
        } ?: Observable.empty()
    }

    /**
     * Emissions come only from partialConsent calls.
     */
    override fun partialConsentIntent() = partialConsentRelay as Observable<PrivacyViewStatePartial>

    override fun showPrivacyToast(consentStatus: ConsentStatus) {
        PrivacyToast.displayConfirmationToast(consentStatus)
    }

    /**
     * The state is stored before branching, so the getters and onDontAllowClick see the newest
     * state. A non-null consent takes priority over data. When both are null, only the cache
     * changes.
     */
    override fun render(state: PrivacyViewState) {
        privacyViewState = state

        when {
            state.consent != null -> view?.finishActivity()
            state.data != null -> {
                val agreeTitle = state.data.privacySettings.agree
                val dontAllowText = if (state.showConsentVersion.isCcpa) {
                    state.data.privacySettings.notAgree
                } else {
                    // The GDPR model is refreshed only on GDPR data renders. A CCPA render keeps
                    // whatever model was stored before, or null.
                    gdprConsentModel = state.gdprConsentModel
                    "Save & Exit"
                }

                // A Data change rebuilds the tabs, and a Consent change emits true on
                // toggleChangeRelay. Any other change type only resets the buttons.
                if (state.changeType == ChangeType.Data) {
                    view?.initPrivacyTabs()
                } else if (state.changeType == ChangeType.Consent) {
                    toggleChangeRelay.accept(true)
                }

                view?.initButtons(agreeTitle, dontAllowText, state.showConsentVersion.isGdpr)
            }
        }
    }

    override fun setNoAgreeDialogResult(consentStatus: ConsentStatus) {
        // The passed status is saved as is by consentIntent.
        notAgreeDialogRelay.accept(consentStatus)
    }

    override fun partialConsent(type: PartialConsentType, id: Int, consent: Boolean) {
        partialConsentRelay.accept(PrivacyViewStatePartial.PartialConsent(
            type = type,
            id = id,
            consent = consent
        ))
    }

    override fun toggleChangeRelay() = toggleChangeRelay
    private val toggleChangeRelay = PublishRelay.create<Boolean>()

    /**
     * Until a GDPR state has been rendered, these report unlocked, not consented and a default
     * CMPUserStatus.
     */
    override fun isLocked(type: PartialConsentType, id: Int): Boolean = gdprConsentModel?.isLocked(type, id) ?: false
    override val userStatus: CMPUserStatus get() = gdprConsentModel?.getUserStatus() ?: CMPUserStatus()
    override fun isConsented(type: PartialConsentType, id: Int): Boolean = gdprConsentModel?.hasConsent(type, id) ?: false

    /**
     * These getters return null or an empty string before the first state that carries data.
     */
    override val privacySettingsData get() = privacyViewState?.data?.privacySettings

    override val purposeTitle: String get() = privacyViewState?.data?.privacySettings?.purposesTitle ?: ""

    override val vendorTitle: String get() = privacyViewState?.data?.privacySettings?.vendorsTitle ?: ""

}
