// Stand-in for the landaZo SDK: the profile calls to the SDK's server.
package landaZo.core.data.source.profile

import landaZo.core.data.api.service.ProfileResponse
import landaZo.core.domain.model.Conversation

interface ProfileDataSourceContract {
    interface Remote {
        suspend fun getProfile(userId: String): ProfileResponse
        suspend fun follow(userId: String)
        suspend fun unfollow(userId: String)
        suspend fun getPosts(userId: String, offset: Int): Conversation
        suspend fun singleUseToken(): String?
    }
}
