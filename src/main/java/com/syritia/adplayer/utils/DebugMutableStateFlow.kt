/*
 * Wraps a MutableStateFlow so each write through value logs old and new values under tag before
 * storing; reads pass straight through.
 */
package com.syritia.adplayer.utils

import com.syritia.adplayer.platform.logd
import kotlinx.coroutines.flow.MutableStateFlow

public class DebugMutableStateFlow<T>(private val tag: String, public val mutableStateFlow: MutableStateFlow<T>) {
    public var value: T
        get() = mutableStateFlow.value
        set(value) {
            logd(tag, "value changed from ${mutableStateFlow.value} to $value")
            mutableStateFlow.value = value
        }
}
