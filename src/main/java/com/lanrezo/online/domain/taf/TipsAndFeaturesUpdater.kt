/*
 * Produces tips-and-features settings for the device country, taking the JSON from the settings
 * API when online, or from local storage when offline or when the request fails. The JSON is
 * parsed with Moshi. The result is then version-checked against the local copy, which is re-read
 * and parsed with Gson. Only a strictly newer version overwrites the per-country cache file, and
 * once that file exists it takes precedence over the bundled asset.
 */
package com.lanrezo.online.domain.taf

import android.content.Context
import com.lanrezo.online.dependency.DependencyResolver
import com.lanrezo.online.presentation.article.observables.ArticleObservable
import com.lanrezo.online.presentation.utils.IOUtils
import com.lanrezo.online.presentation.utils.ResourceUtils
import com.lanrezo.online.repository.api.pojo.tipsAndFeatures.TipsAndFeaturesResponse
import com.google.gson.GsonBuilder
import io.reactivex.Observable
import org.json.JSONObject
import timber.log.Timber
import java.io.File
import java.io.FileInputStream
import java.io.FileWriter
import java.io.IOException
import java.io.StringReader
import java.io.Writer
import java.util.Locale

class TipsAndFeaturesUpdater(private val dependencyResolver: DependencyResolver) :
    Interactor<TipsAndFeaturesResponse> {
    companion object {
        /**
         * Used only to parse the local copy for the version check; the emitted object comes from
         * the Moshi adapter.
         */
        val GSON = GsonBuilder().create()
    }

    override fun execute(): Observable<TipsAndFeaturesResponse> {
        // Read once per call; the API gets it lower-cased, the asset path upper-cased, and the
        // cache file name uses it unchanged.
        val countryCode = dependencyResolver.deviceCountry.code

        // Connectivity is sampled when execute is called, not at subscription. Errors before the
        // final map, such as a failed request, fall back to local JSON, but a parse error inside
        // that map still reaches the subscriber.
        return Observable.just(dependencyResolver.connectivity.isConnected())
            .flatMap { isConnected ->
                if (isConnected) {
                    dependencyResolver.apiManager.settingsApi.getTipsAndFeatures(countryCode.lowercase(
                        Locale.UK
                    ))
                        .map { it.toString() }
                } else {
                    Observable.just(loadLocalJson(dependencyResolver.application as Context,
                        countryCode))
                }
            }.onErrorResumeNext { _: Throwable ->
                Observable.just(loadLocalJson(dependencyResolver.application as Context,
                    countryCode))
            }
            .map {
                val tipsAndFeaturesVO: TipsAndFeaturesResponse? =
                    ArticleObservable.MOSHI.adapter(TipsAndFeaturesResponse::class.java)
                        .fromJson(it)
                tipsAndFeaturesVO?.apply {
                    updateLocalSettings(dependencyResolver.application as Context,
                        this,
                        it,
                        countryCode)
                }
                tipsAndFeaturesVO

            }
    }

    /**
     * Offline, the emitted JSON is the local copy itself, so the versions match and nothing is
     * written; a fetched version 5 against a local 4 saves the raw response text.
     */
    private fun updateLocalSettings(context: Context,
                                    vo: TipsAndFeaturesResponse,
                                    stringResponse: String,
                                    countryCode: String) {
        //Save only when the received version is newer than the local one
        val oldTipsAndFeaturesVO: TipsAndFeaturesResponse =
            GSON.fromJson(loadLocalJson(context,
                countryCode), TipsAndFeaturesResponse::class.java)
        if (vo.version > oldTipsAndFeaturesVO.version) {
            saveTipsAndFeatures(context,
                stringResponse,
                countryCode)
        }
    }

    /**
     * Uses the cached file if it exists, otherwise the bundled asset; a corrupt cache file is not
     * backed by the asset, and any read or parse failure yields "{}".
     */
    private fun loadLocalJson(context: Context, countryCode: String): String {
        var json = JSONObject()
        val localPath: File = getTipsAndFeaturesPath(context, countryCode)

        if (localPath.exists()) {
            var inputStream: FileInputStream? = null
            try {
                inputStream = FileInputStream(localPath)
                json = JSONObject(IOUtils.toString(inputStream))
            } catch (e: Exception) {
                Timber.e(e, "Tips and Features: Error reading")
            } finally {
                IOUtils.closeQuietly(inputStream)
            }
        } else {
            try {
                // For a code "de" this reads tips/DE.json from the assets.
                json =
                    JSONObject(ResourceUtils.getAssetsAsString(context,
                        "tips/${countryCode.uppercase(Locale.UK)}.json"))
            } catch (e: Exception) {
                Timber.e(e, "Tips and Features: Error reading")
            }
        }
        return json.toString()
    }

    /**
     * Builds filesDir/molTips/<countryCode> with no extension, creating the directory first so a
     * later write can open the file.
     */
    private fun getTipsAndFeaturesPath(context: Context, countryCode: String): File {
        val parentDir = File(context.filesDir, "molTips")
        if (!parentDir.exists()) {
            parentDir.mkdirs()
        }

        return File(parentDir, countryCode)
    }

    private fun saveTipsAndFeatures(context: Context,
                                    stringResponse: String,
                                    countryCode: String) {
        val file: File = getTipsAndFeaturesPath(context, countryCode)

        var writer: Writer? = null
        try {
            // FileWriter replaces any previous content; an IOException is only logged, so the
            // stream still emits.
            writer = FileWriter(file)
            IOUtils.copy(StringReader(stringResponse), writer)
        } catch (e: IOException) {
            Timber.e(e, "Tips and Features: Cannot save File")
        } finally {
            IOUtils.closeQuietly(writer)
        }
    }
}
