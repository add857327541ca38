/*
 * Sealed UI event type in the states package, whose only case is a button press carrying text.
 */
package landaZo.core.sample.ui.firstscreen.states

sealed class SampleUIEvent {

    data class OnButtonPressed(val text: String) : SampleUIEvent()
}
