/*
 * Sample view model that acts as its own inputs and outputs contract and exposes a read-only
 * shared flow of SampleVMEvent values.
 */
package landaZo.core.sample.ui.firstscreen

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

import landaZo.core.sample.ui.base.BaseFragmentViewModel

class SampleViewModel @Inject constructor(

) : BaseFragmentViewModel(), SampleViewModelOutputs, SampleViewModelInputs, SampleViewModelContract {

    /**
     * One extra buffer slot holds a single value for slow collectors instead of suspending the
     * emitter, and because replay is zero, values emitted with no collector are lost.
     */
    private val _uiFlowEventFlowEvent = MutableSharedFlow<SampleVMEvent>(
        extraBufferCapacity = 1
    )

    val uiFlowEventFlowEvent: SharedFlow<SampleVMEvent> = _uiFlowEventFlowEvent

    /**
     * Both getters return this, so inputs and outputs are the same object.
     */
    override val inputs: SampleViewModelInputs
        get() = this
    override val outputs: SampleViewModelOutputs
        get() = this

    fun init(param1: String, param2: String) {
    }
}
