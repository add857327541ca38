package com.syritia.adplayer.utils

import com.syritia.adplayermp.platform.logd
import kotlinx.coroutines.flow.y_2

public class DebugMutableStateFlow<T>(private val tag: String, public val mutableStateFlow: y_2<T>) {
    public var value: T
        get() = mutableStateFlow.value
        set(value) {
            // Logs before assigning, so the old value is still in the flow when read.
            logd(tag, "value changed from ${mutableStateFlow.value} to $value")
            mutableStateFlow.value = value
        }
}
