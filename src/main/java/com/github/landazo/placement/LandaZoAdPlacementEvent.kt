/*
 * A two-level sealed hierarchy of ad placement events. Each leaf sets one eventType, and its
 * Display or Video parent supplies adType through the default, since no leaf passes one. Listeners
 * can match on the subclasses or read eventType and adType from the base. Display and Video share
 * several eventType values, such as AD_LOADED and AD_CLICKED, so only adType or the branch tells
 * them apart.
 */
package com.github.landazo.placement

sealed class LandaZoAdPlacementEvent(
    val eventType: LandaZoAdPlacementEventType,
    val adType: LandaZoAdPlacementAdType? = null,
) {
    /**
     * Every Display leaf inherits adType DISPLAY, because none overrides the default.
     */
    sealed class Display(
        eventType: LandaZoAdPlacementEventType,
        adType: LandaZoAdPlacementAdType? = LandaZoAdPlacementAdType.DISPLAY,
    ) : LandaZoAdPlacementEvent(eventType = eventType, adType = adType) {
        class AdLoaded : Display(
            eventType = LandaZoAdPlacementEventType.AD_LOADED,
        )

        class AdClicked : Display(
            eventType = LandaZoAdPlacementEventType.AD_CLICKED,
        )

        class AdClosed : Display(
            eventType = LandaZoAdPlacementEventType.AD_CLOSED,
        )

        /**
         * The error text is exposed as errorDescription here, while Video.AdError exposes it as
         * error and message.
         */
        class AdError(val errorDescription: String) : Display(
            eventType = LandaZoAdPlacementEventType.AD_ERROR
        )

        class AdImpression : Display(
            eventType = LandaZoAdPlacementEventType.AD_IMPRESSION,
        )

        /**
         * A generic event carrying a free-form name. The converter also uses it as the fallback
         * for any source event type it does not map.
         */
        class AdEvent(val eventName: String) : Display(
            eventType = LandaZoAdPlacementEventType.AD_EVENT,
        )
    }

    /**
     * Every Video leaf inherits adType VIDEO through this default.
     */
    sealed class Video(
        eventType: LandaZoAdPlacementEventType,
        adType: LandaZoAdPlacementAdType? = LandaZoAdPlacementAdType.VIDEO,
    ) : LandaZoAdPlacementEvent(eventType = eventType, adType = adType) {
        class AdLoaded : Video(
            eventType = LandaZoAdPlacementEventType.AD_LOADED,
        )

        class AdEnteredFullscreen : Video(
            eventType = LandaZoAdPlacementEventType.AD_ENTERED_FULLSCREEN,
        )

        class AdExitedFullscreen : Video(
            eventType = LandaZoAdPlacementEventType.AD_EXITED_FULLSCREEN,
        )

        class AdClicked : Video(
            eventType = LandaZoAdPlacementEventType.AD_CLICKED,
        )

        class AdClosed : Video(
            eventType = LandaZoAdPlacementEventType.AD_CLOSED,
        )

        class AdError(val error: String) : Video(
            eventType = LandaZoAdPlacementEventType.AD_ERROR,
        ) {
            /**
             * This holds the same string as error, so either name can be read.
             */
            val message: String = error
        }

        class AdImpression : Video(
            eventType = LandaZoAdPlacementEventType.AD_IMPRESSION,
        )

        class AdSkipped : Video(
            eventType = LandaZoAdPlacementEventType.AD_SKIPPED,
        )

        /**
         * This reports INVENTORY rather than AD_LOADED, so a player setup signal stays distinct
         * from Video.AdLoaded.
         */
        class AdPlayerInitialized : Video(
            eventType = LandaZoAdPlacementEventType.INVENTORY,
        )

        /**
         * AdProgress25, AdProgress50, AdProgress75 and AdCompleted correspond to the quartile and
         * complete milestones of VideoProgress.
         */
        class AdProgress25 : Video(
            eventType = LandaZoAdPlacementEventType.AD_VIDEO_FIRST_QUARTILE,
        )

        class AdProgress50 : Video(
            eventType = LandaZoAdPlacementEventType.AD_VIDEO_MIDPOINT,
        )

        class AdProgress75 : Video(
            eventType = LandaZoAdPlacementEventType.AD_VIDEO_THIRD_QUARTILE,
        )

        class AdCompleted : Video(
            eventType = LandaZoAdPlacementEventType.AD_VIDEO_COMPLETE,
        )

        class AdSkipStateChanged : Video(
            eventType = LandaZoAdPlacementEventType.AD_VIDEO_SKIP_STATE_CHANGED,
        )

        class AdPaused : Video(
            eventType = LandaZoAdPlacementEventType.AD_VIDEO_PAUSED,
        )

        class AdEvent(val eventName: String) : Video(
            eventType = LandaZoAdPlacementEventType.AD_EVENT,
        ) {
            /**
             * This holds the same string as eventName.
             */
            val event: String = eventName
        }
    }

}
