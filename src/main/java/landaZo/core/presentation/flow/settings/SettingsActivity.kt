/*
 * Shows the ad test group settings screen and passes the chosen group back when the user leaves.
 * onCreate injects dependencies, inflates the layout, asks the view model for its initial state
 * and then attaches observers. Those observers check the radio button for the current group and
 * show the ad warnings. Leaving through the toolbar back icon or the system back hands the three
 * group check states to the view model before the activity closes.
 */
package landaZo.core.presentation.flow.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.lifecycle.ViewModelProvider

import landaZo.core.LandaZoSdkManager
import landaZo.core.databinding.LandazoCoreActivitySettingsBinding
import landaZo.core.domain.appenum.AdProviderType
import landaZo.core.domain.appenum.ToolbarType
import landaZo.core.presentation.base.BaseMvvmActivity

internal class SettingsActivity : BaseMvvmActivity<SettingsViewModel>() {

    internal companion object {
        private const val POST_ID = "post_id"

        fun newInstance(context: Context, postId: String) =
            Intent(context, SettingsActivity::class.java)
                .putExtra(POST_ID, postId)
    }

    private var _binding: LandazoCoreActivitySettingsBinding? = null
    /**
     * Throws if read before onCreate inflates the layout.
     */
    private val binding get() = _binding!!
    override val toolbarType = ToolbarType.DEPEND_ON_BRAND_COLOUR

    /**
     * A new provider is built on each access, but it returns the instance already stored for this
     * activity.
     */
    override val viewModel: SettingsViewModel get() {
        return ViewModelProvider(this, viewModelFactory).get(SettingsViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        LandaZoSdkManager.instance.coreComponent?.injectSettingsActivity(this)
        super.onCreate(savedInstanceState)
        _binding = LandazoCoreActivitySettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        viewModel.loadInitialState()
        observeViewModel()
        setupClickListeners()
    }

    private fun setupClickListeners() {
        ivBack?.setOnClickListener {
            onBackPressed()
        }
    }

    override fun onBackPressed() {
        viewModel.saveTestGroupSettings(
            binding.groupA.isChecked,
            binding.groupB.isChecked,
            binding.groupC.isChecked
        )
        super.onBackPressed()
    }

    private fun observeViewModel() {
        viewModel.testGroupLiveData.observe(this, { setupCurrentTestGroup(it) })
        viewModel.googleAdsWarningLiveData.observe(this, {
            binding.landazoCoreGoogleAdsWarning.visibility = View.VISIBLE
            binding.landazoCoreGoogleAdsWarning.text = it
        })
        viewModel.webAdsWarningLiveData.observe(this, {
            // The emitted value is used directly as the visibility constant.
            binding.landazoCoreWebviewAdsWarning.visibility = it
        })
    }

    /**
     * Groups A, B and C stand for Google, web view and PubMatic ads, and any other type leaves all
     * buttons as they are.
     */
    private fun setupCurrentTestGroup(group: AdProviderType) {
        when (group) {
            AdProviderType.GOOGLE_ADS -> binding.groupA.isChecked = true
            AdProviderType.WEB_VIEW_ADS -> binding.groupB.isChecked = true
            AdProviderType.PUBMATIC_ADS -> binding.groupC.isChecked = true
            else -> Unit
        }
    }
}
