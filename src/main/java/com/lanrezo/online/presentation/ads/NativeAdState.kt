/*
 * Holds the UI state of one native ad: the loaded ad, whether it is hidden, and the last load
 * error code.
 */
package com.lanrezo.online.presentation.ads

import com.google.android.gms.ads.nativead.NativeCustomFormatAd

data class NativeAdState(val nativeAd: NativeCustomFormatAd? = null, val hidden: Boolean = true, val error: Int = 0)
