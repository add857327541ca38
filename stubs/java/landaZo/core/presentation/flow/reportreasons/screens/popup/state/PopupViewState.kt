// Stand-in for the landaZo SDK: what the report reasons popup shows (thanks, or leaving unsent).
package landaZo.core.presentation.flow.reportreasons.screens.popup.state

enum class PopupViewState { THANK_YOU, CANCEL }
