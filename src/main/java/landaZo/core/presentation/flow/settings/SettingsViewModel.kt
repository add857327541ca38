/*
 * Backs a settings screen that shows the current ad provider type and warnings about disabled ad
 * formats, and saves the chosen A/B test group. loadInitialState runs inside the base class's
 * execute block. It posts the provider type for the current post id and then builds warnings from
 * the config LiveData held by BaseViewModel. The warnings read that config's current value, so
 * they reflect only a config already loaded. With no config, mobileSdk is null, no Google ads
 * warning is posted and the web warning is hidden. saveTestGroupSettings turns three checkbox
 * flags into an AbTestData and passes it to the update use case.
 */
package landaZo.core.presentation.flow.settings

import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import landaZo.core.R
import landaZo.core.data.source.preferences.SharedPreferencesProvider
import landaZo.core.domain.appenum.AdProviderType
import landaZo.core.domain.model.AbTestData
import landaZo.core.domain.repository.AuthorizationRepository
import landaZo.core.domain.usecase.GetAdProviderTypeUseCase
import landaZo.core.domain.usecase.GetConfigUseCase
import landaZo.core.domain.usecase.UpdateAbTestGroupUseCase
import landaZo.core.presentation.base.BaseViewModel
import landaZo.core.utils.ResourceProvider
import landaZo.core.utils.coroutine.DispatchersProvider
import javax.inject.Inject

class SettingsViewModel @Inject constructor(
    sharedPreferencesProvider: SharedPreferencesProvider,
    authorizationRepository: AuthorizationRepository,
    dispatchers: DispatchersProvider,
    private val resourceProvider: ResourceProvider,
    private val getConfigUseCase: GetConfigUseCase,
    private val getAdProviderTypeUseCase: GetAdProviderTypeUseCase,
    private val updateAbTestGroupUseCase: UpdateAbTestGroupUseCase
) : BaseViewModel(
    sharedPreferencesProvider,
    authorizationRepository,
    dispatchers,
    getConfigUseCase,
    resourceProvider
) {
    private val _testGroupLiveData = MutableLiveData<AdProviderType>()
    val testGroupLiveData: LiveData<AdProviderType>
        get() = _testGroupLiveData

    private val _googleAdsWarningLiveData = MutableLiveData<String>()
    val googleAdsWarningLiveData: LiveData<String>
        get() = _googleAdsWarningLiveData

    private val _webAdsWarningLiveData = MutableLiveData<Int>()
    val webAdsWarningLiveData: LiveData<Int>
        get() = _webAdsWarningLiveData

    fun loadInitialState() {
        execute {
            // The provider type is posted before the warnings are built, so observers may receive
            // it first.
            _testGroupLiveData.postValue(getAdProviderTypeUseCase.execute(getCurrentPostId()))
            setupWarningsIfNeed()
        }
    }

    fun saveTestGroupSettings(
        isAGroupChecked: Boolean,
        isBGroupChecked: Boolean,
        isCGroupChecked: Boolean
    ) {
        execute {
            val data = getTestGroupName(isAGroupChecked, isBGroupChecked, isCGroupChecked)
            updateAbTestGroupUseCase.execute(data)
        }
    }

    private fun setupWarningsIfNeed() {
        val mobileSdk = getConfigLiveData().value?.mobileSdk
        // The text grows to "banner", "interstitial" or "banner and interstitial", depending on
        // which formats the config disables.
        var errorAdsString = ""
        // Comparing with false means a null mobileSdk or flag adds no text.
        if (mobileSdk?.isPreConversationBannerEnabled == false) {
            errorAdsString += "banner"
        }

        if (mobileSdk?.isInterstitialEnabled == false) {
            errorAdsString += if (errorAdsString.isEmpty()) {
                "interstitial"
            } else {
                " and interstitial"
            }
        }

        // Nothing is posted when both formats are enabled, so observers keep any earlier value.
        if (errorAdsString.isNotEmpty()) {
            _googleAdsWarningLiveData.postValue(
                resourceProvider.getString(
                    R.string.landazo_core_google_ads_warning,
                    errorAdsString
                )
            )
        }

        // The web ads warning is shown only when web ads are explicitly disabled
        _webAdsWarningLiveData.postValue(if (mobileSdk?.isWebAdsEnabled != false) View.GONE else View.VISIBLE)
    }

    private fun getTestGroupName(
        isAGroupChecked: Boolean,
        isBGroupChecked: Boolean,
        isCGroupChecked: Boolean
    ): AbTestData {
        // The first checked flag wins in A, B, C order, so B and C both checked gives "B", and no
        // flag checked gives "D".
        val name = when {
            isAGroupChecked -> "A"
            isBGroupChecked -> "B"
            isCGroupChecked -> "C"
            else -> "D"
        }
        // Every group uses the same fixed test id, and only the name changes.
        return AbTestData("51", name)
    }
}
