/*
 * Holds the edit profile screen's state and sends display name changes to the profile API. On
 * creation it loads the country list into uiState. saveProfileData builds an UpdateProfile from
 * the stored token and profile, and runs the RxJava request. checkResponse then checks the result,
 * the returned profile is stored, and a Success or Failed updateState is written. Every change
 * goes through one MutableStateFlow, which is exposed read-only as uiState. Requests in flight are
 * held in a CompositeDisposable that onCleared clears.
 */
package com.lanrezo.online.presentation.profile.editprofile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.lanrezo.online.R
import com.lanrezo.online.dependency.DependencyResolver
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.profile.ProfileStore
import com.lanrezo.online.presentation.account.model.CountryVO
import com.lanrezo.online.presentation.interfaces.ResourceProvider
import com.lanrezo.online.presentation.profile.EditProfileUiState
import com.lanrezo.online.presentation.profile.UpdateState
import com.lanrezo.online.presentation.profile.loadCountries
import com.lanrezo.online.presentation.utils.ResourceProviderImpl
import com.lanrezo.online.repository.api.pojo.profile.UpdateProfile
import com.lanrezo.online.repository.api.pojo.profile.UpdateProfileResponse
import com.google.gson.JsonParseException

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

import org.json.JSONException
import org.json.JSONObject

import retrofit2.HttpException

import timber.log.Timber

class EditProfileViewModel(
    private val dependencyResolver: DependencyResolver = DependencyResolverImpl.getInstance(),
    private val profileStore: ProfileStore = dependencyResolver.profileStore,
    private val resourceProvider: ResourceProvider =
        ResourceProviderImpl.newInstance(dependencyResolver.applicationContext)
) : ViewModel() {

    /**
     * Cached copy of the loaded countries; it stays empty until the init coroutine finishes.
     */
    private var countries: List<CountryVO> = emptyList()

    /**
     * Collects each profile update subscription so onCleared can dispose any that are still
     * running.
     */
    private val destroySubscriptions = CompositeDisposable()

    private val listOfViewModelState = MutableStateFlow(EditProfileUiState())

    val uiState: StateFlow<EditProfileUiState> = listOfViewModelState.asStateFlow()

    init {
        // Loading is set before the coroutine starts, so the first state the UI collects already
        // shows a spinner.
        listOfViewModelState.update { it.copy(isLoading = true) }
        viewModelScope.launch {
            countries = loadCountries(resourceProvider)
            listOfViewModelState.update { it.copy(isLoading = false, countryList = countries) }
        }
    }

    fun saveProfileData(displayName: String) {
        // The loading flag is raised synchronously; every branch below lowers it again, on
        // success, on failure and when there is no token.
        listOfViewModelState.update { it.copy(isLoading = true) }
        viewModelScope.launch {
            val accountToken = profileStore.accountToken
            if (accountToken != null) {
                val profile = UpdateProfile(accountToken)
                // displayName is assigned after set, so the argument replaces whatever set copied
                // from the stored profile.
                profile.set(profileStore.userProfile)
                profile.displayName = displayName
                // There is no observeOn, so both callbacks run on the io scheduler;
                // MutableStateFlow.update is atomic, so writing state from there is allowed.
                destroySubscriptions.add(
                    dependencyResolver.apiManager.profileApi
                        .updateProfileData(profile)
                        .flatMap { response -> checkResponse(response) }
                        .doOnNext { updated -> dependencyResolver.profileStore.updateUserProfile(updated) }
                        .subscribeOn(dependencyResolver.ioScheduler)
                        .subscribe({
                            listOfViewModelState.update {
                                it.copy(
                                    isLoading = false,
                                    updateState = UpdateState.Success("Profile updated! It may take few minutes to reflect changes.")
                                )
                            }
                        }, { e ->
                            val message = extractErrorMessage(e)
                            listOfViewModelState.update {
                                // The message comes from extractErrorMessage, which returns the
                                // server's first displayName error or a generic text.
                                it.copy(isLoading = false, updateState = UpdateState.Failed(message))
                            }
                            Timber.e(e)
                        })
                )
            } else {
                // Without a token no request is made, and the generic failure is reported at once.
                listOfViewModelState.update {
                    it.copy(isLoading = false, updateState = UpdateState.Failed("Failed to Update Profile."))
                }
            }
        }
    }

    // Reads the first display name error from the server's error body
    private fun extractErrorMessage(throwable: Throwable): String {
        // Only HTTP errors carry a readable body; the Throwable raised by checkResponse falls
        // through to the generic message. For a body like {"displayName":["Name taken"]}, the
        // method returns "Name taken".
        if (throwable is HttpException) {
            try {
                // A missing body becomes an empty string, which JSONObject rejects with
                // JSONException, giving the generic message.
                val body = throwable.response()?.errorBody()?.string() ?: ""
                val jsonArray = JSONObject(body).getJSONArray(DISPLAY_NAME)
                // An empty array is turned into an exception so that it takes the same
                // generic-message path as malformed JSON.
                if (jsonArray.length() == 0) {
                    throw JsonParseException("no valid error message")
                }
                return jsonArray.get(0).toString()
            } catch (e: JsonParseException) {
                Timber.i(e)
                return "Failed to Update Profile."
            } catch (e: JSONException) {
                Timber.i(e)
                return "Failed to Update Profile."
            }
        }
        return "Failed to Update Profile."
    }

    fun getSubscriptionText(): String {
        // There are three outcomes: an active premium or ad-free subscription gives the subscribed
        // text; no subscription but logged in gives the direct text; otherwise an empty string is
        // returned.
        if (!dependencyResolver.iapStore.hasActivePremiumSubscription()
            && !dependencyResolver.iapStore.hasActiveAdFreeSubscription()
        ) {
            if (dependencyResolver.profileStore.isLoggedIn()) {
                return resourceProvider.getString(R.string.settings_manage_subscription_info_direct)
            }
            return ""
        }
        return resourceProvider.getString(R.string.settings_manage_subscription_info_iap_subscribed)
    }

    override fun onCleared() {
        super.onCleared()
        // clear disposes the pending subscriptions, so their callbacks do not update state after
        // the ViewModel is gone.
        destroySubscriptions.clear()
    }

    fun clearUpdateSuccessState() {
        // Only updateState is reset to Empty; isLoading and countryList keep their values.
        listOfViewModelState.update { it.copy(updateState = UpdateState.Empty) }
    }

    // Emits the updated profile, or fails with the response code
    private fun checkResponse(updateProfileResponse: UpdateProfileResponse): Observable<UpdateProfile> {
        // The payload is converted before the success check, but it is emitted only when the
        // response is marked successful and the conversion gives a non-null profile.
        val profile = updateProfileResponse.payload?.toEntity()
        if (updateProfileResponse.isSuccess && profile != null) {
            return Observable.just(profile)
        }
        // The response code becomes the Throwable's message. The error callback still shows the
        // generic text, because this is not an HttpException.
        return Observable.error(Throwable(updateProfileResponse.code))
    }

    companion object {
        private const val DISPLAY_NAME = "displayName"
    }
}
