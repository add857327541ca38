/*
 * Contract exposing the latest privacy data both as a replaying relay and as an observable stream.
 */
package com.lanrezo.cmplib.domain.privacy

import com.lanrezo.cmplib.domain.privacy.model.PrivacyData
import com.jakewharton.rxrelay2.BehaviorRelay

import io.reactivex.Observable

interface PrivacyDataLoader {
    var privacyData: BehaviorRelay<PrivacyData>
    fun loadPrivacyData(): Observable<PrivacyData>
}
