/*
 * Callback a report reason row invokes with its reason when tapped.
 */
package landaZo.core.presentation.flow.reportreasons.screens.submit.listeners

import landaZo.core.presentation.flow.reportreasons.models.ReportReason

internal interface RadioButtonClickListener {

    fun onRadioButtonClicked(reason: ReportReason)
}
