/*
 * Contract giving every alert list row a type string and numeric id.
 */
package com.lanrezo.online.presentation.alerts

interface AlertListInterface {
    val type: String
    val id: Long
}
