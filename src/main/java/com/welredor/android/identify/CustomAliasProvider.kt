/*
 * Stores each caller-supplied alias under its tag, passing its nullable identity as an Option.
 */
package com.welredor.android.identify

import arrow.core.toOption
import com.welredor.android.Alias

class CustomAliasProvider(private val aliasStorage: AliasStorage) {

    fun setAliases(aliases: List<Alias>) {
        aliases.forEach {
            aliasStorage.associateIdentity(it.identity.toOption(), it.tag)
        }
    }
}
