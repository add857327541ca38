/*
 * A named group holding its MvtInterval entries in list order.
 */
package com.lanrezo.online.domain.mvt.model

data class MvtGroup(
        val name: String,
        val intervals: List<MvtInterval>
)
