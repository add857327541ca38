/*
 * A callback through which a consent screen emits consent choices as observables and receives
 * states to render and toast requests; partialConsentIntent defaults to an empty stream.
 */
package com.lanrezo.cmplib.presentation.privacy.settings

import com.lanrezo.cmplib.domain.privacy.ConsentStatus

import io.reactivex.Observable

import kotlin.Pair

interface PrivacyManagerCallback {
  fun consentIntent(): Observable<Pair<ConsentStatus, Boolean>>
  fun partialConsentIntent(): Observable<PrivacyViewStatePartial> = Observable.empty()
  fun render(state: PrivacyViewState)
  fun showPrivacyToast(consentStatus: ConsentStatus)
}
