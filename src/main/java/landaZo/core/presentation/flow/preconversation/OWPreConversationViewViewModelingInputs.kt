/*
 * An empty input contract, so implementers need to supply no members.
 */
package landaZo.core.presentation.flow.preconversation

interface OWPreConversationViewViewModelingInputs {

}
