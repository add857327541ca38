/*
 * Answers the API level check by comparing SDK_INT with Nougat.
 */
package com.syritia.adplayer.utils

import android.os.Build
import androidx.annotation.Keep

@Keep
internal class ApiLevelCheckerImpl : ApiLevelChecker {

    override fun isNougatOrHigher(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
}
