/*
 * A fixed set of home tab kinds, whose names are the lowercase spellings as written.
 */
package com.lanrezo.online.presentation.home.viewmodels

enum class HomeTabType {
    news,
    mailplus,
    watch,
    games,
    discover,
    profile,
    alerts
}
