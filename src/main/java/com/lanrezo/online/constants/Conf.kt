package com.lanrezo.online.constants

object Conf {
    /**
     * Same prefix as the string values in AccountConst.
     */
    const val PKG = "com.lanrezo.online.accounts"
    const val TIPS_AND_FEATURES_PATH = "molTips"
    const val SETTINGS_PATH_NAME = "molSettings"

    const val FONT_DMTRUTH = "font/DMTruth-Light.otf"

    const val DEFAULT_RELATED_IMAGE_LIMIT = 5

    // Minimum number of likes/dislikes before we show the like/dislike counts on the view.
    const val MIN_SHARE_NUMBER = 10

    // use this flag to turn on/off check for Google Play Services for developer only
    const val GOOGLE_PLAY_SERVICES_CHECK_ENABLED = false

    // TIM build string to config with API url
    const val TIM_BUILD_CONFIG = "tim"

    object Pagination {
        const val CHANNEL_PAGE_LENGTH = 30
    }

}
