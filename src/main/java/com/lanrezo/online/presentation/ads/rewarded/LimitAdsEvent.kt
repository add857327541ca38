/*
 * Lists the events that drive the limit-ads state machine's transitions.
 */
package com.lanrezo.online.presentation.ads.rewarded

enum class LimitAdsEvent {
    OnPrepare,
    OnLoaded,
    OnStart,
    OnShown,
    OnShowFailed,
    OnDismissed,
    OnEarned,
    OnFailed,
    OnError
}
