/*
 * Wraps one required text value, which has no default.
 */
package com.syritia.adplayermp.web.config

data class PlayerConfigLabel(val text: String)
