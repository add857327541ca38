// Stand-in for Welredor: what the segment engine is given and gives back.
package com.welredor.android.engine.model

import com.squareup.moshi.Json

/** The engine's environment; null fields are left as they were. */
data class Environment(
    @Json(name = "session_id") val sessionId: String? = null,
    val cohorts: Map<String, Map<String, Boolean>>? = null,
    val lookalikes: Map<String, Map<String, Map<String, Double>>>? = null,
    @Json(name = "third_party_data") val thirdPartyData: Map<String, Map<String, Boolean>>? = null,
    @Json(name = "lookalike_weights") val lookalikeWeights: Map<String, Map<String, Map<String, Double>>>? = null
)

data class Event(
    val name: String,
    val properties: Map<String, Any?>,
    val time: Long,
    @Json(name = "session_id") val sessionId: String?,
    @Json(name = "view_id") val viewId: String?
)

data class LookalikeData(val models: List<Model>) {
    data class Model(val id: String, val weights: Map<String, Double>)
}

/** A query's state; a query whose user is in it is an active segment. */
sealed class QueryState {
    abstract val active: Boolean

    data class EventSyncQueryState(override val active: Boolean) : QueryState()

    data class StateSyncQueryState(override val active: Boolean) : QueryState()
}

/** The ids of the active queries that are segments (numeric ids). */
fun Map<String, QueryState>.segments(): List<Int> =
    filterValues { it.active }.keys.mapNotNull { it.toIntOrNull() }.sorted()
