package com.melteno.hulksdk

/**
 * Notification action enum
 */
enum class NotificationAction {
    /**
     * Impression action type
     */
    impression,

    /**
     * Click action type
     */
    click,
}
