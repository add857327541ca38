/*
 * Sealed UI events for the sample screen: initialization with a parameter, and a button press with
 * text.
 */
package landaZo.core.sample.ui.firstscreen

import landaZo.core.sample.ui.base.BaseUIEvent

sealed class SampleUIEvent : BaseUIEvent {
    data class Init(val param: String) : SampleUIEvent()
    data class OnButtonPressed(val text: String) : SampleUIEvent()
}
