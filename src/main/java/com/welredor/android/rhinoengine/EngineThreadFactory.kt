package com.welredor.android.rhinoengine

import java.util.concurrent.ThreadFactory

internal object EngineThreadFactory : ThreadFactory {
    // Named "Engine" thread with a 64 KiB stack
    override fun newThread(runnable: Runnable): Thread {
        // 1 shl 16 = 65536 bytes; the VM may treat stack size as a hint.
        return Thread(null, runnable, "Engine", (1 shl 16).toLong())
    }
}
