/*
 * Function object that throws IllegalStateException naming any unknown screen.
 */
package com.lanrezo.online.presentation.home.navigation

internal object UnknownScreenFallback : (Any?) -> Nothing {
    override fun invoke(screen: Any?): Nothing {
        error("Unknown screen $screen")
    }
}
