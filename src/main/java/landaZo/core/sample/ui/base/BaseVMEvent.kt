/*
 * Navigation requests from a fragment view model: go back, or open a fragment.
 */
package landaZo.core.sample.ui.base

sealed interface BaseVMEvent {

    data object NavigateBack : BaseVMEvent

    data class NavigateTo<F : BaseFragment<*, *, ARGS>, ARGS : BaseArgs>(
        val navigation: Navigation<F, ARGS>
    ) : BaseVMEvent
}
