// Stand-in for the landaZo SDK: the results of the SSO steps, the user status and the counters.
package landaZo.common.model

import landaZo.common.login.LoginStatus

data class StartSSOResponse(val codeA: String?, val success: Boolean)

data class CompleteSSOResponse(val success: Boolean, val userId: String?)

data class UserStatusResponse(val status: LoginStatus, val userId: String?)

data class ConversationCounters(val comments: Int, val replies: Int)
