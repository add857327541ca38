/*
 * Builds a fresh MOLCmp on every call, passing the activity and the nullable callback straight to
 * its constructor.
 */
package com.lanrezo.online.dependency

import android.app.Activity
import com.lanrezo.cmplib.Consent
import com.lanrezo.cmplib.MOLCmp

class MolCmpView: CmpView {
    override fun getCmpView(activity: Activity, callback: ((Consent) -> Unit)?): MOLCmp {
        return MOLCmp(activity, callback)
    }
}
