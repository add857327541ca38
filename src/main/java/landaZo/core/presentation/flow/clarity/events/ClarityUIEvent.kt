/*
 * User actions sent to the view model: close, appeal finished, and taps on the guidelines or
 * appeal text.
 */
package landaZo.core.presentation.flow.clarity.events

import landaZo.core.sample.ui.base.BaseUIEvent

internal sealed class ClarityUIEvent : BaseUIEvent {
    data object OnCloseButtonClicked : ClarityUIEvent()
    data object OnAppealProcessFinish : ClarityUIEvent()
    data object OnCommunityGuideLinesClicked : ClarityUIEvent()
    data object OnAppealTextClicked : ClarityUIEvent()
}
