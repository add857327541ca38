/*
 * Declares what a view sends to its view model: setup arguments and user interface events.
 */
package landaZo.core.presentation.flow.clarity

import landaZo.core.presentation.flow.clarity.events.ClarityUIEvent

internal interface CommentClarityVMContractInputs {

    fun init(args: CommentClarityFragment.Arguments)

    fun onUIEvent(uiEvent: ClarityUIEvent)
}
