/*
 * Serializable ext record carrying a single required stype string.
 */
package com.github.landazo.services

import kotlinx.serialization.Serializable

@Serializable
internal class IntentIqResponseIdExt(val stype: String)
