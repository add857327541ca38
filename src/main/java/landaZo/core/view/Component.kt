/*
 * Internal enum naming two component kinds, INTENT and FRAGMENT, with unused-code warnings
 * suppressed.
 */
package landaZo.core.view

@Suppress("Unused")
internal enum class Component{
    INTENT,
    FRAGMENT
}
