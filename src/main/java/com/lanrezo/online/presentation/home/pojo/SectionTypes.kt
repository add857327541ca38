/*
 * Lists the section kinds, each paired with a lowercase string in type.
 */
package com.lanrezo.online.presentation.home.pojo

enum class SectionTypes(val type: String) {
    Primary("primary"),
    Secondary("secondary"),
    Featured("featured"),
    Regular("regular"),
    Tiles("tiles"),
    Arkadium("arkadium")
}
