/*
 * Keeps the signed-in user's profile in the current AccountManager account and publishes the
 * latest copy through a BehaviorRelay. The relay starts from profile JSON saved in the account, or
 * from individual account keys when no JSON is saved. saveUserProfile writes to the account before
 * it emits. checkLoggedIn fetches the profile from the server when a token exists, saves it, and
 * logs the user out when the payload is empty; refreshProfile runs this on the io scheduler.
 * onLogin and onLogout fire tracking events, refresh or reset the relay, and pass the change on to
 * the premium store and the conversation SDK.
 */
package com.lanrezo.online.domain.profile

import android.accounts.AccountManager
import android.content.Context
import android.text.TextUtils
import co.uk.almelia.android.framework.tracking.TrackEvent
import com.lanrezo.online.dependency.DependencyResolver
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.accounts.LogoutManager
import com.lanrezo.online.presentation.account.utils.AccountUtil
import com.lanrezo.online.repository.api.pojo.profile.BaseAuthorizedRequest
import com.lanrezo.online.repository.api.pojo.profile.UpdateProfile
import com.lanrezo.online.repository.api.pojo.profile.UserProfile
import com.lanrezo.online.repository.api.pojo.social.OpenWebLoginRequest
import com.google.gson.GsonBuilder
import com.jakewharton.rxrelay2.BehaviorRelay
import io.fenteno.ext.Fenteno
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import landaZo.core.LandaZoSdkManager
import landaZo.core.data.remote.model.responses.LandaZoResponse
import timber.log.Timber

class ProfileStore(private val mAccountManager: AccountManager, private val dependencyResolver: DependencyResolver) {
    private val mGson = GsonBuilder().create()
    private val disposable = CompositeDisposable()
    /**
     * initProfile runs during construction and reads mGson, so mGson must stay declared above this
     * line, because property initializers run in declaration order.
     */
    private val mUserProfile: BehaviorRelay<UserProfile> = BehaviorRelay.createDefault(initProfile())

    /**
     * The action runs on every emitted Boolean, whether true or false. Request failures are
     * already turned into a value by onErrorReturn, so the error callback only logs.
     */
    fun refreshProfile(action: () -> Unit = {}) {
        disposable.add(checkLoggedIn()
                .subscribeOn(dependencyResolver.ioScheduler)
                .subscribe({ action() }, {
                    Timber.w(it)
                }))
    }

    fun asObservable(): Observable<UserProfile> {
        return mUserProfile
    }

    private fun initProfile(): UserProfile {
        // Saved JSON takes priority over the individual keys. With no current account, every
        // lookup returns null, so all of these fields stay null.
        val profile = getSavedProfile() ?: UserProfile().apply {
            userId = getAccountProperty("com.lanrezo.online.accounts.key.USER_ID")
            displayName = getAccountProperty("com.lanrezo.online.accounts.key.DISPLAY_NAME")
            city = getAccountProperty("com.lanrezo.online.accounts.key.DISPLAY_CITY")
            country = getAccountProperty("com.lanrezo.online.accounts.key.DISPLAY_COUNTRY")
            token = getAccountProperty("com.lanrezo.online.accounts.key.USER_TOKEN")
            email = getAccountProperty("com.lanrezo.online.accounts.key.ACCOUNT_NAME")
        }
        // Set after both branches, so a profile restored from JSON is also marked as the current
        // user.
        profile.isMe = true
        return profile
    }


    private fun saveLastUserId(userId: String?) {
        if (!userId.isNullOrEmpty()) {
            val lastUserId = dependencyResolver.settingStore.lastUserId
            // The setting is written only when the id changes. For example, if the stored id is
            // "42", saving "42" returns early and saving "43" stores it. A null or empty id leaves
            // the setting untouched.
            if (!lastUserId.isNullOrEmpty() && userId == lastUserId) {
                //The new user is the same as the old
                return
            }
            dependencyResolver.settingStore.lastUserId = userId
        }
    }

    private fun getSavedProfile(): UserProfile? {
        val rawData = getAccountProperty("com.lanrezo.online.accounts.key.RAW_DATA")
        return if (rawData != null) mGson.fromJson(rawData, UserProfile::class.java) else null
    }

    val userProfile: UserProfile
        get() = mUserProfile.value ?: initProfile()

    /**
     * Only the display name, city, country and full JSON are written. The token and user id keys
     * keep their current values. The relay emits last, so subscribers see a profile that is
     * already stored.
     */
    fun saveUserProfile(userProfile: UserProfile) {
        val account = AccountUtil.getCurrentAccount(mAccountManager)
        mAccountManager.setUserData(account, "com.lanrezo.online.accounts.key.DISPLAY_NAME", userProfile.displayName)
        mAccountManager.setUserData(account, "com.lanrezo.online.accounts.key.DISPLAY_CITY", userProfile.city)
        mAccountManager.setUserData(account, "com.lanrezo.online.accounts.key.DISPLAY_COUNTRY", userProfile.country)
        mAccountManager.setUserData(account, "com.lanrezo.online.accounts.key.RAW_DATA", mGson.toJson(userProfile))
        saveLastUserId(userProfile.userId)
        mUserProfile.accept(userProfile)

    }

