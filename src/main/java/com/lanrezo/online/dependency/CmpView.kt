/*
 * Supplies an MOLCmp for an activity, with an optional callback that receives a Consent.
 */
package com.lanrezo.online.dependency

import android.app.Activity
import com.lanrezo.cmplib.Consent
import com.lanrezo.cmplib.MOLCmp

interface CmpView {
    fun getCmpView(activity: Activity, callback: ((Consent) -> Unit)?): MOLCmp
}
