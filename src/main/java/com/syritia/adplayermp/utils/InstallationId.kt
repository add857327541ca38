/*
 * Wraps an installation identifier string in a typed value class.
 */
package com.syritia.adplayermp.utils

@kotlin.jvm.JvmInline
value class InstallationId(val value: String)
