/*
 * Sealed base for the rate and email dialog configs, whose type defaults to one of the two TYPE
 * constants.
 */
package com.lanrezo.online.presentation.rateus.model

sealed class DialogConfig {

    abstract val type: String

    abstract val lastPresentedDaysLimit: Int

    abstract val segment: UserSegment

    companion object {

        const val TYPE_RATE = "rate"

        const val TYPE_EMAIL = "email"
    }
}
