/*
 * String constants for the experiment system: each group name passed to resolveGroup, paired with
 * the interval labels that the manager compares its result against to switch a feature on or off.
 */
package com.lanrezo.online.domain.mvt

object MvtGroups {

    const val previewText = "previewText"
    const val previewText0 = "preview_text0"
    const val previewText1 = "preview_text1"
    const val previewText2 = "preview_text2"
    const val previewText3 = "preview_text3"

    const val biddingTimeout = "biddingTimeout"
    /**
     * Stripped from a bidding label before the rest is parsed as the timeout, so a label such as
     * bidding1500 gives 1500.
     */
    const val biddingTimeoutPrefix = "bidding"

    const val premium = "premium"
    /**
     * Same text as the group name premium itself; the premium check matches this label.
     */
    const val premiumEnabled = "premium"

    const val noAds = "noAds"
    const val noAdsEnabled = "userHasAllAdsDisabledExceptOutbrain"
    const val noAdsNoOBEnabled = "userHasAllAdsDisabled"
    const val noOBEnabled = "userHasAllAdsEnabledExceptOutbrain"

    const val openWeb = "openWeb"
    const val openWebDisabled = "OpenWebSDK_off"

    const val ozone = "ozone"
    const val ozoneDisabled = "ozone_off"

    const val hulk = "hulk"
    const val hulkOff = "hulk_off"

    const val welredor = "welredor"
    const val welredorOff = "welredor_off"

    const val trendingVideos = "trendingVideos"
    const val trendingVideosEnabled = "hasTrendingVideos"

    const val viewMore = "viewMore"
    const val viewMoreEnabled = "articleTruncation"

    const val shorts = "shorts"
    const val shorts_channel = "shorts_channel"

    const val alertsCenter = "alertsCenter"
    const val alerts_test = "alerts_test"

    const val fenteno = "fenteno"
    const val fentenoEnabled = "fenteno_on"

    const val adFreeDialog = "adFreeDialog"
}
