/*
 * Serializable value pairing a view-more status with a height that defaults to zero.
 */
package com.lanrezo.online.domain.viewmore

import java.io.Serializable

data class ViewMore (
    val status: ViewMoreStatus,
    val height: Int = 0
): Serializable
