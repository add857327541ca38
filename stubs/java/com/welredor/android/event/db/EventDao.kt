// Stand-in for Welredor: the stored events.
package com.welredor.android.event.db

import com.welredor.android.event.db.model.EventEntity
import io.reactivex.Single

interface EventDao {
    fun processedEventsForUser(userId: String): Single<List<EventEntity>>

    /** Keeps at most [cacheSize] events. */
    fun insertEvents(cacheSize: Int, vararg events: EventEntity)
}
