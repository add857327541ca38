/*
 * Six placement values; PlayerConfigFloating uses BOTTOM_RIGHT as its default.
 */
package com.syritia.adplayermp.web.config

enum class Position { TOP_LEFT, BOTTOM_RIGHT, TOP_RIGHT, BOTTOM_LEFT, TOP, BOTTOM }
