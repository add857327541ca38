/*
 * Holds one string constant, the key for favourite channels.
 */
package com.lanrezo.online.presentation.premium.fenteno

object FentenoUserAttributes {
    val favouriteChannel = "favourite_channels"
}
