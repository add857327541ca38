/*
 * Keeps the newest privacy data in a behavior relay, filled in turn from a bundled asset, a cached
 * file and the settings API. After each FetchLocation emission the consent version is read and
 * local data is loaded. Only then is the online copy fetched, and it is also written to the cache.
 * Every source goes through saveToMemory, which never lets a lower version replace the held one.
 * While a write is in progress, the saving flag makes reads skip the file.
 */
package com.lanrezo.cmplib.domain.privacy

import android.content.Context

import arrow.core.Option

import com.lanrezo.cmplib.CMPSettings
import com.lanrezo.cmplib.dependency.CMPDependencyResolver
import com.lanrezo.cmplib.domain.privacy.model.PrivacyData
import com.lanrezo.cmplib.presentation.utils.IOUtils
import com.lanrezo.cmplib.repository.api.CMPApiManager
import com.jakewharton.rxrelay2.BehaviorRelay
import com.squareup.moshi.JsonDataException

import io.reactivex.Observable
import io.reactivex.ObservableEmitter

import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

import okio.BufferedSink
import okio.buffer
import okio.sink
import okio.source

import timber.log.Timber

class PrivacyDataLoaderImpl(
    private val context: Context,
    private val cmpDependencyResolver: CMPDependencyResolver
) : PrivacyDataLoader {

    override var privacyData: BehaviorRelay<PrivacyData> = BehaviorRelay.create()

    /**
     * Computed on each access, so the file name follows the current consentVersion and each
     * consent version has its own file.
     */
    private val downloadedFile get() = File(context.cacheDir, "privacyData${consentVersion.name}.json")
    /**
     * True only while saveToDownloaded writes the file; the loaders read it on the IO scheduler
     * without locking.
     */
    private val saving = AtomicBoolean(false)
    private var consentVersion: ConsentVersion = ConsentVersion.GDPR

    override fun loadPrivacyData(): Observable<PrivacyData> {
        return privacyData
    }

    /**
     * Each FetchLocation emission reloads local data and then requests an online update; if the
     * asset load emits nothing, no update is requested for that emission.
     */
    fun ensurePrivacyDataLoaded() {
        FetchLocation(cmpDependencyResolver).execute()
            .concatMap {
                // Read before loading, so that both the asset path and downloadedFile match the
                // consent version.
                consentVersion = cmpDependencyResolver.consentVersion
                loadPrivacyDataInternal()
            }
            .subscribeOn(cmpDependencyResolver.ioScheduler())
            .subscribe { privacyOption: Option<PrivacyData> ->
                Timber.d("Querying Privacy dialog data sources %s", privacyOption.orNull()?.version)
                updatePrivacyData(cmpDependencyResolver.cmpSettings)
            }
    }

    private fun loadPrivacyDataInternal(): Observable<Option<PrivacyData>> {
        Timber.d("Loading $consentVersion asset")
        // The stored asset value becomes the default of first(it) below, so the chain still emits
        // when the cached copy is missing, unreadable or skipped during a write.
        return loadPrivacyFromAssets(consentVersion)
            .map { saveToMemory(it) }
            .flatMap {
                loadPrivacyFromDownloaded()
                    // Retry once after a short delay; falls back to the asset data if nothing was downloaded
                    .retryWhen { errors ->
                        errors.zipWith(Observable.range(1, 1)) { e, i -> e to i }
                            .map {
                                Timber.w("Failed loading privacy from downloaded - %s", it.first.message)
                                // Malformed JSON in the cached file deletes it, but not while a
                                // write holds the saving flag.
                                if (it.first is JsonDataException && !saving.get()) {
                                    clearDownloadedPrivacy()
                                }
                                Option.fromNullable<PrivacyData>(null)
                            }
                            .delay(500, TimeUnit.MILLISECONDS).doOnNext { Timber.d("Retrying load from downloaded...") }
                            .onErrorReturnItem(Option.fromNullable<PrivacyData>(null))
                    }.filter { it.isDefined() }
                    .doOnNext { option -> Timber.d("from downloaded loaded data version=%s", option.map { it.version }) }
                    .first(it)
                    .toObservable()
            }
            .map { saveToMemory(it) }
    }

    /**
     * Picks the bundled JSON by consent version; any failure, including a null parse result, is
     * logged and completes the stream without an item.
     */
    private fun loadPrivacyFromAssets(consentVersion: ConsentVersion): Observable<Option<PrivacyData>> {
        val path = if (consentVersion.isCcpa) {
            "privacyccpa/ROW.json"
        } else {
            "privacy/ROW.json"
        }
        return Observable.create { emitter: ObservableEmitter<Option<PrivacyData>> ->
            try {
                val inputStream = context.assets.open(path)
                val builder = inputStream.source().buffer().use { source ->
                    CMPApiManager.moshi.adapter<PrivacyData.Builder>(PrivacyData.Builder::class.java)
                        .fromJson(source)
                }
                emitter.onNext(Option.fromNullable(builder!!.build()))
                emitter.onComplete()
            } catch (e: Exception) {
                Timber.e(e, "Failed to load from Assets")
                emitter.onComplete()
            }
        }
    }

    /**
     * Emits None while a write is in progress; the filter in loadPrivacyDataInternal drops it.
     */
    private fun loadPrivacyFromDownloaded(): Observable<Option<PrivacyData>> {
        return Observable.create { emitter: ObservableEmitter<Option<PrivacyData>> ->
            var inputStream: InputStream? = null
            try {
                // Skip reading while the file is being written
                if (saving.get()) {
                    emitter.onNext(Option.fromNullable(null))
                    emitter.onComplete()
                    return@create
                }

                inputStream = FileInputStream(downloadedFile)
                val builder = CMPApiManager.moshi.adapter<PrivacyData.Builder>(PrivacyData.Builder::class.java)
                    .fromJson(inputStream.source().buffer())
                emitter.onNext(Option.fromNullable(builder!!.build()))
                emitter.onComplete()
            } catch (e: Exception) {
                Timber.e(e, "Failed to load from Downloaded")
                // Any read or parse failure, such as a missing file, deletes the file before the
                // error reaches retryWhen.
                clearDownloadedPrivacy()
                emitter.onError(e)
            } finally {
                IOUtils.closeQuietly(inputStream)
            }
        }
    }

    private fun clearDownloadedPrivacy() {
        try {
            Timber.d("Deleting corrupt Privacy config")
            downloadedFile.delete()
        } catch (e: IOException) {
            Timber.d("Failed to delete corrupt Privacy config")
        }
    }

    /**
     * Requests the US privacy config version for CCPA and the general one otherwise; errors are
     * only logged and leave the relay as it was.
     */
    private fun updatePrivacyData(cmpSettings: CMPSettings) {
        val configVersion =
            if (consentVersion.isCcpa) cmpSettings.usPrivacyConfigVersion else cmpSettings.privacyConfigVersion
        loadPrivacyDataOnline(configVersion)
            .subscribeOn(cmpDependencyResolver.ioScheduler())
            .subscribe({}, { e ->
                Timber.e(e, "updatePrivacyData")
            })
    }

    /**
     * Each fetched item is stored in memory before it is written to the cache, so the relay
     * updates even if the write fails.
     */
    private fun loadPrivacyDataOnline(configVersion: String): Observable<PrivacyData> {
        return cmpDependencyResolver.cmpApiManager.getSettingsApi().getPrivacy(configVersion)
            .map { it.build() }
            .doOnNext { saveToMemory(Option.fromNullable(it)) }
            .doOnNext { saveToDownloaded(it) }
    }

    /**
     * Versions are compared with a missing one counted as 0: with version 3 held, an incoming 3
     * replaces it and a 2 is discarded. The returned Option holds whatever the relay keeps
     * afterwards.
     */
    private fun saveToMemory(privacyData: Option<PrivacyData>): Option<PrivacyData> {
        if (this.privacyData.hasValue()) {
            if (privacyData.orNull()?.version ?: 0 >= this.privacyData.value?.version ?: 0) {
                this.privacyData.accept(privacyData.orNull()!!)
            }
        } else {
            this.privacyData.accept(privacyData.orNull()!!)
        }
        return Option.fromNullable(this.privacyData.value)
    }

    private fun saveToDownloaded(data: PrivacyData) {
        var bufferedSink: BufferedSink? = null
        try {
            // Set before the sink is opened, so loaders skip the file while it is only partly
            // written.
            saving.set(true)
            bufferedSink = downloadedFile.sink().buffer()
            CMPApiManager.moshi.adapter<PrivacyData.Builder>(PrivacyData.Builder::class.java)
                .toJson(bufferedSink, data.builder())
        } catch (e: IOException) {
            Timber.e(e, "Failed to write file")
        } finally {
            IOUtils.closeQuietly(bufferedSink)
            // Cleared in finally, so a failed write does not leave readers skipping the file for
            // good.
            saving.set(false)
        }
    }

}