    fun updateUserProfile(updateProfile: UpdateProfile) {
        // The relay's current object is changed in place, so anyone holding it sees the new fields
        // before saveUserProfile emits it again.
        mUserProfile.value?.let{
          val user = it
            user.firstName = updateProfile.firstName
            user.lastName = updateProfile.lastName
            user.displayName = updateProfile.displayName
            user.aboutMe = updateProfile.aboutMe
            user.city = updateProfile.city
            user.country = updateProfile.country
            user.dobDay = updateProfile.dobDay
            user.dobMonth = updateProfile.dobMonth
            user.dobYear = updateProfile.dobYear
            user.publicFields = updateProfile.publicFields
            saveUserProfile(user)
        }
    }

    val accountName: String get() {
        val account = AccountUtil.getCurrentAccount(mAccountManager)
        val token = accountToken
        // Returns "anonymous" when there is no account or its token is empty.
        return if (account != null && !TextUtils.isEmpty(token)) {
            account.name
        } else "anonymous"
    }

    private fun getAccountProperty(name: String): String? {
        val account = AccountUtil.getCurrentAccount(mAccountManager)
        return if (account != null) {
            mAccountManager.getUserData(account, name)
        } else null
    }

    val accountDisplayName: String?
        get() = getAccountProperty("com.lanrezo.online.accounts.key.DISPLAY_NAME")
    val accountToken: String?
        get() = getAccountProperty("com.lanrezo.online.accounts.key.USER_TOKEN")
    val firebaseAccountToken: String?
        get() = getAccountProperty("com.lanrezo.online.accounts.key.FIREBASE_ACCOUNT_TOKEN")

    fun setFirebaseAccountToken(deviceToken: String?) {
        mAccountManager.setUserData(AccountUtil.getCurrentAccount(mAccountManager), "com.lanrezo.online.accounts.key.FIREBASE_ACCOUNT_TOKEN", deviceToken)
    }

    /**
     * Login state depends only on a non-empty token, not on whether a profile has been fetched.
     */
    fun isLoggedIn(): Boolean = !TextUtils.isEmpty(accountToken)

    fun logout() {
        LogoutManager.logout(DependencyResolverImpl.getInstance().application as Context)
    }

    val accountSource: String? get() {
        return getAccountProperty("com.lanrezo.online.accounts.key.LOGIN_SOURCE")
    }

    val userId get() = getAccountProperty("com.lanrezo.online.accounts.key.USER_ID")

    fun getLastUserId() = dependencyResolver.settingStore.lastUserId

    fun onLogin() {
        TrackEvent.create("onUserLoginSuccess")
            .local("loginPhase", "LoggedIn")
            .build().fire(dependencyResolver.application as Context)
        // The premium store is told about the login only after the profile request emits, whatever
        // its result.
        refreshProfile(action = {
            dependencyResolver.premiumStore.onLogin()
        })
        loginOpenWeb()
    }

    /**
     * Signs the conversation SDK's session in as the reader (its SSO): the SDK's codeA, signed by the
     * app's server into codeB. Signed out, or before the SDK has started, nothing is done.
     */
    fun loginOpenWeb() {
        // When there is no token, the SDK is never started. A non-Success start or a missing codeA
        // ends the attempt without a callback.
        val token = accountToken ?: return
        LandaZoSdkManager.instance.startSSO { start ->
            val codeA = (start as? LandaZoResponse.Success)?.data?.codeA ?: return@startSSO
            disposable.add(dependencyResolver.apiManager.socialApi.openWebLogin(OpenWebLoginRequest(token, codeA))
                .subscribeOn(dependencyResolver.ioScheduler)
                .subscribe({ LandaZoSdkManager.instance.completeSSO(it.payload.codeB) { } }, { Timber.w(it) }))
        }
    }

    fun onLogout() {
        TrackEvent.create("onUserLoginLogout")
            .local("loginPhase", "LoggedOut")
            .build().fire(dependencyResolver.application as Context)
        // The relay is reset to whatever initProfile can now build from the account, instead of
        // being cleared.
        mUserProfile.accept(initProfile())
        if (DependencyResolverImpl.getInstance().mvtManager.isFentenoEnabled) {
            Fenteno.userLogout(false)
        }
        LandaZoSdkManager.instance.logout { }
        dependencyResolver.premiumStore.onLogout()
    }

    fun checkLoggedIn(): Observable<Boolean> {
        // Without a token, the result is false and no network call is made.
        if (!isLoggedIn()) {
            return Observable.just(false)
        }
        accountToken?.let {
            // The profile is saved only when a payload is present. A null payload triggers logout
            // and emits false. A failed request emits the current isLoggedIn() instead, so with a
            // token present a network error still yields true and keeps the user signed in.
            return dependencyResolver.apiManager.profileApi.getProfileData(BaseAuthorizedRequest(it)).map { response ->
                response.payload?.let { profile ->
                    saveUserProfile(profile)
                }
                if (response.payload == null) {
                    logout()
                }
                response.payload != null
            }.onErrorReturn { isLoggedIn() }
        }
        // Reached only if the token is cleared between the isLoggedIn check and this read.
        return Observable.just(false)
    }

}
