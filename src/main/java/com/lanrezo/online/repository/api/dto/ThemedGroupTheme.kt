/*
 * Optional, mutable background and border colours for a themed group.
 */
package com.lanrezo.online.repository.api.dto

data class ThemedGroupTheme(var background: ThemedColor? = null, var border: ThemedColor? = null)
