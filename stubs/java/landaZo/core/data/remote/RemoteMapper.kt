// Stand-in for the landaZo SDK: maps the server's answers to the results the SDK hands to its caller.
package landaZo.core.data.remote

import landaZo.common.model.CompleteSSOResponse
import landaZo.common.model.StartSSOResponse
import landaZo.core.data.remote.model.responses.CompleteSSORemote
import landaZo.core.data.remote.model.responses.StartSSORemote
import landaZo.core.domain.model.User

object RemoteMapper {
    object UserMapper {
        fun toDomain(user: User?): User = user ?: User()
    }

    object AuthMapper {
        fun codeAToDomain(remote: StartSSORemote) = StartSSOResponse(remote.codeA, remote.success)

        fun codeBToDomain(remote: CompleteSSORemote) = CompleteSSOResponse(remote.success, remote.user?.id)
    }
}
