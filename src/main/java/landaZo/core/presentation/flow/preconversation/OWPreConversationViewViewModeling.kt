/*
 * Groups a view model's inputs and outputs as two separate read-only properties.
 */
package landaZo.core.presentation.flow.preconversation

interface OWPreConversationViewViewModeling {
    val inputs: OWPreConversationViewViewModelingInputs
    val outputs: OWPreConversationViewViewModelingOutputs
}
