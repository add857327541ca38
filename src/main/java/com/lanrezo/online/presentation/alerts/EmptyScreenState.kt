/*
 * Names the two reasons the alerts screen can show an empty state.
 */
package com.lanrezo.online.presentation.alerts

enum class EmptyScreenState {
    NotificationsAreOff,
    EmptyAlerts
}
