/*
 * Load states of a display ad; Error and Blocked are flagged as failures.
 */
package com.github.landazo.display

enum class DisplayAdStatus(val failure: Boolean) {
    Initial(failure = false),
    Ready(failure = false),
    Error(failure = true),
    Blocked(failure = true),
}
