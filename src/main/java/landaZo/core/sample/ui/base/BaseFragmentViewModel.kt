/*
 * Gives fragment view models a one-way channel of navigation events that BaseFragment collects.
 * tryEmit never suspends. With no collector the event is dropped, and with one collector up to one
 * pending event can wait.
 */
package landaZo.core.sample.ui.base

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

abstract class BaseFragmentViewModel : ViewModel(), BaseViewModelContract {

    private val _internalVmEventFlowEvent = MutableSharedFlow<BaseVMEvent>(extraBufferCapacity = 1)
    val internalVmEventFlowEvent: SharedFlow<BaseVMEvent> = _internalVmEventFlowEvent

    protected fun navigateBack() {
        _internalVmEventFlowEvent.tryEmit(BaseVMEvent.NavigateBack)
    }

    protected fun <F : BaseFragment<*, *, ARGS>, ARGS : BaseArgs> navigateTo(navigation: Navigation<F, ARGS>) {
        _internalVmEventFlowEvent.tryEmit(BaseVMEvent.NavigateTo(navigation))
    }
}
