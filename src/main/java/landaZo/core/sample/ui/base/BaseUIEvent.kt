package landaZo.core.sample.ui.base

/**
 * Marker interface for user-interface events.
 */
interface BaseUIEvent
