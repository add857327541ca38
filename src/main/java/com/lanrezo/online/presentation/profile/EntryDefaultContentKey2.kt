/*
 * Callable object forwarding its argument to defaultContentKey through a function reference.
 */
package com.lanrezo.online.presentation.profile

import androidx.navigation3.runtime.defaultContentKey

internal object EntryDefaultContentKey2 : (Any) -> Any by ::defaultContentKey
