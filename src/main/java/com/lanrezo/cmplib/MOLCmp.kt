/*
 * MOLCmp ties the consent flow to one Activity. showConsentIfNeeded asks PrivacySettingsManager to
 * load privacy data, and its render callback decides the next step. When a consent version must be
 * shown, it starts a dialog activity and subscribes to the GDPR and CCPA confirmation streams.
 * Otherwise it runs the pending completion at once. A confirmation sends the mapped Consent to the
 * caller's callback and then runs the completion a single time. The companion object offers static
 * entry points: init forwards settings to CMPDependencyResolverImpl.init, and the other functions
 * read state through its getInstance().
 */
package com.lanrezo.cmplib

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.lanrezo.cmplib.dependency.CMPDependencyResolverImpl
import com.lanrezo.cmplib.dependency.ads.AdRequestDecorator
import com.lanrezo.cmplib.domain.privacy.ConsentStatus
import com.lanrezo.cmplib.domain.privacy.ConsentVersion
import com.lanrezo.cmplib.domain.privacy.PrivacySettingsManager
import com.lanrezo.cmplib.domain.privacy.TCFStorage
import com.lanrezo.cmplib.presentation.base.privacydialog.PrivacyDialogActivity
import com.lanrezo.cmplib.presentation.privacy.PrivacyTab
import com.lanrezo.cmplib.presentation.privacy.settings.ConsentScreen
import com.lanrezo.cmplib.presentation.privacy.settings.PrivacyManagerCallback
import com.lanrezo.cmplib.presentation.privacy.settings.PrivacySettingsActivity
import com.lanrezo.cmplib.presentation.privacy.settings.PrivacyViewState
import com.lanrezo.cmplib.presentation.privacy.tv.PrivacyInfoTVActivity
import com.lanrezo.cmplib.presentation.privacy.tv.PrivacySettingsTVActivity
import com.lanrezo.cmplib.presentation.utils.ViewUtils
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import timber.log.Timber

class MOLCmp(val activity: Activity, callback: ((Consent) -> Unit)? = null) : LifecycleObserver {

    private val privacySettingsManager = PrivacySettingsManager(consentScreen = ConsentScreen.PrivacyDialog)
    /**
     * Wraps the optional caller callback, so every delivered consent also fires the pending
     * completion, even when no caller callback was given.
     */
    private val callback: (Consent) -> Unit = { status ->
        callback?.invoke(status)
        invokeCompletion()
    }
    /**
     * Set by showConsentIfNeeded, and reset to a no-op after it runs, so one call's completion
     * fires at most once.
     */
    private var completion: () -> Unit = {}

    private val privacyManagerCallback = object : PrivacyManagerCallback {

        // Emits nothing, so this callback only reacts to render.
        override fun consentIntent(): Observable<Pair<ConsentStatus, Boolean>> = Observable.empty()

        override fun render(state: PrivacyViewState) {
            // A state that already carries a consent is ignored, and completion is not run from
            // this path.
            if (state.consent != null) return

            // Data is loaded and a consent version is required. The null-subscription check keeps
            // repeated renders from opening a second dialog or subscription while one is pending.
            if (state.data != null && state.showConsentVersion != ConsentVersion.NONE) {
                if (privacyConfirmationSubscription == null) {
                    showPrivacyConsent()
                    observePrivacy()
                }
                return
            }

            // Data is loaded but the version is NONE, so the flow ends without a dialog. While
            // data is still null, render does nothing.
            if (state.data != null) {
                invokeCompletion()
                return
            }
        }

        // Left empty, so no toast is shown from this wrapper.
        override fun showPrivacyToast(consentStatus: ConsentStatus) {
        }
    }
    /**
     * Non-null only while waiting for a confirmation, and it is also the guard render checks.
     */
    private var privacyConfirmationSubscription: Disposable? = null

    /**
     * Only activities that are LifecycleOwner get the automatic ON_DESTROY cleanup.
     */
    init {
        (activity as? LifecycleOwner)?.lifecycle?.addObserver(this)
    }

    /**
     * Loading drives render, which then either shows the dialog or runs the completion stored
     * here.
     */
    fun showConsentIfNeeded(completion: () -> Unit = {}) {
        privacySettingsManager.loadPrivacy(privacyManagerCallback)
        this.completion = completion
    }

    private fun invokeCompletion() {
        completion.invoke()
        completion = {}
    }

    private fun showPrivacyConsent() {
        // TV devices get PrivacyInfoTVActivity and others get PrivacyDialogActivity, and neither
        // is started for a result.
        if (ViewUtils.isTV(activity)) activity.startActivity(Intent(activity, PrivacyInfoTVActivity::class.java))
        else activity.startActivity(Intent(activity, PrivacyDialogActivity::class.java))
    }

    /**
     * True only when the wrapped activity is itself one of the settings screens.
     */
    fun isPrivacySettingsAlreadyDisplayed(): Boolean {
        return activity is PrivacySettingsActivity || activity is PrivacySettingsTVActivity
    }

