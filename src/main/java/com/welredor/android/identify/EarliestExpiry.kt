/*
 * Maps an alias entity to the time value of its expiry, or null without one.
 */
package com.welredor.android.identify

import com.welredor.android.identify.db.model.AliasEntity

private object EarliestExpiry : Function1<AliasEntity, Long?> {
    override fun invoke(it: AliasEntity): Long? {
        return it.expiry?.time
    }
}
