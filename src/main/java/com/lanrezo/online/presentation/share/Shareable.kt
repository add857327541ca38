/*
 * Lets an object supply data for sharing, or null if none.
 */
package com.lanrezo.online.presentation.share

interface Shareable {

    fun createShareableData(): ShareableData?
}
