/*
 * Sample screen built on OWBaseFragment: it inflates its generated binding and, once the base
 * class has assigned viewModel, sets up its button listener and its view model observation.
 */
package landaZo.core.sample.ui.firstscreen

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View

import landaZo.core.databinding.LandazoCoreFragmentSampleBinding
import landaZo.core.di.CoreComponent
import landaZo.core.sample.ui.base.BaseArgs
import landaZo.core.sample.ui.base.OWBaseFragment

class SampleFragment : OWBaseFragment<
    LandazoCoreFragmentSampleBinding, SampleViewModel, SampleViewModelContract, BaseArgs>() {

    override fun getViewBinding(owInflater: LayoutInflater): LandazoCoreFragmentSampleBinding {
        return LandazoCoreFragmentSampleBinding.inflate(layoutInflater)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Super runs first so that viewModel is assigned before the listeners or observers use it.
        super.onViewCreated(view, savedInstanceState)

        initListeners()
        observeViewModel()
    }

    /**
     * No dependencies are injected here, but OWBaseFragment.onAttach calls this hook on every
     * attach.
     */
    override fun inject(coreComponent: CoreComponent) {
    }

    private fun initListeners() {
        binding.navigateConversationFragmentButton.setOnClickListener {
            // Pressing the button only writes an error-level log line tagged DEBUG.
            Log.e("DEBUG", "SampleFragment, setOnClickListener: ", )
        }
    }

    private fun observeViewModel() {
    }
}
