/*
 * Converts a GameDataDto into a GameData by copying its display fields and choosing between the
 * two URLs the DTO offers, according to the group MvtManager resolves for the gameAds test.
 */
package com.lanrezo.online.domain.games

import com.lanrezo.online.domain.gallery.pojo.ImageVO
import com.lanrezo.online.domain.mvt.MvtManager
import com.lanrezo.online.presentation.games.GameData
import com.lanrezo.online.repository.api.dto.GameDataDto
import com.lanrezo.online.repository.api.dto.GameProvider

class GameMapper(val mvtManager: MvtManager) {

    fun map(game: GameDataDto): GameData {
        // Only GROUP_OUR_ADS selects game.url. Any other resolved group selects webAdsUrl, and
        // ads always records which one was used.
        val useOurAds = GROUP_OUR_ADS == mvtManager.resolveGroup(MVT_GROUP, GROUP_OUR_ADS)

        return GameData(
            title = game.title,
            subtitle = game.subtitle,
            image = game.image,
            url = if (useOurAds) game.url else game.webAdsUrl,
            provider = game.provider,
            channel = game.channel,
            ads = useOurAds
        )
    }

    companion object {
        /**
         * The test name passed to resolveGroup, where GROUP_OUR_ADS is both the second argument
         * and the value the result is compared with.
         */
        const val MVT_GROUP = "gameAds"
        const val GROUP_OUR_ADS = "ourNativeAds"
    }
}
