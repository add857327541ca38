/*
 * Stores the analytics mapping configuration, which Moshi parses from the fetched response body
 * into AnalyticsMappingResponse. The mappers rename events and parameters using the latest loaded
 * mapping.
 */
package com.lanrezo.online.domain.settings

import com.lanrezo.online.dependency.DependencyResolver
import com.lanrezo.online.domain.settings.entities.AnalyticsMappingResponse
import com.lanrezo.online.presentation.article.observables.ArticleObservable

import okio.buffer
import okio.source

class AnalyticsMappingStore(dependencyResolver: DependencyResolver) : ConfigStore<AnalyticsMappingResponse>(
    dependencyResolver, "analytics_mapping", dependencyResolver.apiManager.almeLiaApi.getAnalytics(),
    {
        val adapter = ArticleObservable.MOSHI.adapter(AnalyticsMappingResponse::class.java)
        adapter.fromJson(it.source().buffer())
    }
)    {

    // An event mapped to null is dropped; unmapped events pass through unchanged
    fun eventMapper(event: String?): String? {
        // Until a mapping with events has loaded, every event is returned unchanged.
        val events = latest?.analytics?.events ?: return event
        return if (events.containsKey(event)) events[event] else event
    }

    fun paramMapper(event: String): (String) -> String = latest?.analytics?.params?.let {
        // Example for event "open" and param "id": it tries "open/id", then "id", and otherwise
        // returns "id". The params map is captured when paramMapper is called.
        params -> { param: String -> params["${event}/$param"]?: params[param]?: param }
    } ?: { param: String -> param }
}
