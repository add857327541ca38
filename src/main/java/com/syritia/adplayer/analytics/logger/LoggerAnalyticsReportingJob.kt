/*
 * Uploads stored analytics batches to each batch's URL and records the outcome in
 * LoggerAnalyticsStorage. sendEvents holds a Mutex shared by every instance while sendEventsUnsafe
 * works through the batches counted at the start. For each batch that contains a sessionStart,
 * sendBatch first appends a sessionEnd summary that addSessionEndEvent builds from that batch's
 * own events. It then filters the events by sdkConfig, splits them into chunks and posts the
 * chunks concurrently. Events are removed after their chunk posts, and the batch is marked
 * successful only if every chunk succeeded.
 */
package com.syritia.adplayer.analytics.logger

import com.syritia.adplayer.activities.globalAnalyticsDataProvider
import com.syritia.adplayer.analytics.AnalyticsEventType
import com.syritia.adplayer.analytics.crashreporitng.globalCrashesStorage
import com.syritia.adplayer.config.sdkConfig
import com.syritia.adplayer.network.globalNetworkProvider
import com.syritia.adplayer.placements.PlacementType
import com.syritia.adplayermp.platform.logLong
import com.syritia.adplayer.platform.logd
import com.syritia.adplayer.platform.loge
import com.syritia.adplayer.utils.AvResult
import com.syritia.adplayer.utils.TimeUtils
import com.syritia.adplayer.utils.asSequence
import com.syritia.adplayer.utils.globalDeviceInformation
import com.syritia.adplayer.utils.toIos8601WithTimezone

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

import org.json.JSONArray
import org.json.JSONObject

