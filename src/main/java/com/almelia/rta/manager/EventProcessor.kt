package com.almelia.rta.manager

import android.os.Build

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.jakewharton.rxrelay2.PublishRelay
import com.almelia.rta.RTAClient
import com.almelia.rta.interfaces.RTAInterface
import com.almelia.rta.interfaces.Tracker
import com.almelia.rta.model.Event
import com.almelia.rta.model.EventBatch
import com.almelia.rta.model.api.RtaErrorResponse
import com.almelia.rta.model.api.RtaResponse
import com.almelia.rta.model.api.RtaUIDResponse

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.schedulers.Schedulers

import java.io.IOException
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

import timber.log.Timber

/**
 * This class is responsible for processing [Event]s. It ensures that [Event]s are sent in batches,
 * and that new uid's are saved to the key-value store when they are returned by the api.
 */
internal class EventProcessor(
        private val config: EventProcessor.Config,
        private val keyValueStore: RTAClient.KeyValueStore,
        private val api: RTAInterface) : Tracker {

    private val uidKey = "rta_uid"
    private var uid = RtaUIDResponse(JsonObject())
    private val eventRelay = PublishRelay.create<Event>()
    private val batcher = EventBatcher()

    init {
        var disposable: Disposable = Disposables.empty()
        disposable = eventRelay
                .compose<EventBatch> { batcher.transform(it) } //Perform batching operation on this scheduler
                .observeOn(Schedulers.io()) //Perform response processing on an i/o thread
                .map(::withMetadata) //set the metadata of the batch
                .concatMap(::sendWithRetry)
                .map(RtaResponse::toString)
                .onErrorReturn { e ->
                    Timber.e(e, "Error sending stuff")
                    "Error sending stuff"
                }
                .subscribe({ s -> Timber.d("UID: %s", s) }, { e -> Timber.e(e) })
        loadUid()
        Timber.d("Loaded uid=${uid.rawJson}")
    }

    private fun loadUid() {
        uid = try {
            // A missing or unparseable stored value, or one that is not a JSON object, falls back
            // to an empty uid.
            RtaUIDResponse(JsonParser().parse(keyValueStore.get(uidKey)).asJsonObject)
        } catch (e : Exception) {
            Timber.w(e)
            RtaUIDResponse(JsonObject())
        }
    }

    private fun retryOrFail(e: Throwable): Observable<Throwable> {
        Timber.d(e, "Exception while sending batch")
        // IOExceptions, RetryException included, are retried; any other error is wrapped in
        // IllegalArgumentException and ends retrying.
        return when (e) {
            is IOException -> Observable.just<Throwable>(e)
            else -> Observable.error<Throwable>(IllegalArgumentException(e))
        }
    }

    // Retries up to three times, waiting longer after each attempt
    private fun retryWithBackoff(): (Observable<Throwable>) -> Observable<Long> = {
        attempts ->
        val i = IntRange(1, 3)
        attempts
                .flatMap { e: Throwable -> retryOrFail(e) }
                .zipWith(i, { _ , integer -> integer })
                .flatMap({
                    // After the third retry the range is used up, so the send completes without
                    // emitting a response.
                    Timber.d("delay retry by %s ms", it * config.resubmitTime)
                    // The wait grows with the attempt number: with the default 5000 ms
                    // resubmitTime, retries wait 5 s, 10 s and then 15 s.
                    Observable.timer(config.resubmitTime * it, TimeUnit.MILLISECONDS)
                })
    }

    private fun saveUid(response: RtaResponse) {
        // Persists the whole merged uid, not just the latest response.
        if (response !is RtaUIDResponse) return
        uid.merge(response)
        keyValueStore.save(uidKey, "${uid.rawJson}")
        Timber.d("Save uid=${uid.rawJson}")
    }

    private fun sendWithRetry(batch: EventBatch): Observable<RtaResponse> {
        return Observable.just(batch)
                .flatMap({ b -> api.sendBatch(b) })
                .flatMap({ response -> resubmitIfNeeded(batch, response) })
                .retryWhen(retryWithBackoff())
                .onErrorResumeNext(Observable.empty<RtaResponse>())
                .filter({ true })
                .doOnNext({ r: RtaResponse? -> saveUid(r!!) })
    }

    private fun resubmitIfNeeded(batch: EventBatch, response: RtaResponse): Observable<RtaResponse> {
        // The server asked for a resubmit: send the batch once more, then raise RetryException so
        // the backoff path takes over.
        return if (response is RtaErrorResponse && response.resubmit) {
            Observable.just(batch)
                    .flatMap(api::sendBatch)
                    .flatMap { Observable.error<RtaResponse>(RetryException()) }
        } else {
            Observable.just(response)
        }
    }

    /**
     * Wrapper for [IOException], so we can retry.
     */
    inner class RetryException : IOException()

    /**
     * uid is read when the batch reaches this step, before it waits behind earlier sends, so it
     * carries the uid saved up to then.
     */
    private fun withMetadata(batch: EventBatch) = batch.copy(
            uid = uid.rawJson,
            app = config.uaString,
            sentAt = System.currentTimeMillis(),
            version = "android1.0+4")

    /**
     * Dispatch a new event for processing by the rta framework.
     */
    override fun track(event: Event) {
        /**
         * Batching runs on the caller's thread; sending moves to an i/o thread.
         */
        eventRelay.accept(event)
    }

    /**
     * Configuration for the [EventProcessor].
     * @param app A short identification of the app that is using RTA. Will be used in the user
     * agent string. Can contain letters, numbers, slashes (/), dashes (-)
     * and dots (.).
     * @param resubmitTime The amount of time to wait before resubmitting, in milliseconds.
     */
    data class Config(
            val app: String,
            val resubmitTime: Long = 1000 * 5) {

        companion object {

            private val appPattern = Pattern.compile("[a-zA-Z0-9./-]+")
        }

        /**
         * Built when the Config is constructed, so an empty or invalid app throws there. E.g. app
         * "news" on release "9" gives "news (Android 9.0.0)".
         */
        val uaString = buildString {
            if (app.isEmpty()) throw IllegalArgumentException("App is not set")
            if (!appPattern.matcher(app).matches()) {
                throw IllegalArgumentException("App is invalid: \"$app\" does not match ${appPattern.pattern()}")
            }
            append("$app (Android ")
            if (Build.VERSION.RELEASE != null) {
                val parts = Build.VERSION.RELEASE.split(".")
                // Pads the release to three parts, so "8.1" becomes "8.1.0"; longer versions are
                // kept as they are.
                val cleaned = when (parts.size) {
                    1 -> Build.VERSION.RELEASE + ".0.0"
                    2 -> Build.VERSION.RELEASE + ".0"
                    else -> Build.VERSION.RELEASE
                }
                append(cleaned)
            } else {
                append("x.x.x")
            }
            append(")")
        }
    }
}
