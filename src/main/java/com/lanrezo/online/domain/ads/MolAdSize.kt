/*
 * Maps ad size ids to Google Mobile Ads sizes. Predefined sizes go through requireNonNull, so a
 * null constant makes enum initialisation fail at once. The tall formats use explicit 300x600 and
 * 320x480 sizes. fromId returns NotSupported, with a 0x0 size, for any unknown id.
 */
package com.lanrezo.online.domain.ads

import com.google.android.gms.ads.AdSize
import java.util.Objects

enum class MolAdSize(val id: String, val adSize: AdSize) {
    Mpu("mpu", Objects.requireNonNull(AdSize.MEDIUM_RECTANGLE, "MEDIUM_RECTANGLE must not be null")),
    DMpu("dmpu", AdSize(300, 600)),
    IMpu("impu", AdSize(320, 480)),
    Banner("banner", Objects.requireNonNull(AdSize.BANNER, "BANNER must not be null")),
    DBanner("dbanner", Objects.requireNonNull(AdSize.LARGE_BANNER, "LARGE_BANNER must not be null")),
    Leaderboard("leaderboard", Objects.requireNonNull(AdSize.LEADERBOARD, "LEADERBOARD must not be null")),
    Fluid("fluid", Objects.requireNonNull(AdSize.FLUID, "FLUID must not be null")),
    NotSupported("", AdSize(0, 0));

    companion object {
        fun fromId(id: String): MolAdSize {
            return values().firstOrNull { it.id == id
            } ?: NotSupported
        }
    }
}
