package com.lanrezo.online.dependency

import android.content.Context

/**
 * Singleton Instance of Dependency Resolver specific to applicationContext
 * - initialize this before calling getInstance() as it is lateinit
 */

class DependencyResolverImpl private constructor(appContext: Context): BaseDependencyResolverImpl(appContext) {

    companion object {

        /**
         * Because this is lateinit, calling getInstance before initialize throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var sSingletonInstance: DependencyResolverImpl

        @Synchronized
        fun initialize(applicationContext: Context) {
            // Calling this again replaces the singleton, while earlier callers keep the old
            // instance.
            sSingletonInstance = DependencyResolverImpl(applicationContext)
        }

        /**
         * Shares the companion lock with initialize, so a read never sees a partially assigned
         * field.
         */
        @Synchronized
        @JvmStatic
        fun getInstance(): DependencyResolverImpl {
            return sSingletonInstance
        }

        val instance: DependencyResolverImpl
            @JvmName("instance") get() = getInstance()
    }
}
