// Stand-in for the landaZo SDK: the publisher's login, which the SDK asks to sign a user in.
package landaZo.common.login

import android.content.Context

interface LoginDelegate {
    fun startLoginUIFlow(activityContext: Context)
    fun renewSSOAuthentication(userId: String) {}
    fun shouldDisplayLoginPromptForGuests(): Boolean = false
}
