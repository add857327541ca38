// Stand-in for the landaZo SDK: a user of the conversation, the current one included.
package landaZo.core.domain.model

data class User(
    val id: String? = null,
    val displayName: String? = null,
    val userName: String? = null,
    val imageId: String? = null,
    val registered: Boolean? = false,
    val isStaff: Boolean = false,
    var online: Boolean = false,
    var muted: Boolean = false,
    val ssoPrimaryKey: String? = null
)
