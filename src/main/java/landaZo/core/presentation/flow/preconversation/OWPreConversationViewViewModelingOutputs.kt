/*
 * An empty output contract, so any class implements it without adding members.
 */
package landaZo.core.presentation.flow.preconversation

interface OWPreConversationViewViewModelingOutputs {
}
