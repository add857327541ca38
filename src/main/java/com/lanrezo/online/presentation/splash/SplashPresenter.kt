/*
 * Drives the splash screen and the start of the app. On attach, if a purchase token exists for the
 * content sku, it asks the grace-period API about that subscription and stores the answer in the
 * purchase store. start() resets counters and settings, starts the content fetch, and creates a
 * location handler only when the consent check passes. continueToChannelNavigator runs the ad
 * setup and then hands off to the view's channel navigator. A null view marks the presenter as
 * detached, so callbacks that arrive after detachView change nothing on screen.
 */
package com.lanrezo.online.presentation.splash

import com.lanrezo.cmplib.MOLCmp
import com.lanrezo.online.dependency.DependencyResolver
import com.lanrezo.online.domain.SharedPrefsManager
import com.lanrezo.online.domain.ads.AdInitializer
import com.lanrezo.online.presentation.base.presenter.Presenter
import com.lanrezo.online.presentation.interfaces.ContextProvider
import com.lanrezo.online.presentation.interfaces.IView
import com.lanrezo.online.presentation.interfaces.ResourceProvider
import com.lanrezo.online.presentation.splash.interactors.FetchContent
import com.lanrezo.online.presentation.splash.interactors.LocationRequestHandler
import com.lanrezo.online.repository.api.pojo.profile.GracePeriodRequestBody
import com.lanrezo.online.repository.api.pojo.profile.GracePeriodResponse
import io.reactivex.disposables.CompositeDisposable
import timber.log.Timber
import kotlin.math.max

 /**
  * Built only through newInstance, since the constructor is private.
  */
 class SplashPresenter private constructor(private val dependencyResolver: DependencyResolver, private val contextProvider: ContextProvider, private val resources: ResourceProvider) :
  Presenter<SplashPresenter.ViewContract>() {

  private var animateActivity = false
  /**
   * Starts at the default and can only grow through setSplashDelay.
   */
  private var splashDelay = defaultSplashDelay
  private var view: ViewContract? = null
  private val activeDisposables = CompositeDisposable()

  /**
   * True both before attachView and after detachView.
   */
  val isDestroyed: Boolean get() = view == null

  private var locationRequest: LocationRequestHandler? = null

  override fun attachView(view: ViewContract) {
    this.view = view
     val token = dependencyResolver.iapStore.getPurchaseTokenBySku("mail_plus_content")

     // Without a stored token no request is made, and the stored grace-period state is left
     // unchanged.
     if (token != null) {
       checkGracePeriodStatus(token)
     }
  }

  private fun checkGracePeriodStatus(token : String) {
    // The request runs on the IO scheduler and delivers on the main scheduler. Its disposable is
    // kept so detachView can cancel a pending request.
    activeDisposables.add(dependencyResolver.apiManager.gracePeriodApi
      .getGracePeriod(GracePeriodRequestBody(
        purchaseToken = token,
        sku = "mail_plus_content"
      ))
      .subscribeOn(dependencyResolver.ioScheduler)
      .observeOn(dependencyResolver.mainScheduler).subscribe({
        val response = it as GracePeriodResponse
        // Only an exact match on this state string stores true; any other state stores false. A
        // failed request is only logged and stores nothing.
        dependencyResolver.iapStore.setGracePeriodState(response.subscriptionState == "SUBSCRIPTION_STATE_IN_GRACE_PERIOD")
      },{
        Timber.e(it)
      }))
  }

  override fun detachView() {
    // clear() disposes the pending requests but keeps the container usable for a later attachView.
    activeDisposables.clear()
    view = null
  }

  fun onResume() {
    showSplashscreen()
  }

  fun start() {
    dependencyResolver.iapStore

    dependencyResolver.resetCounterInstance()
    // Runs after resetCounterInstance, so the launch is counted on the counters read after the
    // reset.
    dependencyResolver.counters.incrementLaunches()
    dependencyResolver.channelPersonaliser.appLaunchEvent()
    dependencyResolver.settingStore.postCurrentChannels()
    dependencyResolver.resetSettings()
    dependencyResolver.limitAdsActive = false

    FetchContent.startFetching(contextProvider.applicationContext)

    val sharedPrefs = SharedPrefsManager.newInstance(contextProvider.applicationContext)
    sharedPrefs.commentOverlayStatus = true

    // When this check fails, locationRequest stays null and every later locationRequest?. call
    // does nothing.
    if(MOLCmp.notApplicableOrConsented()){
      requestLocation()
    }

    logDeviceFeatures()
  }

  private fun requestLocation() {
    // Throws if the resolver has no permissions resolver set.
    locationRequest = LocationRequestHandler(contextProvider, resources, dependencyResolver.permissionsResolver!!)  {
      getLocationAndStartChannelNavigator()
    }
  }

  fun setRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
    locationRequest?.onRequestPermissionsResult(requestCode, permissions, grantResults)
  }

  fun continueToChannelNavigator() {
    animateActivity = false

    // One callback asks for location permission through the handler, and the other starts location
    // and navigation directly.
    AdInitializer.initialize(dependencyResolver, {
      locationRequest?.getLocationPermission()
    }, {
      getLocationAndStartChannelNavigator()
    })
  }

  private fun getLocationAndStartChannelNavigator() {
    locationRequest?.startGetLocation()
    // Navigation starts right after the location fetch is launched and does not wait for a
    // location.
    view?.startChannelNavigator(animateActivity)
  }

  private fun logDeviceFeatures() {
  }

  private fun showSplashscreen() {
    view?.showSplashScreen(splashDelay)
  }

  fun setSplashDelay(delay: Int) {
    // Values below the default are raised to it: 500 gives 1000, while 2500 stays 2500.
    splashDelay = max(defaultSplashDelay, delay)
  }

  fun onPause() {

  }

  interface ViewContract : IView {
    fun showSplashScreen(duration: Int)
    fun startChannelNavigator(animate: Boolean)
    fun showErrorDialog(resultCode: Int): Boolean
  }

  companion object {
    const val defaultSplashDelay = 1000

    fun newInstance(dependencyResolver: DependencyResolver, contextProvider: ContextProvider, resourceProvider: ResourceProvider): SplashPresenter {
      return SplashPresenter(dependencyResolver, contextProvider, resourceProvider)
    }
  }

}
