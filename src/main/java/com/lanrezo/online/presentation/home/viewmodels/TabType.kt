/*
 * Names the tabs; lowercase constants make name return these lowercase strings.
 */
package com.lanrezo.online.presentation.home.viewmodels

enum class TabType {
    news,
    mailplus,
    browse,
    profile,
    alerts
}
