/*
 * One interval with a label, integer start and end, a nullable country list, version bounds and a
 * tablet flag.
 */
package com.lanrezo.online.domain.mvt.model

data class MvtInterval(
        val label: String,
        val start: Int,
        val end: Int,
        val countries: List<String>?,
        val minVersion: Int,
        val maxVersion: Int,
        val tablet: Boolean
)
