/*
 * Pairs each special feature with a numeric id; Location has id 1.
 */
package com.lanrezo.cmplib

enum class GDPRSpecialFeature(val id: Int) {
    Location(1)
}
