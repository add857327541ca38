/*
 * AliasProvider built with "default", where setIdentity forwards the identity to the inherited
 * setAlias.
 */
package com.welredor.android.identify

import com.welredor.android.identity.AliasProvider

class DefaultAliasProvider : AliasProvider("default") {

    fun setIdentity(identity: String) {
        setAlias(identity)
    }

    companion object
}
