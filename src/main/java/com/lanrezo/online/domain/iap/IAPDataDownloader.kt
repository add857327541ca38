/*
 * Supplies IAPData to callers, preferring a copy downloaded to the cache directory and falling
 * back to the asset iap/ROW.json. Building an instance starts a background fetch from settingsApi
 * that overwrites the cached copy when it succeeds, so later loads see the newer data. Both
 * sources are parsed with the shared Moshi instance, and any data whose version is below 3 is
 * rejected.
 */
package com.lanrezo.online.domain.iap

import arrow.core.None
import arrow.core.Option
import arrow.core.Some
import arrow.core.none

import com.lanrezo.online.dependency.DependencyResolver
import com.lanrezo.online.domain.iap.data.IAPData
import com.lanrezo.online.presentation.article.observables.ArticleObservable

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream

import okhttp3.internal.closeQuietly

import okio.BufferedSink
import okio.buffer
import okio.sink
import okio.source

import timber.log.Timber

class IAPDataDownloader(val dependencyResolver: DependencyResolver) {
    init {
        // The refresh starts as soon as the object exists and runs alongside loads, so a load may
        // still read the previous cached file.
        updateIAPDataOnline()
    }

    /**
     * A missing, unreadable, unparsable or too-old cached file makes the first observable error,
     * and the assets observable is subscribed instead.
     */
    fun loadIAPData(): Observable<IAPData> =
        loadIAPDataFromDownloaded()
            .onErrorResumeNext(loadIAPDataFromAssets())


    private fun loadIAPDataFromAssets() = iapDataObservable {
        dependencyResolver.application.assets.open("iap/ROW.json")
    }

    private fun loadIAPDataFromDownloaded() = iapDataObservable {
        BufferedInputStream(FileInputStream(downloadedFile))
    }

    private fun updateIAPDataOnline() {
        // defer builds the API call only on subscription, on the io scheduler. Errors are only
        // logged.
        Observable.defer { loadIAPDataOnline() }
            .subscribeOn(Schedulers.io())
            .subscribe({}, { Timber.w(it) })
    }

    private fun loadIAPDataOnline() =
        dependencyResolver.apiManager.settingsApi
            .getInAppPurchases("row")
            .map { Option.fromNullable(it) }
            .onErrorReturn {
                Timber.w(it, "Failed to load online")
                return@onErrorReturn none()
            }
            .filter { it.isDefined() }
            .doOnNext {
                when (it) {
                    is Some -> saveToDownloaded(it.value)
                    None -> Unit
                }
            }

    private fun saveToDownloaded(data: IAPData?) {
        var sink: BufferedSink? = null
        try {
            sink = downloadedFile.sink().buffer()
            ArticleObservable.MOSHI.adapter(IAPData::class.java).toJson(sink, data)
        } catch (e: IOException) {
            Timber.e(e, "Failed to write file")
        } finally {
            // The sink is closed whether writing succeeded or not, and closeQuietly ignores errors
            // raised while closing.
            sink?.closeQuietly()
        }
    }

    /**
     * Recomputed on each access from cacheDir, so the read and write paths always point to the
     * same iapData.json.
     */
    private val downloadedFile get() = File(dependencyResolver.applicationContext.cacheDir, "iapData.json")

    private fun iapDataObservable(inputStream: () -> InputStream): Observable<IAPData> = Observable.create { emitter ->
        try {
            val iapData = inputStream().source().buffer().use {
                ArticleObservable.MOSHI
                    .adapter(IAPData::class.java)
                    .fromJson(it)
            }

            // A null parse result returns without emitting an item, completion or error.
            iapData ?: return@create

            // For example, a file with version 2 throws here, the catch passes that to onError,
            // and loadIAPData then falls back to the assets.
            if (iapData.version < CURRENT_VERSION) {
                throw IllegalArgumentException("IAP data version is too low")
            }

            emitter.onNext(iapData)
            emitter.onComplete()
        } catch (e: Exception) {
            Timber.w(e, "Failed to load from inputStream")
            emitter.onError(e)
        }
    }

    companion object {
        private const val CURRENT_VERSION = 3
    }
}
