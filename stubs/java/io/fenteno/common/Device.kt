// Stand-in for the Fenteno paywall SDK: the kind of device, from the UI mode.
package io.fenteno.common

import android.content.Context
import android.content.res.Configuration

internal fun Context.getDeviceType(): String =
    if (resources.configuration.uiMode and Configuration.UI_MODE_TYPE_MASK == Configuration.UI_MODE_TYPE_TELEVISION) "TV"
    else if (resources.configuration.smallestScreenWidthDp >= 600) "TABLET" else "PHONE"