internal class LoggerAnalyticsReportingJob(
	private val caller: String,
	private val database: LoggerAnalyticsStorage,
) {

	companion object {
		private val TAG = LoggerAnalyticsReportingJob::class.simpleName.toString()
		/**
		 * Lives in the companion object, so it serializes sendEvents across all instances, not
		 * just per object.
		 */
		private val singleInstanceMutex = Mutex()
	}

	/**
	 * Sends all events to LoggerAnalytics.
	 * First retrieves all shelved events and tries to send.
	 * Upon success, removes events from the database.
	 * Block any other coroutine that wants to execute this [sendEvents].
	 */
	suspend fun sendEvents(): AvResult<Unit, Unit> = try {
		// Any Throwable from the locked section, including one thrown while the lock is held, ends
		// in the catch below and becomes Failure; withLock releases the lock either way.
		singleInstanceMutex.withLock {
			sendEventsUnsafe()
		}
	} catch (t: Throwable) {
		loge(TAG, "Failed to sendEvents($caller)", t)
		AvResult.Failure(Unit)
	}

	private suspend fun sendEventsUnsafe(): AvResult<Unit, Unit> {
		// The loop bound is fixed here, so batches that become ready during sending are not picked
		// up in this run.
		val initialNBatchesToSend = database.countBatchToSend()
		logd(TAG, "sendEvents($caller) called with $initialNBatchesToSend batches to send")
		repeat(initialNBatchesToSend) {
			val nextBatch = database.getFullBatchForSending()
			// A null batch is skipped, but it still uses up one of the iterations.
			nextBatch?.let {
				sendBatch(it)
			}
		}

		// in case some events are left behind in sending state, we'll soon revert them to normal state
		database.closeAllSendingBatches()
		val nBatchesToSendAfterReporting = database.countBatchToSend()
		logd(TAG, "sendEvents($caller) finished with $nBatchesToSendAfterReporting batches to send")
		// Failure means some batches were still waiting after the run, whether they failed now or
		// appeared meanwhile.
		return if (nBatchesToSendAfterReporting > 0) {
			AvResult.Failure(Unit)
		} else {
			AvResult.Success(Unit)
		}
	}

	private suspend fun sendBatch(batch: FullBatch): Unit = coroutineScope {
		logd(TAG, "sendBatch() called with: batch = $batch")
		logd(TAG, "sendBatch: ${batchString(batch)}")
		val didHaveException = globalCrashesStorage.wasExceptionInSession(
			sessionId = batch.batchData.sessionId.value,
		)
		if (didHaveException) {
			logd(TAG, "sendBatch: exception in session ${batch.batchData.sessionId}")
		}

		val config = sdkConfig

		// Only the first setExternalIdentity event's data is used; it is merged into the
		// sessionEnd summary.
		val externalIdentityData = batch.events
			.firstOrNull { it.data["event"] == "setExternalIdentity" }?.data

		// The summary is appended to batch.events before filtering, so it passes through the same
		// type filter and chunking as the other events. Its timestamp equals the latest event's,
		// and sortedBy is stable, so it sorts last.
		batch.events.firstOrNull { it.data["event"] == "sessionStart" }?.let {
			addSessionEndEvent(
				batch = batch,
				sessionStartEvent = it,
				externalIdentityData = externalIdentityData,
			)
		}

		val eventChunks = batch.events.asSequence()
			.sortedBy { it.timeEpochUtc }
			.filter {
				// && binds tighter than ||. An event is kept if its type is in
				// analyticsReportEvents, or if the session had an exception, the type is in
				// crashReportEvents and sendSessionForCrash is on.
				it.type in config.analyticsReportEvents
					|| didHaveException
					&& it.type in config.crashReportEvents
					&& config.sendSessionForCrash

			}.chunked(config.analyticsMaxBatchSize)
			.toList()

		// With 7 kept events and analyticsMaxBatchSize 3, the chunks hold 3, 3 and 1 events,
		// giving nEvents = 7.
		val nEvents = eventChunks.sumOf { it.size }
		logd(TAG, "sendBatch: sending $nEvents out of ${batch.events.size} events in ${eventChunks.size} chunks")

		// Each chunk becomes its own async post inside this coroutineScope, so the chunks upload
		// concurrently; awaitAll then counts how many returned true.
		val chunkSendingResults = eventChunks.mapIndexed { index, chunk ->
			val body = JSONArray()
			chunk.forEach { data ->
				JSONObject().apply {
					// The index is zero-based, so the first chunk is sent as chunkNumber 0.
					put("chunkNumber", index)
					put("sdkSessionId", batch.batchData.sessionId)
					(data.data.asSequence()
						+ globalAnalyticsDataProvider.getVersionsData().entries
						+ globalAnalyticsDataProvider.getTimeFields(data.timeEpochUtc).entries
						+ globalAnalyticsDataProvider.getSeverity(data.type).entries
						).forEach {
							put(it.key, it.value)
						}
				}.let {
					body.put(it)
				}
			}

			// Any format other than "json" sends one object per line, joined by a backslash
			// followed by a newline; an element whose toString throws becomes an empty string.
			val bodyStringToSend = if (config.analyticsBatchFormat == "json") {
				body.toString()
			} else {
				body.asSequence()
					.joinToString(separator = "\\\n") {
						runCatching { it.toString() }.getOrElse { "" }
					}
			}
			logLong(TAG, "sendBatch: $bodyStringToSend")
			async {
				val result = globalNetworkProvider.post(
					url = batch.batchData.url,
					responseClass = Unit::class,
					requestTransform = {
						setBody(bodyStringToSend)
					}
				)
				if (result is AvResult.Failure) {
					logd(TAG, "sendBatch($index/${eventChunks.size}): failed to send, ${result.value}")
					false
				} else {
					logd(TAG, "sendBatch($index/${eventChunks.size}): sent successfully")
					// Events are deleted only after their own chunk succeeds, so a partly failed
					// batch keeps just the unsent events.
					chunk.forEach {
						database.removeEvent(eventTime = it.timeEpochUtc)
					}
					true
				}
			}
		}.awaitAll().count { it }


		// With zero chunks, 0 >= 0 holds, so a batch whose events are all filtered out is still
		// marked successful.
		if (chunkSendingResults >= eventChunks.size) {
			logd(TAG, "sendBatch: ${batchString(batch)} $nEvents/${batch.events.size} sent success")
			database.batchSendingSuccess(batch.batchData.timeUtc)
		} else {
			logd(TAG, "sendBatch: ${batchString(batch)} $nEvents/${batch.events.size} sent failure")
			database.batchSendingFailed(batch.batchData.timeUtc)
		}
	}

	/**
	 * Formats the batch time as ISO-8601 in the current zone, followed by the raw value in
	 * parentheses, for log lines.
	 */
	private fun batchString(batch: FullBatch): String {
		return "${batch.batchData.timeUtc.toIos8601WithTimezone(TimeUtils.currentTimeZone)}(${batch.batchData.timeUtc})"
	}

	internal suspend fun addSessionEndEvent(
		batch: FullBatch,
		sessionStartEvent: EventData,
		externalIdentityData: Map<String, Any?>?,
	) {
		logd(TAG, "addSessionEndEvent: batch = ${batch.batchData.sessionId}, data = $externalIdentityData")
		try {
			var impressionsCount = 0
			// Stays the string "-1" unless an initCompleted event carries durationMilli; the last
			// such event in the list wins.
			var initTime: String = "-1"
			var tagsDownloadedCount = 0
			var placementsDisplayedCount = 0
			var userInteractionsCount = 0
			// Falls back to -1 if the crash storage throws, so a failed lookup can be told apart
			// from zero exceptions.
			var exceptionsCount = try {
				globalCrashesStorage.getExceptionsCount(
					sdkVersionCode = globalDeviceInformation.sdkVersionCode
				)
			} catch (_: Throwable) {
				-1
			}
			var firstAttachCount = 0
			var firstAttachTimeTotal: Long = 0
			var inventoryCount = 0
			var movedToFullscreenCount = 0
			var movedToFloatingCount = 0
			var timeToFirstPlayEvents = mutableListOf<EventData>()
			var tagNotReadyCount = 0
			var placementDisplayedWithoutTagCount = 0
			var errorsCount = 0
			val tagPlaybackTimes = mutableMapOf<String, MutableList<Long>>()

			batch.events.forEach {
				if (it.data["event"] == "playbackEvent" && it.data["description"] == "AD_IMPRESSION") {
					impressionsCount++
				}
				if (it.data["event"] == "initCompleted" && it.data.containsKey("durationMilli")) {
					initTime = it.data["durationMilli"]?.toString() ?: "-1"
				}
				if (it.data["event"] == "tagConfigSuccess") {
					tagsDownloadedCount++
				}
				if (it.data["event"] == "placementDisplayed") {
					// Only InRead placements whose count equals 1 are counted.
					if (it.data["count"] == 1 && it.data["placementType"] == PlacementType.InRead.name) {
						placementsDisplayedCount++
						if (it.data["tagAvailable"]?.toString().equals("false")) {
							tagNotReadyCount++
						}
					}
				}
				if (it.data["event"] == "playbackEvent" && it.data["description"] == "INVENTORY") {
					inventoryCount++
				}
				if (it.data["event"] == "userInteraction") {
					userInteractionsCount++
				}
				if (it.data["event"] == "PlayerFirstAttachedToPlacement"
					&& it.data["placementType"] == PlacementType.InRead.name
				) {
					// A missing durationMilli becomes the string "null", which toLongOrNull
					// rejects, so that event adds nothing to the count or the total.
					it.data["durationMilli"].toString().toLongOrNull()?.let { attachTime ->
						firstAttachCount++
						firstAttachTimeTotal += attachTime
						logd(TAG, "addSessionEndEvent: firstAttachTime = $attachTime")
					}
				}
				if (it.data["event"] == "playerDetached") {
					it.data["durationMilli"].toString().toLongOrNull()?.let { playbackTime ->
						it.data["tagId"]?.toString()?.let { tagId ->
							val times = tagPlaybackTimes.getOrPut(tagId) { mutableListOf() }
							times.add(playbackTime)
							logd(TAG, "addSessionEndEvent: tagPlaybackTime of $tagId is $playbackTime")
						}
					}
				}
				if (it.data["event"] == "movedToFullscreen") {
					movedToFullscreenCount++
				}
				if (it.data["event"] == "movedToFloating") {
					movedToFloatingCount++
				}
				if (it.data["event"] == "playerFirstPlay") {
					timeToFirstPlayEvents.add(it)
				}
				if (it.data["event"] == "placementDisplayedWithoutTag") {
					placementDisplayedWithoutTagCount++
				}
				if (it.data["eventType"] == AnalyticsEventType.ERROR.ordinal) {
					errorsCount++
				}
			}

			// Integer division: attach times of 100, 200 and 250 give 550 / 3 = 183.
			val avgTimeToAttach = if (firstAttachCount > 0) firstAttachTimeTotal / firstAttachCount else null
			// per tag, only the longest detached playback duration counts
			val totalPlaybackTimeMilli = tagPlaybackTimes.values.sumOf { it.maxOrNull() ?: 0L }

			// Uses the duration from the earliest playerFirstPlay event; it is null if there is
			// none or the duration does not parse.
			val timeToFirstPlay = timeToFirstPlayEvents.minByOrNull { it.timeEpochUtc }
				?.data?.get("durationMilli")?.toString()?.toLongOrNull()
			logd(TAG, "addSessionEndEvent: impressionsCount = $impressionsCount," +
				"\n initTime = $initTime," +
				"\n tagsDownloadedCount = $tagsDownloadedCount," +
				"\n placementsDisplayedCount = $placementsDisplayedCount," +
				"\n inventoryCount = $inventoryCount," +
				"\n userInteractionsCount = $userInteractionsCount," +
				"\n firstAttachCount = $firstAttachCount," +
				"\n avgTimeToAttach = $avgTimeToAttach," +
				"\n totalPlaybackTimeSec = ${TimeUnit.MILLISECONDS.toSeconds(totalPlaybackTimeMilli)}," +
				"\n movedToFullscreenCount = $movedToFullscreenCount," +
				"\n movedToFloatingCount = $movedToFloatingCount," +
				"\n exceptionsCount = $exceptionsCount," +
				"\n timeToFirstPlayMilli = $timeToFirstPlay," +
				"\n tagNotReadyCount = $tagNotReadyCount," +
				"\n placementDisplayedNoTagCount = $placementDisplayedWithoutTagCount," +
				"\n errorsCount = $errorsCount")

			// Starts as a copy of the sessionStart fields, so those fields are carried over unless
			// a key below replaces them.
			val sessionEndEventData = sessionStartEvent.data.toMutableMap()
			sessionEndEventData["impressionsCount"] = impressionsCount
			sessionEndEventData["initDurationMilli"] = initTime
			sessionEndEventData["tagsDownloadedCount"] = tagsDownloadedCount
			sessionEndEventData["placementsDisplayedCount"] = placementsDisplayedCount
			sessionEndEventData["inventoryCount"] = inventoryCount
			sessionEndEventData["userInteractionsCount"] = userInteractionsCount
			sessionEndEventData["firstAttachCount"] = firstAttachCount
			avgTimeToAttach?.let {
				sessionEndEventData["avgTimeToAttachMilli"] = it
			}
			sessionEndEventData["totalPlaybackTimeSec"] = TimeUnit.MILLISECONDS.toSeconds(totalPlaybackTimeMilli)
			// The floating and fullscreen counts are sent only when some playback time was
			// recorded.
			if (totalPlaybackTimeMilli > 0) {
				sessionEndEventData["movedToFloatingCount"] = movedToFloatingCount
				sessionEndEventData["movedToFullscreenCount"] = movedToFullscreenCount
			}

			sessionEndEventData["exceptionsCount"] = exceptionsCount
			timeToFirstPlay?.let {
				sessionEndEventData["timeToFirstPlayMilli"] = it
			}
			// The tag-readiness counts are sent only when at least one counted InRead placement
			// was displayed.
			if (placementsDisplayedCount > 0) {
				sessionEndEventData["tagNotReadyCount"] = tagNotReadyCount
				sessionEndEventData["placementDisplayedNoTagCount"] = placementDisplayedWithoutTagCount
			}
			globalDeviceInformation.batteryLevel?.let {
				sessionEndEventData["batteryLevel"] = it
			}
			globalDeviceInformation.availableRam?.let {
				sessionEndEventData["availableRam"] = it
			}
			sessionEndEventData["errorsCount"] = errorsCount
			externalIdentityData?.let {
				// The external identity fields can overwrite any count set above that has the same
				// key, but not the fields set after this line.
				sessionEndEventData.putAll(it)
			}
			sessionEndEventData["eventsCount"] = database.countAllEvents()
			sessionEndEventData["dbSizeMb"] = database.getDbSizeMb()

			// These keys are set last, so the copied sessionStart and identity data cannot
			// override the event's type or name.
			sessionEndEventData["eventType"] = AnalyticsEventType.SESSION_END.ordinal
			sessionEndEventData["event"] = "sessionEnd"

			batch.events.add(
				EventData(
					timeEpochUtc = batch.events.maxByOrNull { it.timeEpochUtc }?.timeEpochUtc ?: -1,
					type = AnalyticsEventType.SESSION_END,
					data = sessionEndEventData,
				)
			)
		} catch (t: Throwable) {
			// On any failure nothing is appended, and sendBatch goes on sending the batch without
			// a summary.
			loge(TAG, "addSessionEndEvent: failed to add session end event", t)
		}
	}
}
