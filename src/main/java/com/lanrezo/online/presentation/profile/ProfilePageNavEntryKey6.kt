/*
 * Same mapping as ProfilePageNavEntryKey5: the given key goes straight to defaultContentKey.
 */
package com.lanrezo.online.presentation.profile

import androidx.navigation3.runtime.defaultContentKey

object ProfilePageNavEntryKey6 : Function1<Any, Any> {
    override fun invoke(key: Any): Any = defaultContentKey(key)
}
