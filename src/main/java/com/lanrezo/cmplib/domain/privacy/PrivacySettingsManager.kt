/*
 * Runs a consent screen as one reactive state machine. User consent intents, partial-consent
 * intents from the callback, the loaded privacy policy and later user-status changes are merged
 * into one stream of partial updates. scan folds each partial into the previous PrivacyViewState,
 * starting from loading. Each folded state is saved through the store chosen by consentVersion and
 * then rendered on the main scheduler. loadPrivacy must run first, clear ends the subscription,
 * and loading data rewrites consentVersion, which changes the store that later saves use.
 */
package com.lanrezo.cmplib.domain.privacy

import com.lanrezo.cmplib.Consent
import com.lanrezo.cmplib.dependency.CMPDependencyResolver
import com.lanrezo.cmplib.dependency.CMPDependencyResolverImpl
import com.lanrezo.cmplib.domain.privacy.model.PrivacyData
import com.lanrezo.cmplib.presentation.privacy.settings.ConsentScreen
import com.lanrezo.cmplib.presentation.privacy.settings.PrivacyManagerCallback
import com.lanrezo.cmplib.presentation.privacy.settings.PrivacyViewState
import com.lanrezo.cmplib.presentation.privacy.settings.PrivacyViewStatePartial

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

import timber.log.Timber

