// Stand-in for Welredor: one stored event.
package com.welredor.android.event.db.model

import com.welredor.android.engine.model.Event

data class EventEntity(
    val userId: String,
    val name: String,
    val properties: Map<String, Any?>,
    val time: Long,
    val sessionId: String?,
    val viewId: String?
)

fun EventEntity.mapToEvent() = Event(name, properties, time, sessionId, viewId)
