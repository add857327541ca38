/*
 * Function object whose every call delegates to navigation3's defaultContentKey.
 */
package com.lanrezo.online.presentation.profile

import androidx.navigation3.runtime.defaultContentKey

internal object EntryDefaultContentKey1 : (Any) -> Any by ::defaultContentKey
