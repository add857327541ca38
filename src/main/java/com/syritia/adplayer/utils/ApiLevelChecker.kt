/*
 * Declares an API level check and registers its implementation. init holds lock.lock throughout,
 * appends the simple name (or "unknown") to registersAfterInit when diInitFinished is already set,
 * then passes an ApiLevelCheckerImpl factory to di.registerSingleton; finally unlocks even when
 * registration throws.
 */
package com.syritia.adplayer.utils

import androidx.annotation.Keep
import com.syritia.adplayermp.di.DiProvidable
import com.syritia.adplayermp.di.di
import com.syritia.adplayermp.di.diInitFinished
import com.syritia.adplayermp.di.lock
import com.syritia.adplayermp.di.registersAfterInit
import java.util.concurrent.locks.Lock

@Keep
public interface ApiLevelChecker : DiProvidable {

    public fun isNougatOrHigher(): Boolean

    companion object {

        public fun init() {
            val diLock: Lock = lock.lock
            diLock.lock()
            try {
                // registrations made after DI init finished are recorded
                if (diInitFinished) {
                    registersAfterInit.add(ApiLevelChecker::class.simpleName ?: "unknown")
                }
                di.registerSingleton(ApiLevelChecker::class, null) { ApiLevelCheckerImpl() }
            } finally {
                diLock.unlock()
            }
        }
    }
}
