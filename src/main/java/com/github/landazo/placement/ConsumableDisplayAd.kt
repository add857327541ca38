/*
 * Wraps a display ad with a mutable flag that records whether it was used.
 */
package com.github.landazo.placement

import com.github.landazo.display.DisplayAd

internal class ConsumableDisplayAd(val ad: DisplayAd, var consumed: Boolean = false)
