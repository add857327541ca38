/*
 * Holds two user flags, loggedIn and unlocked, each defaulting to false.
 */
package com.lanrezo.cmplib

data class CMPUserStatus(
    val loggedIn: Boolean = false,
    val unlocked: Boolean = false,
)
