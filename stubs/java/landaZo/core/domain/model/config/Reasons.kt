// Stand-in for the landaZo SDK: a report reason offered by the spot configuration.
package landaZo.core.domain.model.config

data class Reasons(
    val reportType: landaZo.core.presentation.flow.reportreasons.models.ReportType? = null,
    val requiredAdditionalInfo: Boolean = false
)
