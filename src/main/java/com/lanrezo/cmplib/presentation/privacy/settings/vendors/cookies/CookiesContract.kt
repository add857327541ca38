/*
 * Pairs a view that shows either a cookie list or an error with a presenter that observes the
 * view's lifecycle.
 */
package com.lanrezo.cmplib.presentation.privacy.settings.vendors.cookies

import androidx.lifecycle.LifecycleObserver

import com.lanrezo.cmplib.repository.api.pojo.settings.cookies.CookieItem

interface CookiesContract {

    interface View {
        fun displayCookieList(dataList: List<CookieItem>)
        fun displayErrorMessage()
    }

    interface Presenter : LifecycleObserver {
    }

}
