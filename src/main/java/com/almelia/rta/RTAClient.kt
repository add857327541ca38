/*
 * Fans each tracked event out to two event processors that share one app-name config, each with
 * its own key-value store and its own API for a separate base URL. The companion object holds one
 * shared client. The init method builds it on the first call and backs the two stores with
 * separate private SharedPreferences files. The getInstance method throws until init has run.
 */
package com.almelia.rta

import android.content.Context
import android.content.SharedPreferences
import com.almelia.rta.interfaces.Tracker
import com.almelia.rta.manager.APIManager
import com.almelia.rta.manager.EventProcessor
import com.almelia.rta.model.Event

class RTAClient private constructor(
  appName: String,
  endpoint1: String,
  endpoint2: String,
  store1: KeyValueStore,
  store2: KeyValueStore
) : Tracker {

  interface KeyValueStore {
    fun save(key: String, value: String?)

    fun get(key: String): String?
  }

  private val primaryProcessor: EventProcessor
  private val secondaryProcessor: EventProcessor

  init {
    val config = EventProcessor.Config(appName)
    primaryProcessor = EventProcessor(config, store1, APIManager.createApi(endpoint1))
    secondaryProcessor = EventProcessor(config, store2, APIManager.createApi(endpoint2))
  }

  class PreferenceStore(val context: Context, val name: String) : KeyValueStore {
    private val preferences: SharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)

    override fun get(key: String): String? = preferences.getString(key, null)

    override fun save(key: String, value: String?) {
      // The apply method writes asynchronously, and putString with a null value removes the key.
      preferences.edit().putString(key, value).apply()
    }
  }

  override fun track(event: Event) {
    primaryProcessor.track(event)
    secondaryProcessor.track(event)
  }

  companion object {
    private var instance: RTAClient? = null

    fun init(
      context: Context,
      appName: String,
      url1: String,
      url2: String
    ): RTAClient {
      // Later init calls return the existing client and ignore their arguments, including any new
      // URLs.
      if (instance == null) {
        instance = RTAClient(
          appName, url1, url2,
          PreferenceStore(context, "rta2-1"), PreferenceStore(context, "rta2-2")
        )
      }
      return instance!!
    }

    fun getInstance(): RTAClient {
      return instance ?: throw IllegalStateException("RTAClient is not initialized, call init(String appName)")
    }
  }
}
