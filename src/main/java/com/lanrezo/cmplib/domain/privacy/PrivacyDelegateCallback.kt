/*
 * Read-only view of location flags, the shared privacy data relay and the preferences that a
 * delegate needs.
 */
package com.lanrezo.cmplib.domain.privacy

import android.content.SharedPreferences

import com.lanrezo.cmplib.domain.privacy.model.PrivacyData
import com.jakewharton.rxrelay2.BehaviorRelay

interface PrivacyDelegateCallback {
    val country: String?
    val region: String?
    val inEU: Boolean
    val inUS: Boolean
    val privacyData: BehaviorRelay<PrivacyData>
    val preferences: SharedPreferences
}
