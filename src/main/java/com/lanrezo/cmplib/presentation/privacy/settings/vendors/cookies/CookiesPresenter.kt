/*
 * Loads cookie information when the observed lifecycle reaches ON_CREATE. A null or empty result
 * makes the view show its error; any other result is shown as the list.
 */
package com.lanrezo.cmplib.presentation.privacy.settings.vendors.cookies

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent

import com.lanrezo.cmplib.domain.privacy.PrivacyCookiesManager

open class CookiesPresenter(
    var view: CookiesContract.View?,
    var url: String?,
    val cookiesManager: PrivacyCookiesManager = PrivacyCookiesManager(url)
) : CookiesContract.Presenter {

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        cookiesManager.loadCookiesInfo { dataList ->
            if (dataList.isNullOrEmpty())
                // Because view is nullable, results that arrive after it is cleared are dropped.
                view?.displayErrorMessage()
            else
                view?.displayCookieList(dataList)
        }
    }

}
