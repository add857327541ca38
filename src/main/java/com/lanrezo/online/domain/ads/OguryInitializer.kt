/*
 * Turns the Ogury SDK on or off at startup, depending on the MOLCmp result for the Ogury vendor
 * and the "ogury" ad status in the global settings. When enabled, it restores the SDK's alarm
 * receiver if the last run had disabled it, starts the SDK, and pushes the current TCF consent
 * string. When disabled, it disables that receiver and cancels its scheduled jobs. Either way, the
 * chosen state is saved in shared preferences so the next init call knows whether the receivers
 * need restoring. consentChanged re-sends consent, but only after init has started the SDK in this
 * process.
 */
package com.lanrezo.online.domain.ads

import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import com.lanrezo.cmplib.MOLCmp
import com.lanrezo.online.constants.GDPRVendor
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.SharedPrefsManager
import com.ogury.cm.OguryChoiceManagerExternal
import com.ogury.sdk.Ogury
import com.ogury.sdk.OguryConfiguration
import timber.log.Timber

class OguryInitializer {

    companion object {
        /**
         * The same key goes to both Ogury.start and the TCF consent call.
         */
        private const val oguryAssetKey = "OGY-XXXXXXXXXXXX"
        /**
         * Only init's enabled branch sets this, and nothing in this class clears it, so it stays
         * true for the rest of the process.
         */
        private var initialised = false

        // Classes that should be restored on re-enabling
        private val receivers = listOf("io.presage.common.profig.schedule.ProfigAlarmReceiver")

        @JvmStatic
        fun init(applicationContext: Context) {
            val settings = DependencyResolverImpl.getInstance().globalSettings
            val sharedPrefsManager = SharedPrefsManager.newInstance(applicationContext)
            val oguryWasEnabledPreviously = sharedPrefsManager.wasOguryEnabled()
            // Starts only when the MOLCmp check for Ogury passes and the "ogury" ad status is on;
            // otherwise the SDK's background pieces are torn down.
            if (MOLCmp.notApplicableOrConsented(GDPRVendor.Ogury) && settings.checkAdStatus("ogury")) {
                // Disabling a component through PackageManager lasts across launches, so restoring
                // is needed only when the previous run recorded Ogury as disabled.
                if (!oguryWasEnabledPreviously) {
                    restoreReceivers(applicationContext)
                }
                Timber.d("Presage (Ogury) start")
                Ogury.start(OguryConfiguration.Builder(applicationContext, oguryAssetKey).build())
                initialised = true
                setConsent()
                // Record that we enabled Ogury this session
                sharedPrefsManager.setOguryEnabled(true)
            } else {
                // Disabling the receiver and cancelling pending jobs keeps the SDK's background
                // work from running while Ogury is off.
                disableReceivers(applicationContext)
                cancelJobs(applicationContext)
                // Record that Ogury was disabled this session
                sharedPrefsManager.setOguryEnabled(false)
            }
        }

        /**
         * Cancels every pending job whose service class name starts with "io.presage.". Any
         * exception from the lookup or cancelling is swallowed, so init always carries on and
         * records the disabled state.
         */
        private fun cancelJobs(applicationContext: Context) {
            try {
                val jobScheduler =
                    applicationContext
                        .getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
                for (job in jobScheduler.allPendingJobs) {
                    val component = job.service
                    if (component.className.startsWith("io.presage.")) {
                        Timber.d("Presage (Ogury) Cancelling job: %s", job.service)
                        jobScheduler.cancel(job.id)
                    }
                }
            } catch (e: Exception) {
            }
        }

        /**
         * COMPONENT_ENABLED_STATE_DEFAULT puts each receiver back to whatever its manifest
         * declares. DONT_KILL_APP keeps the running process alive while the change is applied.
         */
        private fun restoreReceivers(applicationContext: Context) {
            val packageManager = applicationContext.packageManager
            for (receiver in receivers) {
                packageManager.setComponentEnabledSetting(
                    ComponentName(applicationContext.packageName, receiver),
                    PackageManager.COMPONENT_ENABLED_STATE_DEFAULT,
                    PackageManager.DONT_KILL_APP
                )
            }
            Timber.d("Presage (Ogury) receivers restored")
        }

        /**
         * Uses the same receiver list as restoreReceivers, so the two calls exactly undo each
         * other.
         */
        private fun disableReceivers(applicationContext: Context) {
            val packageManager = applicationContext.packageManager
            for (receiver in receivers) {
                packageManager.setComponentEnabledSetting(
                    ComponentName(applicationContext.packageName, receiver),
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP
                )
            }
            Timber.d("Presage (Ogury) receivers disabled")
        }

        /**
         * Sends the TCF string from MOLCmp together with an empty purposes array, using the
         * application context taken from the dependency resolver.
         */
        private fun setConsent() {
            val applicationContext = DependencyResolverImpl.getInstance().applicationContext
            val purposes = arrayOf<Int>()
            OguryChoiceManagerExternal.TcfV2.setConsent(
                applicationContext,
                oguryAssetKey,
                MOLCmp.getTCFString(),
                purposes
            )
        }

        /**
         * Before init has started the SDK this does nothing, because consent is sent there right
         * after start.
         */
        fun consentChanged() {
            if (initialised) {
                setConsent()
            }
        }
    }
}
