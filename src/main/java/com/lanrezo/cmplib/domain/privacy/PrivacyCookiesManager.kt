/*
 * Fetches the cookie list for a privacy URL through the privacy API, running the request on the IO
 * scheduler and delivering the result to the callback on the main scheduler.
 */
package com.lanrezo.cmplib.domain.privacy

import com.lanrezo.cmplib.dependency.CMPDependencyResolver
import com.lanrezo.cmplib.dependency.CMPDependencyResolverImpl
import com.lanrezo.cmplib.repository.api.pojo.settings.cookies.CookieItem

import timber.log.Timber

class PrivacyCookiesManager(
    private var url: String?,
    private var dependencyResolver: CMPDependencyResolver = CMPDependencyResolverImpl.getInstance()
) {

    fun loadCookiesInfo(callback: (cookies: List<CookieItem>) -> Unit) {
        if (url == null) {
            // A null URL answers at once with an empty list and makes no request.
            callback(emptyList())
        } else {
            url?.let { link ->
                dependencyResolver.cmpApiManager
                    .getPrivacyApi()
                    .getCookies(link)
                    .subscribeOn(dependencyResolver.ioScheduler())
                    .observeOn(dependencyResolver.mainScheduler())
                    .subscribe(
                        { response -> callback(response.cookies) },
                        { e ->
                            Timber.e(e)
                            // Errors are logged and still answered with an empty list.
                            callback(emptyList())
                        }
                    )
            }
        }
    }
}
