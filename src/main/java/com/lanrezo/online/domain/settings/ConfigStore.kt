/*
 * Keeps one value of type T in a BehaviorRelay. update() subscribes to the source on the io
 * scheduler, writes each value to a file named by key in the files directory, and pushes the value
 * into the relay. When the source fails, the value comes from that file through converter, then
 * from fallback. data starts an update while the relay is empty and returns the relay, so
 * subscribers get the latest value and later ones.
 */
package com.lanrezo.online.domain.settings

import com.lanrezo.online.dependency.DependencyResolver
import com.lanrezo.online.presentation.article.observables.ArticleObservable
import com.lanrezo.online.presentation.utils.IOUtils
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.lang.reflect.Type
import okhttp3.internal.closeQuietly
import okio.BufferedSink
import okio.buffer
import okio.sink
import timber.log.Timber

/**
 * Generic config store.
 * Loads data from network, falls back to storage and then to fallback resource.
 */
open class ConfigStore<T>(
    private val dependencyResolver: DependencyResolver,
    private val key: String,
    private val update: Observable<T>,
    private val converter: (InputStream) -> T?,
    private val fallback: () -> InputStream? = { null }
) {
    private val dataObservable = BehaviorRelay.create<T>()

    private val file: File
        get() = File(dependencyResolver.application.getFilesDir(), key)

    fun update(): Observable<Boolean> {
        return update.doOnNext { saveData(it) }
                .onErrorReturn { throwable: Throwable ->
                    Timber.w(throwable, "Config store %s load failed", key)
                    // RxJava 2 does not allow a null from this function, so a null from loadData
                    // becomes an error. The outer onErrorReturn turns that error into false, and
                    // the relay keeps its previous value.
                    loadData()
                }
                .doOnNext(dataObservable)
                .map { true }
                .subscribeOn(dependencyResolver.ioScheduler)
                .onErrorReturn { throwable: Throwable ->
                    Timber.w(throwable)
                    false
                }
    }

    private fun saveData(data: T?) {
        var sink: BufferedSink? = null
        try {
            if (data != null) {
                sink = file.sink().buffer()
                sink?.let { sink1 ->
                    val jsonAdapter = ArticleObservable.MOSHI.adapter<T>(data.javaClass as Type)
                    jsonAdapter.toJson(sink1, data)
                    sink1.flush()
                }
            }
        } catch (e: IOException) {
            Timber.w(e)
        } finally {
            sink?.let { it.closeQuietly() }
        }
    }

    private fun loadData(): T? {
        var `is`: FileInputStream? = null
        try {
            `is` = file.inputStream()
            // A null from converter is returned as it is. Only an exception, such as a missing
            // file, falls through to the fallback.
            return converter(`is`)
        } catch (e: Exception) {
            Timber.w(e)
        } finally {
            IOUtils.closeQuietly(`is`)
        }

        return loadFallbackData()
    }

    private fun loadFallbackData(): T? {
        try {
            fallback()?.use { inputStream ->
                return converter(inputStream)
            }
        } catch (e: IOException) {
            Timber.w(e)
        }

        return null
    }

    val data: Observable<T>
        get() {
            // Each access while the relay is empty starts another update. Errors cannot reach this
            // subscribe, because update() ends in onErrorReturn.
            if (dataObservable.value == null) {
                update().subscribe()
            }
            return dataObservable
        }

    /**
     * Latest loaded value, or null if nothing has been loaded yet
     */
    val latest: T?
        get() = dataObservable.value
}
