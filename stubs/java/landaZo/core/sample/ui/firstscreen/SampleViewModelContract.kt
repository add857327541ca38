// Stand-in for the landaZo SDK: the sample screen's view model contract, as SampleViewModel and SampleFragment use it.
package landaZo.core.sample.ui.firstscreen

import landaZo.core.sample.ui.base.BaseViewModelContract

/**
 * Exposes the view model as separate input and output sides.
 */
interface SampleViewModelContract : BaseViewModelContract {
    val inputs: SampleViewModelInputs
    val outputs: SampleViewModelOutputs
}
