package com.lanrezo.cmplib.dependency

import android.content.Context
import com.lanrezo.cmplib.CMPSettings
import com.lanrezo.cmplib.CMPUserStatus
import com.lanrezo.cmplib.Consent
import com.lanrezo.cmplib.Result
import com.lanrezo.cmplib.domain.CMPSharedPrefsManager
import com.lanrezo.cmplib.domain.privacy.ConsentManager
import com.lanrezo.cmplib.domain.privacy.ConsentVersion
import com.lanrezo.cmplib.domain.privacy.PrivacyDataLoader
import com.lanrezo.cmplib.domain.privacy.PrivacyStore
import com.lanrezo.cmplib.presentation.utils.Connectivity
import com.lanrezo.cmplib.repository.api.CMPApiManager
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Scheduler

/**
 * Dependency Resolver Interface.
 *
 *
 * This is to resolve all necessary components required throughout the library
 */
interface CMPDependencyResolver {
    /**
     * Application Context
     */
    val appContext: Context

    /**
     * CMP Settings provided by the container app
     */
    val cmpSettings: CMPSettings

    /**
     * Advertising Information for Google Advertise ID and Opt Out
     */
    val advertisingInfo: AdvertisingIdClient.Info?

    /**
     * Gets the current user status and is behavior relay so the current value can be retrieved at anytime.
     * To monitor changes, just subscribe to the relay.
     */
    val userStatus: BehaviorRelay<CMPUserStatus>

    /**
     * A boolean indicating whether any of the privacy dialogs are currently shown to the user
     */
    var isPrivacyDialogActive: Boolean

    /**
     * A boolean indicating whether the privacy settings are currently being shown to the user
     */
    var isPrivacySettingsActive: Boolean

    /**
     * Is CCPA Applicable to the current location
     */
    val isCcpaApplicable: Boolean

    /**
     * Which consent process is applicable to the geo-location of the user
     */
    val consentVersion: ConsentVersion

    /**
     * CCPA Privacy Store
     */
    val ccpaPrivacyStore: PrivacyStore

    /**
     * GDPR Privacy Store
     */
    val gdprPrivacyStore: PrivacyStore

    /**
     * Privacy Data Loader
     */
    val privacyDataLoader: PrivacyDataLoader

    /**
     * Consent Manager to handle user interaction with the library
     *
     * @return the implementation of [ConsentManager]
     */
    val consentManager: ConsentManager

    /**
     * CMP Api Manager
     */
    val cmpApiManager: CMPApiManager

    /**
     * Preferences manager (Shared Preferences)
     */
    val cmpSharedPrefsManager: CMPSharedPrefsManager

    /**
     * Connectivity Utils
     */
    val connectivity: Connectivity

    /**
     * Gets the Scheduler used for Storage and Networking Code
     */
    fun ioScheduler(): Scheduler

    /**
     * Gets the Scheduler used for UI operations
     */
    fun mainScheduler(): Scheduler

    /**
     * Allows for adjusting the status and handling of a user if necessary.
     */
    fun updateUserStatus(userStatus: CMPUserStatus) {}

    /**
     * Implement this method to attach custom logic when the app is ready to save the user's preferences (consent).
     * Requires that the custom logic ends with providing a [Result]
     */
    var saveConfirmationCallback: (Context, Consent, (Result) -> Unit) -> Unit

}