class PrivacySettingsManager @JvmOverloads constructor(
    var cmpDependencyResolver: CMPDependencyResolver = CMPDependencyResolverImpl.getInstance(),
    var consentVersion: ConsentVersion = ConsentVersion.NONE,
    var consentScreen: ConsentScreen,
) {

    /**
     * Holds the loadPrivacy subscription; clear disposes it but keeps the container usable, so
     * loadPrivacy can subscribe again afterwards.
     */
    private val detach = CompositeDisposable()
    /**
     * Assigned at the start of loadPrivacy, before consentIntent reads it while the merged stream
     * is built.
     */
    private lateinit var callback: PrivacyManagerCallback

    fun clear() {
        detach.clear()
    }

    fun loadPrivacy(
        privacyCallBack: PrivacyManagerCallback
    ) {
        callback = privacyCallBack

        // scan emits its seed loading state first, so it is recorded and rendered before any data
        // arrives; an error from any merged source is logged and ends the whole stream.
        detach.add(
            Observable.merge(
                consentIntent(),
                callback.partialConsentIntent(),
                loadPrivacyPolicy(),
                updateStatusObservable()
            )
                .scan(
                    PrivacyViewState.loading,
                    { prev, partial: PrivacyViewStatePartial ->
                        partial.apply(
                            prev
                        )
                    }
                )
                .doOnNext { state -> recordConsent(state) }
                .observeOn(cmpDependencyResolver.mainScheduler())
                .subscribe(
                    { state: PrivacyViewState ->
                        callback.render(state)
                    }, { throwable: Throwable? ->
                        Timber.e(throwable)
                    }
                )
        )
    }

    private fun updateStatusObservable(): Observable<PrivacyViewStatePartial> =
        cmpDependencyResolver.userStatus
            .observeOn(cmpDependencyResolver.mainScheduler())
            // Only react to status changes after the current one
            .skip(1)
            .flatMap {
                if (it.unlocked &&
                    !cmpDependencyResolver.isPrivacyDialogActive &&
                    !cmpDependencyResolver.isPrivacySettingsActive
                ) {
                    // allowToast is false, so recordConsent saves NOT_AGREE without showing a
                    // toast.
                    Observable.just(
                        PrivacyViewStatePartial.Finished(ConsentStatus.NOT_AGREE, false)
                    )
                } else {
                    Observable.empty<PrivacyViewStatePartial>()
                }
            }

    /**
     * Destructures each intent pair into consent and allowToast for a Finished partial.
     */
    private fun consentIntent(): Observable<PrivacyViewStatePartial> =
        callback.consentIntent()
            .map { (consent, allowToast) -> PrivacyViewStatePartial.Finished(consent, allowToast) }

    /**
     * Acts only when the state carries a consent, saving it with strings built from the state's
     * GDPR model (null when there is no model); with no matching store nothing is saved, but the
     * toast still shows when allowToast is set.
     */
    private fun recordConsent(state: PrivacyViewState) {
        state.consent?.let { value ->
            getPrivacyStore()?.let { privacyStore ->
                val privacyString = state.gdprConsentModel?.build()
                val acString = state.gdprConsentModel?.buildAcString()
                val nrvString = state.gdprConsentModel?.buildNrvString()
                privacyStore.saveConsentStatus(value, privacyString, acString, nrvString)
            }
            if (state.allowToast) {
                callback.showPrivacyToast(state.consent)
            }
        }
    }

    /**
     * consentVersion is refreshed from the resolver before mapping, so the branch and store
     * choices below use the latest version.
     */
    private fun loadPrivacyPolicy(): Observable<PrivacyViewStatePartial> =
        cmpDependencyResolver.privacyDataLoader.loadPrivacyData()
            .doOnNext { consentVersion = cmpDependencyResolver.consentVersion }
            .map { privacyData ->
                val gdprPrivacyStore = cmpDependencyResolver.gdprPrivacyStore
                var modelGDPR: GDPRConsentModel? = null
                var consentDataVersion = consentVersion
                val ccpaPrivacyStore = cmpDependencyResolver.ccpaPrivacyStore
                val privacyStore = getPrivacyStore()

                // CCPA with no stored status gives no GDPR model and leaves consentDataVersion
                // equal to consentVersion; for GDPR, a missing or no longer valid stored consent
                // yields a fresh model and version GDPR (ask again), while a valid one keeps the
                // stored model with version NONE.
                if (consentVersion.isCcpa && ccpaPrivacyStore.consentStatus == ConsentStatus.NOT_SET) {
                    modelGDPR = null
                } else if (consentVersion.isGdpr) {
                    val gdprConsentModel = GDPRConsentModel(
                        privacyData,
                        consentScreen,
                        gdprPrivacyStore.consentString,
                        gdprPrivacyStore.acString,
                        gdprPrivacyStore.nrvString
                    )

                    if (gdprPrivacyStore.consentStatus == ConsentStatus.NOT_SET
                        || !gdprConsentModel.checkConsentValidForUserStatus()
                    ) {
                        consentDataVersion = ConsentVersion.GDPR
                        modelGDPR = GDPRConsentModel(privacyData, consentScreen)

                    } else {
                        modelGDPR = gdprConsentModel
                        consentDataVersion = ConsentVersion.NONE
                    }
                } else {
                    modelGDPR = null
                    consentDataVersion = ConsentVersion.NONE
                }

                // The settings screen always gets the current version, overriding the NONE or GDPR
                // picked above.
                if (consentScreen == ConsentScreen.PrivacySettings) {
                    consentDataVersion = consentVersion
                }

                // The region selects which uspaStates link replaces the placeholder in the
                // purposes description.
                val lastGeoBlockRegion = cmpDependencyResolver.cmpSharedPrefsManager.getLastGeoBlockRegion()
                val modifiedPrivacyData =
                    applyConsentVersionChanges(privacyData, consentDataVersion, lastGeoBlockRegion)

                // The strings passed come from the store for consentVersion, not from modelGDPR,
                // and are null when no store matches.
                PrivacyViewStatePartial.DataLoaded(
                    modifiedPrivacyData,
                    consentDataVersion,
                    consentScreen,
                    privacyStore?.consentString,
                    privacyStore?.acString,
                    privacyStore?.nrvString,
                    modelGDPR
                )
            }

    /**
     * Returns a copy of data in which only the purposes description differs.
     */
    private fun applyConsentVersionChanges(
        data: PrivacyData,
        consentDataVersion: ConsentVersion,
        region: String,
    ): PrivacyData =
        data.builder()
            .setPrivacySettings(
                data.privacySettings.builder()
                    .setPurposes(
                        data.privacySettings.purposes.builder()
                            .setDescriptionPurposes(getDescriptionPurposes(data, data, region))
                    )
            )
            .build()

    /**
     * Example: if uspaStates maps the region to a URL, every {us-privacy-act-link} becomes that
     * URL; for an unmapped region the placeholder is replaced with an empty string.
     */
    private fun getDescriptionPurposes(
        privacyData: PrivacyData,
        data: PrivacyData,
        region: String
    ): String {
        var uspaStatesURL: String = data.uspaStates.get(region) ?: ""
        return privacyData.privacySettings.purposes.descriptionPurposes
            .replace("{us-privacy-act-link}", uspaStatesURL)
    }

    /**
     * NONE and any other version give no store, which makes recordConsent skip saving.
     */
    private fun getPrivacyStore() = when (consentVersion) {
        ConsentVersion.GDPR -> cmpDependencyResolver.gdprPrivacyStore
        ConsentVersion.CCPA -> cmpDependencyResolver.ccpaPrivacyStore
        else -> null
    }

}

/**
 * Maps each ConsentStatus one-to-one onto the public Consent value of the same name.
 */
fun ConsentStatus.toConsent() = when (this) {
    ConsentStatus.AGREE -> Consent.AGREE
    ConsentStatus.PARTIAL -> Consent.PARTIAL
    ConsentStatus.NOT_AGREE -> Consent.NOT_AGREE
    ConsentStatus.NOT_SET -> Consent.NOT_SET
}
