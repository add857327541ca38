/*
 * Top-level Mvt configuration: a map from string keys to MvtGroup values.
 */
package com.lanrezo.online.domain.mvt.model

data class MvtConfig(
        val groups: Map<String, MvtGroup>
)
