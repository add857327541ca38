// Stand-in for the landaZo SDK: where the current user is read from (server) and kept (preferences).
package landaZo.core.data.source.user

import landaZo.core.domain.model.User

interface UserDataSourceContract {
    interface Remote {
        suspend fun getUser(): User
    }

    interface Local {
        fun saveUser(user: User)
        fun getUser(): User?
        fun saveUserSSOKey(key: String)
        fun getUserSSOKey(): String?
        fun clear()
    }
}
