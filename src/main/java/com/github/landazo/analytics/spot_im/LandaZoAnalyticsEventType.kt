/*
 * Catalogue of analytics events, each pairing a wire name with a category string. Entries fall
 * into General, Dfp and Aniview groups.
 */
package com.github.landazo.analytics.spot_im

/**
 * Entries use PascalCase names, which the enum naming inspection would otherwise flag.
 */
@Suppress("EnumEntryName")
enum class LandaZoAnalyticsEventType(val analyticsName: String, val analyticsType: String) {
    GeneralSdkLoaded("sdk-loaded", Constant.ENGINE_STATUS),
    GeneralCampaignConfigsFetched("campaign-configs-fetched", Constant.ENGINE_STATUS),
    GeneralEngineMonetizationLoad("engine-monetization-load", Constant.ENGINE_STATUS),
    GeneralMonetizedPageView("engine-monetized-page-view", Constant.ENGINE_STATUS),
    GeneralMonetizedPageViewDelayed("engine-monetized-page-view-delayed", Constant.ENGINE_STATUS),

    /**
     * Dfp and Aniview both use "engine-will-initialize", so analyticsName alone does not identify
     * an entry; the enum constant does.
     */
    DfpEngineWillInitialize("engine-will-initialize", Constant.ENGINE_STATUS),
    DfpSlotRequested("dfp-slot-requested", Constant.ENGINE_STATUS),
    DfpEmpty("dfp-empty", Constant.ENGINE_STATUS),
    DfpImpressionViewable("dfp-impression-viewable", Constant.ENGINE_STATUS),
    DfpSlotResponseReceived("dfp-slot-response-received", Constant.ENGINE_STATUS),
    DfpSlotOnLoad("dfp-slot-on-load", Constant.ENGINE_STATUS),
    DfpSlotRenderEnded("dfp-slot-render-ended", Constant.ENGINE_STATUS),
    /**
     * This is the only entry whose category is "type"; every other entry uses "engine_status".
     */
    DfpInitialLoadDisabled("dfp-initial-load-disabled", Constant.TYPE),

    /**
     * Aniview entries; several of them are produced from video content events by
     * toLandaZoAnalyticsEventType.
     */
    AniviewEngineWillInitialize("engine-will-initialize", Constant.ENGINE_STATUS),
    AniviewAdClickThroughVideo("ad-clickthrough-video", Constant.ENGINE_STATUS),
    AniviewEngineDone("engine-done", Constant.ENGINE_STATUS),
    AniviewEngineClosed("engine-closed", Constant.ENGINE_STATUS),
    AniviewAdInventoryVideo("ad-inventory-video", Constant.ENGINE_STATUS),
    AniviewContentClicked("content-clicked", Constant.ENGINE_STATUS),
    AniviewContentCompleted("content-completed", Constant.ENGINE_STATUS),
    AniviewContentImpression("content-impression", Constant.ENGINE_STATUS),
    AniviewEngineError("engine-error", Constant.ENGINE_STATUS),
    AniviewEngineImpression("engine-impression", Constant.ENGINE_STATUS),
    AniviewEngineInitializeError("engine-initialize-error", Constant.ENGINE_STATUS),
    AniviewEngineInitialized("engine-initialized", Constant.ENGINE_STATUS),
    /**
     * The semicolon ends the entry list so that the nested object can follow.
     */
    AniviewImpressionViewable("impression-viewable", Constant.ENGINE_STATUS);

    /**
     * Private nested object holding the two category strings as compile-time constants, which the
     * entry constructors reference.
     */
    private object Constant {
        const val ENGINE_STATUS = "engine_status"
        const val TYPE = "type"
    }
}
