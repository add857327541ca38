package com.melteno.hulksdk

/**
 * Notification permission state sent with prompt events
 */
enum class Permission {
    /**
     * Not asked yet
     */
    default,

    /**
     * Denied by the user
     */
    denied,

    /**
     * Granted by the user
     */
    granted,
}
