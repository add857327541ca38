/*
 * Fetches remote settings, saves the images they reference into app storage, then stores the
 * settings and reports whether their version rose. observableUpdate drives the chain:
 * checkForUpdate fetches the JSON only when connected, then downloadIcons and downloadSplashAds
 * each pass that same object on once their downloads finish, and updateLocalSettings saves it. Any
 * error reaching observableUpdate swaps in the locally held settings data, which is then saved
 * again. Images whose target file already exists are not downloaded again, so file paths act as a
 * cache key.
 */
package com.lanrezo.online.domain.settings

import android.content.Context

import com.lanrezo.online.R
import com.lanrezo.online.dependency.DependencyResolver
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.settings.entities.ChannelSettings
import com.lanrezo.online.presentation.splash.SplashAdConfig
import com.lanrezo.online.presentation.utils.IOUtils
import com.lanrezo.online.util.SHA1

import io.reactivex.Notification
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.UnsupportedEncodingException
import java.net.HttpURLConnection
import java.net.URL
import java.security.NoSuchAlgorithmException
import java.util.Locale

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import timber.log.Timber

class GlobalSettingsUpdater(private val mSettingsStore: SettingsStore) {

    /**
     * Check for server settings and apply them if found
     * @return Observable true if the settings version was upgraded otherwise false
     */
    fun observableUpdate(): Observable<Boolean> {
        // Work runs on the io scheduler and the Boolean is delivered on the Android main thread,
        // so subscribers may touch UI directly.
        return checkForUpdate()
                .doOnError { Timber.e(it) }
                .onErrorReturn { DependencyResolverImpl.getInstance().globalSettings.settingsData }
                .map { updateLocalSettings(it) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Get settings from server
     */
    private fun checkForUpdate(): Observable<JSONObject> {
        return Observable.just<SettingsStore>(mSettingsStore)
                .flatMap { globalSettings ->
                    val res = DependencyResolverImpl.getInstance()

                    // Offline runs fail here, so observableUpdate falls back to the stored
                    // settings instead of calling the API.
                    if (!res.connectivity.isConnected()) {
                        return@flatMap Observable.error<JSONObject>(IllegalStateException("Not connected to check the settings"))
                    }

                    val configVersion = res.configVersions.settings
                    val countryCode = res.deviceCountry.code
                    // The request key is the numeric config version with the config_suffix
                    // resource appended. The country code is lowercased with a fixed locale, so
                    // the result does not depend on the device language.
                    res.apiManager.settingsApi.getSettings(configVersion.toString() + res.appContext.getResources().getString(R.string.config_suffix), countryCode.lowercase(Locale.UK))
                }.flatMap { settingsFromServer -> try {
                                                    Observable.just(settingsFromServer)
                                                } catch (e: JSONException) {
                                                    Observable.error(e)
                                                } }
                .flatMap { jsonObject -> downloadIcons(jsonObject) }
                .flatMap { jsonObject -> downloadSplashAds(jsonObject) }
                .doOnNext { jsonObject -> Timber.d("Settings from server %s %s", jsonObject?.optInt("version"), jsonObject) }
                .subscribeOn(Schedulers.io())
    }

    /**
     * Takes the channel icons out of the settings and downloads them in the background
     * @param jsonObject The newly fetched settings
     */
    private fun downloadIcons(jsonObject: JSONObject): Observable<JSONObject> {
        val channels = jsonObject.optJSONArray("channels") ?: JSONArray()
        // Only channel entries with a non-null icon are downloaded; a missing channels array acts
        // as an empty one.
        return Observable.fromIterable(Iterable { toIterable(channels) })
                .map { jo -> ChannelSettings.Builder(jo).build() }
                .filter { channelSettings -> channelSettings.icon != null }
                .doOnNext { channelSettings -> Timber.v("Downloading icon:  %s", channelSettings) }
                .flatMap { channelSettings -> downloadIcon(channelSettings) }
                .materialize()
                .filter { it.isOnComplete }

                .flatMap {
                    // Only the completion notice survives the filter, so download results are
                    // dropped and the settings object is emitted once after every download ends;
                    // with no icons it is emitted at once.
                    Observable.just(
                            Notification.createOnNext(jsonObject),
                            Notification.createOnComplete<JSONObject>()
                    )
                }.dematerialize()
    }

    private fun downloadSplashAds(jsonObject: JSONObject): Observable<JSONObject> {
        var splashAds: JSONArray? = null
        try {
            val res = DependencyResolverImpl.getInstance()
            val context = res.application
            // getJSONObject throws when features is absent; the catch below then passes the
            // settings on unchanged.
            splashAds = jsonObject.getJSONObject("features").optJSONArray("splashAd")
            if (splashAds != null) {
                // Each ad downloads its image and then its logo in sequence, and paths come from
                // the URL hash.
                return Observable.fromIterable(SplashAdConfig.parseConfig(splashAds))
                        .doOnNext { adConfig -> Timber.v("Downloading splashAd:  %s", adConfig) }
                        .flatMap { (_, image, logo) ->
                            Single.concat(
                                    downloadImage(image, getSplashAdPath(res, context, image)),
                                    downloadImage(logo, getSplashAdPath(res, context, logo))
                            ).toObservable()
                                    .onErrorReturn { t ->
                                        Timber.e(t, "SplashAd failed downloading")
                                        // A failed ad yields true, so one broken ad does not stop
                                        // the others or hold back the settings.
                                        true
                                    }
                        }
                        .materialize()
                        .filter { it.isOnComplete }

                        .flatMap {
                            Observable.just(
                                    Notification.createOnNext(jsonObject),
                                    Notification.createOnComplete<JSONObject>()
                            )
                        }.dematerialize()
            }
        } catch (e: Exception) {
            Timber.w(e, "SplashAd - failed to pull images");
        }
        // Reached when there is no splashAd array or when reading it threw.
        return Observable.just(jsonObject)
    }

    private fun downloadIcon(channelSettings: ChannelSettings): Observable<*> {
        val context = DependencyResolverImpl.getInstance().application
        // The icon file is named after the channel code, so a changed icon URL for an existing
        // channel is not fetched again while the old file exists.
        return downloadImage(channelSettings.icon, getIconPath(context, channelSettings.channelCode)).toObservable()
    }

    private fun downloadImage(url: String?, path: String?): Single<Boolean> {
        return Single.create { singleEmitter ->
            if (url.isNullOrEmpty() || File(path).exists()) {
                // A null or empty URL counts as success; the URL check comes first, so File(path)
                // is never built from a null path here.
                singleEmitter.onSuccess(true)
                return@create
            }

            val res = DependencyResolverImpl.getInstance()
            var iconStream: InputStream? = null
            var fileStream: FileOutputStream? = null
            var fail = false

            try {
                val connection = URL(url).openConnection() as HttpURLConnection
                // The request sends the app's user agent string from the dependency resolver.
                connection.addRequestProperty("User-Agent", res.userAgentString)

                iconStream = connection.inputStream
                fileStream = FileOutputStream(path)
                IOUtils.copy(iconStream, fileStream)
                // Success is reported only after the whole body has been copied to the file.
                singleEmitter.onSuccess(true)
            } catch (e: IOException) {
                Timber.w(e, "Splash Image download fail %s", url)
                fail = true
            } finally {
                IOUtils.closeQuietly(iconStream)
                IOUtils.closeQuietly(fileStream)
            }
            if (fail == true) {
                // A partial file is deleted so the next run's exists check does not mistake it for
                // a finished download.
                File(path).delete()
                singleEmitter.onSuccess(false)
            }
        }
    }

    /**
     * Copies the server settings to the local store
     * @return true if the server settings version is newer than the local one, false if not
     */
    private fun updateLocalSettings(serverSettings: JSONObject?): Boolean {
        // Null settings give -1, and settings with no version field give 0 through optInt, so
        // neither counts as newer.
        val newVersion = serverSettings?.optInt("version") ?: -1
        val globalSettings = DependencyResolverImpl.getInstance().globalSettings
        val updateAvailable: Boolean
        // For example, server version 5 against stored 4 gives true, and 4 against 4 gives false.
        updateAvailable = newVersion > globalSettings.version
        Timber.i("Settings upgraded to version  %s", newVersion)
        // The settings are saved whether or not the version is newer.
        globalSettings.settingsData = serverSettings
        globalSettings.saveSettings()
        return updateAvailable
    }

    companion object {

        @JvmStatic
        fun getIconPath(context: Context, channelCode: String): String {
            val dir = File(context.filesDir, "icons/")
            if (!dir.exists()) {
                dir.mkdirs()
            }
            // Slashes are replaced so the code becomes a single file name, for example a/b becomes
            // a_b.
            val fileName = channelCode.replace("/".toRegex(), "_")
            return File(dir, fileName).absolutePath
        }

        @JvmStatic
        @Throws(UnsupportedEncodingException::class, NoSuchAlgorithmException::class)
        fun getSplashAdPath(dependencyResolver: DependencyResolver, context: Context, url: String?): String? {
            if (url == null) {
                return null
            }
            // Splash ads share one directory, which is created on first use.
            val dir = dependencyResolver.fileSystem.makeFile(context.filesDir, "splashAd/")
            if (!dir.exists()) {
                dir.mkdirs()
            }
            // Naming by the SHA-1 of the URL maps the same URL to the same file, so a downloaded
            // ad is skipped on later runs.
            val sha1 = SHA1.sha1(url)
            return dependencyResolver.fileSystem.makeFile(dir, sha1).getAbsolutePath()
        }

        /**
         * The iterator walks the array by index and reads its length on each hasNext. Its remove
         * does nothing.
         */
        fun toIterable(jsonArray: JSONArray): Iterator<JSONObject> {
            return object : MutableIterator<JSONObject> {
                var i = 0

                override fun hasNext(): Boolean {
                    return i < jsonArray.length()
                }

                override fun next(): JSONObject {
                    return jsonArray.optJSONObject(i++)
                }

                override fun remove() {}
            }
        }
    }

}
