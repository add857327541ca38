/*
 * Exposes the current AdSetup as a StateFlow whose value may be null.
 */
package com.github.landazo.adsetup

import kotlinx.coroutines.flow.StateFlow

interface AdSetupProvider {
    val adSetup: StateFlow<AdSetup?>
    fun start()
}
