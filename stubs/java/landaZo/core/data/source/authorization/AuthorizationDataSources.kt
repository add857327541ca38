// Stand-in for the landaZo SDK: the sign-in calls to the server and the login status kept in memory.
package landaZo.core.data.source.authorization

import androidx.lifecycle.LiveData
import landaZo.common.login.LoginStatus
import landaZo.core.data.api.service.AuthResponse
import landaZo.core.data.remote.model.responses.CompleteSSORemote
import landaZo.core.data.remote.model.responses.StartSSORemote

interface AuthorizationRemoteDataSource {
    suspend fun login(): AuthResponse
    suspend fun logout()
    suspend fun startSSO(secret: String?): StartSSORemote
    suspend fun completeSSO(codeB: String): CompleteSSORemote
}

interface AuthorizationLocalDataSource {
    fun observeLoginStatus(): LiveData<LoginStatus>
    fun updateLoginStatus(status: LoginStatus)
}
