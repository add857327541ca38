/*
 * Splits the view model contract into a side that takes input and a side that exposes output.
 */
package landaZo.core.presentation.flow.clarity

import landaZo.core.sample.ui.base.BaseViewModelContract

internal interface CommentClarityVMContract : BaseViewModelContract {
    val inputs: CommentClarityVMContractInputs
    val outputs: CommentClarityVMContractOutputs
}
