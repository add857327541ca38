// Stand-in for the landaZo SDK: what the SDK's server answers, and the SDK's result type.
package landaZo.core.data.remote.model.responses

import landaZo.core.domain.model.User

sealed class LandaZoResponse<out T> {
    data class Success<out T>(val data: T) : LandaZoResponse<T>()
    data class Error(val error: Throwable) : LandaZoResponse<Nothing>()
}

data class ReportCommentResponse(val success: Boolean = true)

data class CompleteSSORemote(val user: User? = null, val success: Boolean = false)

data class StartSSORemote(val codeA: String? = null, val success: Boolean = false)

data class ShareLinkResponse(val reference: String? = null)

data class RankCommentResponse(val rankInfo: landaZo.core.data.remote.model.RankInfo = landaZo.core.data.remote.model.RankInfo())

data class CloudinarySignResponse(val signature: String? = null)

data class AppealOptionsResponse(val reasons: List<AppealReason> = emptyList()) {
    data class AppealReason(val type: String = "", val requiredAdditionalInfo: Boolean = false)
}

data class EligibleToAppealResponse(val canAppeal: Boolean = false)
