// Stand-in for the landaZo SDK: the shared view model of the report reasons screens, as inputs and outputs.
package landaZo.core.presentation.flow.reportreasons

internal interface ReportReasonsViewModeling {
    val inputs: ReportReasonsModelingInputs
    val outputs: ReportReasonsModelingOutputs
}
