// Stand-in for Welredor: an ad's properties as event properties.
package com.welredor.android.internal.mediatracker

import com.welredor.android.AdTracker
import com.welredor.android.EventProperties

fun AdTracker.AdProperties.toEventProperties(): EventProperties = properties
