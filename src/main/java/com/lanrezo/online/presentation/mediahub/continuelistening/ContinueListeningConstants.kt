/*
 * Holds one fractional constant, 0.90, for the continue-listening package.
 */
package com.lanrezo.online.presentation.mediahub.continuelistening

object ContinueListeningConstants {
    const val NINETY_PERCENT = .90f
}
