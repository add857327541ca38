// Stand-in for the AdPlayer SDK: dp to pixels at the screen's density.
package com.syritia.adplayer.utils.ext

import com.syritia.adplayer.appContext

internal fun Int.dp2px(): Float = this * appContext.resources.displayMetrics.density
