/*
 * Static entry point: init builds the dependency resolver, runs an ID sync at once and runs it
 * again whenever a stored consent string changes, and fetchId5 reads bidding data through the same
 * resolver. init must come first, because both sync and fetchId5 read the lateinit resolver.
 */
package com.lanrezo.id5

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import com.lanrezo.id5.dependency.Id5DependencyResolver
import com.lanrezo.id5.dependency.Id5DependencyResolverImpl
import com.lanrezo.id5.domain.FetchId5
import com.lanrezo.id5.domain.IdSync
import com.lanrezo.id5.domain.entity.Id5BiddingData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

class MOLId5 {

    companion object {
        /**
         * Set only by init; reading it before then throws UninitializedPropertyAccessException, so
         * calling fetchId5 before init fails.
         */
        private lateinit var dependencyResolver: Id5DependencyResolver
        /**
         * Passed to the resolver as its scope and runs on the IO dispatcher; it lives as long as
         * the process.
         */
        private val libScope = CoroutineScope(Job() + Dispatchers.IO)
        /**
         * Strong reference to the consent listener; preferences hold listeners only weakly.
         */
        private var tcfListener: SharedPreferences.OnSharedPreferenceChangeListener? = null

        fun init(context: Context, config: Id5Config) {
            dependencyResolver = Id5DependencyResolverImpl(context, config, libScope)

            sync()

            // Registered after the first sync, so only later consent changes start another sync.
            registerTCFUpdateListener(context) {
                sync()
            }
        }

        private fun registerTCFUpdateListener(
                context: Context,
                onUpdate: () -> (Unit)
        ) {
            // TODO: Consider creating keys as constants
            PreferenceManager.getDefaultSharedPreferences(context)
                    .registerOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
                        when (key) {
                            "IABTCF_TCString", "IABUSPrivacy_String" -> onUpdate()
                        }
                    }.also { tcfListener = it })
        }

        private fun sync() {
            IdSync(dependencyResolver).execute()
        }

        fun fetchId5(): Id5BiddingData? {
            return FetchId5(dependencyResolver).execute()
        }
    }
}