    /**
     * Returns early on a settings screen, so the screen is not stacked on itself. It opens the
     * Purposes tab, and the result comes back to the activity with request code REQUEST_PRIVACY.
     */
    fun startPrivacySettings() {
        if (isPrivacySettingsAlreadyDisplayed()) return

        val consentVersion = CMPDependencyResolverImpl.getInstance().consentVersion
        val intent = if (ViewUtils.isTV(activity)) {
            PrivacySettingsTVActivity.createIntent(activity, consentVersion, PrivacyTab.Purposes)
        } else {
            PrivacySettingsActivity.createIntent(activity, consentVersion, PrivacyTab.Purposes)
        }
        activity.startActivityForResult(intent, REQUEST_PRIVACY)
    }

    private fun observePrivacy() {
        val dependencyResolver = CMPDependencyResolverImpl.getInstance()
        val gdprObservable = dependencyResolver.gdprPrivacyStore.confirmationObservable
        val ccpaObservable = dependencyResolver.ccpaPrivacyStore.confirmationObservable
        // Listens to both stores at once, and the first emission from either one completes the
        // wait. Errors are only logged.
        privacyConfirmationSubscription = Observable.merge(gdprObservable, ccpaObservable)
            .subscribe({ consent ->
                callback(consent.toConsent())
                privacyConfirmationSubscription?.dispose()
                // Clearing the field lets a later render subscribe again.
                privacyConfirmationSubscription = null
            }, { Timber.w(it) })
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // The subscription is disposed here but not set to null.
        privacySettingsManager.clear()
        privacyConfirmationSubscription?.dispose()
    }

    companion object {
        private const val REQUEST_PRIVACY = 1000

        /**
         * One decorator is shared by every appendCmpParams call.
         */
        private val adRequestDecorator = AdRequestDecorator()

        @JvmStatic
        fun init(settings: CMPSettings, context: Context, callback: ((Consent) -> Unit)? = null) {
            CMPDependencyResolverImpl.init(context, settings, callback)
        }

        @JvmStatic
        fun updateUserStatus(userStatus: CMPUserStatus) {
            CMPDependencyResolverImpl.getInstance().updateUserStatus(userStatus)
        }

        @JvmStatic
        fun appendCmpParams(url: String, options: AdRequestDecoratorOptions = AdRequestDecoratorOptions()): String {
            return adRequestDecorator.appendCmpParams(url, options)
        }

        @JvmStatic
        fun appendCmpParams(url: Uri, options: AdRequestDecoratorOptions = AdRequestDecoratorOptions()): Uri {
            return adRequestDecorator.appendCmpParams(url, options)
        }

        @JvmStatic
        fun appendCmpParams(adRequest: AdManagerAdRequest.Builder, options: AdRequestDecoratorOptions = AdRequestDecoratorOptions()): AdManagerAdRequest.Builder {
            return adRequestDecorator.appendCmpParams(adRequest, options)
        }

        @JvmStatic
        fun appendCmpParams(adRequest: AdKeyValue, options: AdRequestDecoratorOptions = AdRequestDecoratorOptions()) {
            adRequestDecorator.appendCmpParams(adRequest, options)
        }

        @JvmStatic
        fun isGdprApplicable(): Boolean {
            return CMPDependencyResolverImpl.getInstance().gdprPrivacyStore.isApplicable
        }

        @JvmStatic
        fun isCcpaApplicable(): Boolean {
            return CMPDependencyResolverImpl.getInstance().ccpaPrivacyStore.isApplicable
        }

        @JvmStatic
        fun getTCFString(): String {
            return CMPDependencyResolverImpl.getInstance().gdprPrivacyStore.consentString
        }

        @JvmStatic
        fun getCcpaString(): String {
            return CMPDependencyResolverImpl.getInstance().ccpaPrivacyStore.consentString
        }

        @JvmStatic
        fun shouldPassCcpaConsentInAdRequest(): Boolean {
            return CMPDependencyResolverImpl.getInstance().ccpaPrivacyStore.shouldPassConsentInAdRequest
        }

        @JvmStatic
        fun getTCFPurposeConsents(): String? {
            // Nullable, and read from TCFStorage using the resolver's app context.
            return TCFStorage.getPurposesConsents(CMPDependencyResolverImpl.getInstance().appContext)
        }

        @JvmStatic
        @JvmOverloads
        fun notApplicableOrConsented(vendorId: Int? = null, feature: GDPRSpecialFeature? = null, registry: CMPVendorRegistry = CMPVendorRegistry.Iab): Boolean {
            return CMPDependencyResolverImpl.getInstance().consentManager
                .notApplicableOrConsented(vendorId ?: -1, feature, registry)
        }

        fun getTcfStatus(): Consent {
            return CMPDependencyResolverImpl.getInstance().gdprPrivacyStore.consentStatus.toConsent()
        }

        fun getCcpaStatus(): Consent {
            return CMPDependencyResolverImpl.getInstance().ccpaPrivacyStore.consentStatus.toConsent()
        }

        fun clearConsent() {
            // Clears only the GDPR store, so CCPA data stays as it is.
            CMPDependencyResolverImpl.getInstance().gdprPrivacyStore.clearPrivacyData()
        }
    }
}
