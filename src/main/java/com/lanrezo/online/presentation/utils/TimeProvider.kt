/*
 * Supplies the current time as a Long, through any implementation.
 */
package com.lanrezo.online.presentation.utils

interface TimeProvider {
    fun now(): Long
}
