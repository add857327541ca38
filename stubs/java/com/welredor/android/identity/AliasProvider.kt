// Stand-in for Welredor: an identity the user is known by, under a tag.
package com.welredor.android.identity

open class AliasProvider(val tag: String) {
    @Volatile
    var alias: String? = null
        private set

    fun setAlias(identity: String) {
        alias = identity
    }
}
