/*
 * Exposes defaultContentKey as a function object that maps an entry key to its content key.
 */
package com.lanrezo.online.presentation.profile

import androidx.navigation3.runtime.defaultContentKey

object ProfilePageNavEntryKey5 : Function1<Any, Any> {
    override fun invoke(contentKey: Any): Any = defaultContentKey(contentKey)
}
