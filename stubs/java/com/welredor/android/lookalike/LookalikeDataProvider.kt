// Stand-in for Welredor: the lookalike models as they change.
package com.welredor.android.lookalike

import com.welredor.android.engine.model.LookalikeData
import io.reactivex.Observable

interface LookalikeDataProvider {
    fun lookalikeData(): Observable<LookalikeData>
}
