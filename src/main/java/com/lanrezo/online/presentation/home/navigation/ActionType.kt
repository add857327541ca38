/*
 * Three fixed action kinds; ordinals follow declaration order.
 */
package com.lanrezo.online.presentation.home.navigation

enum class ActionType {
    MAIL_PLUS, PROFILE, ALERT
}
