/*
 * Turns an event stream into per-page batches. The current and previous resource, the batch start
 * time and the pending list are instance state that every event updates through enqueue. On a URL
 * change, unload and dwell events carrying the elapsed milliseconds are added, page-map set events
 * are merged, and the batch is emitted. The last batch stays pending until another URL change.
 */
package com.almelia.rta.manager

import com.almelia.rta.model.AppRef
import com.almelia.rta.model.Event
import com.almelia.rta.model.EventBatch
import com.almelia.rta.model.Resource
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableSource

/** Batches incoming events by resource URL; a batch is emitted when an event for a new URL arrives. */
class EventBatcher {

  private var currentResource: Resource? = null
  private var previousResource: Resource? = null
  /**
   * Set at construction, so the first batch's dwell time counts from here rather than from its
   * first event.
   */
  private var batchStartTime: Long = System.currentTimeMillis()
  private var pendingEvents: MutableList<Event> = mutableListOf()

  /**
   * Each event gets its own inner source, which completes once its event is queued. Only a source
   * whose event closes a batch emits.
   */
  fun transform(eventStream: Observable<Event>): Observable<EventBatch> =
    eventStream.flatMap { event -> createBatchSource(event) }

  /**
   * The flatMap operator subscribes once per event, so emitBatch runs exactly once for each event.
   */
  private fun createBatchSource(event: Event): ObservableSource<EventBatch> = Observable.create { emitBatch(event, it) }

  private fun emitBatch(event: Event, emitter: ObservableEmitter<EventBatch>) {
    enqueue(event) { batch ->
      emitter.onNext(batch)
    }
    emitter.onComplete()
  }

  private fun enqueue(event: Event, callback: (EventBatch) -> Unit) {
    // Events without a resource stay in the current batch; an event for a new URL closes it.
    if (event.resource !is Resource.None) {
      val currentResource = this.currentResource

      // Example: with plain events A1 and A2 pending, an event for URL B emits A1, A2 and the
      // unload and dwell events for A, and the new list starts with the B event.
      if (currentResource != null && event.resource.url != currentResource.url) {
        val now = System.currentTimeMillis()
        val currentTimeSpent = now - batchStartTime
        addDwellEvents(currentResource, pendingEvents, currentTimeSpent)
        batchStartTime = System.currentTimeMillis()
        callback.invoke(buildBatch(currentResource, previousResource, mergePageMapEvents(pendingEvents)))
        pendingEvents = mutableListOf()
        previousResource = this.currentResource
        this.currentResource = event.resource
      }
      // Also covers the first resource and same-URL events, keeping the newest resource object.
      this.currentResource = event.resource
    }
    pendingEvents.add(event)
  }

  private fun addDwellEvents(resource: Resource, pendingEvents: MutableList<Event>, currentTimeSpent: Long) {
    Event.newUnloadEvent().apply {
      this.resource = resource
      args["dw"] = currentTimeSpent
    }.build().let { if (it != null) pendingEvents.add(it) }

    Event.Builder("dwell").apply {
      this.resource = resource
      args["dw"] = currentTimeSpent
    }.build().let { if (it != null) pendingEvents.add(it) }
  }

  /**
   * Set events fold into one map by name, with later values winning. For example, set x=1, x=2,
   * y=3 gives one event with obj {x=2, y=3} at the front, using the first event's resource and
   * ref. Set events that lack a name or value are dropped.
   */
  private fun mergePageMapEvents(events: List<Event>): List<Event> {
    val map = mutableMapOf<String, Any>()
    val result = mutableListOf<Event>()
    for (event in events) {
      if (event.type == Event.TYPE_PAGE_MAP && event.args?.get("action") == "set") {
        val key = event.args["name"] ?: continue
        val value = event.args["value"] ?: continue
        map[key as String] = value
      } else {
        result.add(event)
      }
    }
    if (map.isNotEmpty()) {
      Event.newEvent().apply {
        resource = events.first().resource
        ref = events.first().ref
        args["obj"] = map
      }.build()?.let { result.add(0, it) }
    }

    return result
  }

  private fun buildBatch(resource: Resource, previousResource: Resource?, events: List<Event>): EventBatch =
    EventBatch(
      events = events,
      previousUrl = resolveRtaName(resource, previousResource),
      currentUrl = resource.url
    )

  /**
   * Google and Facebook refs report their rtaName as the previous URL. Otherwise the prior
   * resource's URL is used, which is null for the first batch.
   */
  private fun resolveRtaName(resource: Resource, previousResource: Resource?): String? =
    when (resource.appRef) {
      AppRef.Google, AppRef.Facebook -> resource.appRef.rtaName
      else -> previousResource?.url
    }
}
