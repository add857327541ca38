/*
 * Lets each module click type produce an adjusted referring source.
 */
package com.lanrezo.online.presentation.hubs

import com.lanrezo.online.presentation.application.tracking.data.ReferringSource

interface ModuleClickTracking {
    fun applyTo(referringSource: ReferringSource): ReferringSource
}
