/*
 * Backs a developer settings screen with a one-way loop: the view calls onChange with an edit, the
 * result goes through intent, reduce writes it to the settings store and reloads it, and render
 * hands the reloaded value to the view. render always holds the latest value, and onChange edits
 * that value, so each edit builds on what was last loaded. Edits sent while no view is attached
 * are dropped, since intent keeps no values. onDetach stops both subscriptions, and the presenter
 * can be attached again afterwards.
 */
package com.lanrezo.online.presentation.developer

import com.lanrezo.online.dependency.DependencyResolver
import com.lanrezo.online.domain.settings.SettingsStore
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit
import timber.log.Timber

class DeveloperModePresenter(private val dependencyResolver: DependencyResolver) {

  private val settingsStore = dependencyResolver.settingStore
  private val onDetach = CompositeDisposable()

  private val intent = PublishRelay.create<DeveloperModeData>()
  /**
   * Seeded at construction, so render.value is never null and onChange can read it before any view
   * attaches.
   */
  private val render = BehaviorRelay.createDefault(load())

  interface ViewContract {
    fun render(developerModeData: DeveloperModeData)
  }

  fun onAttach(view: ViewContract) {
    val defaultData = load()
    // scan emits its seed first, so each attach pushes a fresh load() into render; the accumulated
    // value becomes prev in reduce.
    onDetach.add(
        intent.scan(defaultData) { backData, nextData -> reduce(backData, nextData) }
            .subscribe({ render.accept(it) }, { Timber.e(it) }))
    // Subscribed after the scan, so the BehaviorRelay replays the value that was just loaded to
    // the view.
    onDetach.add(
        render.subscribe({ view.render(it) }, { Timber.e(it) }))
  }

  /**
   * Environment, ad unit and config versions come from the resolver, and the rest come from the
   * store. The sync period is cut to whole minutes, so 900000 ms gives 15.
   */
  private fun load(): DeveloperModeData {
    return DeveloperModeData(
        dependencyResolver.environment,
        settingsStore.getUserDataSettingBoolean("developer_mode_cache_bust", false),
        settingsStore.getUserDataSetting(String::class.java, "developer_mode_rta_url", ""),
        dependencyResolver.getDFPBaseAdUnitId(),
        ConfigVersionsData(dependencyResolver.configVersions),
        settingsStore.getUserDataSettingBoolean(
            "com.lanrezo.online.accounts.key.ENABLE_DEVELOPER_VIDEO_ADS", false),
        settingsStore.getUserDataSettingBoolean("developer_mode_threads_view", false),
        TimeUnit.MILLISECONDS.toMinutes(settingsStore.syncPeriod).toInt(),
        settingsStore.getUserDataSettingBoolean("developer_mode_sync_sound", false),
        settingsStore.getUserDataSettingBoolean("developer_mode", false),
        settingsStore.getUserDataSettingBoolean("mobile_feed", false),
        settingsStore.getUserDataSettingBoolean("compose_articles", false))
  }

  /**
   * Null strings are written as "", and save() commits all keys once at the end.
   */
  private fun persist(developerModeData: DeveloperModeData) {
    settingsStore.setUserSetting("com.lanrezo.online.accounts.key.ENVIRONMENT", developerModeData.environment.name)
    settingsStore.setUserSetting("developer_mode_cache_bust", developerModeData.cacheBust)
    settingsStore.setUserSetting("developer_mode_rta_url", developerModeData.rtaUrl ?: "")
    settingsStore.setUserSetting("com.lanrezo.online.accounts.key.AD_UNIT", developerModeData.baseAdUnit ?: "")
    settingsStore.setUserSetting(
        "developer_mode_config_settings", developerModeData.configVersions.settings ?: "")
    settingsStore.setUserSetting("developer_mode_config_privacy",
        developerModeData.configVersions.privacy ?: "")
    settingsStore.setUserSetting("developer_mode_config_ads",
        developerModeData.configVersions.ads ?: "")
    settingsStore.setUserSetting(
        "com.lanrezo.online.accounts.key.ENABLE_DEVELOPER_VIDEO_ADS", developerModeData.developerVideoAds)
    settingsStore.setUserSetting("developer_mode_threads_view", developerModeData.threadView)
    // Shown in minutes, stored in milliseconds as load() reads it; null is written as "", the
    // global default.
    settingsStore.setUserSetting("developer_mode_sync_period",
        developerModeData.syncPeriod?.let { TimeUnit.MINUTES.toMillis(it.toLong()) } ?: "")
    settingsStore.setUserSetting("developer_mode_sync_sound",
        developerModeData.syncNotificationSound)
    settingsStore.setUserSetting("developer_mode", developerModeData.developerModeEnabled)
    settingsStore.setUserSetting("mobile_feed", developerModeData.mobileFeed)
    settingsStore.setUserSetting("compose_articles", developerModeData.composeArticlesEnabled)
    settingsStore.save()
  }

  /**
   * The resolver hears about a changed environment before load(), so the reload reads the new one.
   * The returned value comes from the store and resolver, not from next, and it becomes prev for
   * the next edit.
   */
  internal fun reduce(prev: DeveloperModeData, next: DeveloperModeData): DeveloperModeData {
    Timber.d("$prev -> $next")
    persist(next)
    if (prev.environment !== next.environment) {
      dependencyResolver.onChangeEnvironment(next.environment)
    }
    return load()
  }

  /**
   * clear() disposes both subscriptions but leaves the container usable for a later onAttach.
   */
  fun onDetach() {
    onDetach.clear()
  }

  /**
   * Sends apply's result on the latest rendered value through intent. Always returns true.
   */
  fun onChange(apply: (DeveloperModeData) -> DeveloperModeData): Boolean {
    intent.accept(apply(render.value!!))
    return true
  }
}
