/*
 * Lists a game's access levels and maps a raw string onto one of them.
 */
package com.lanrezo.online.presentation.home.pojo

enum class GameAccess {
    paywall, registered, free;

    companion object {
        /**
         * Compares against the exact, case-sensitive constant names, so "paywall" gives paywall,
         * while "Paywall", null or any unknown string falls through to free.
         */
        fun getAccess(value: String?): GameAccess {
            for (access in entries) {
                if (value == access.name) {
                    return access
                }
            }
            return free
        }
    }
}
