// Stand-in for Welredor: the page context events are sent with.
package com.welredor.android.context

import com.welredor.android.ViewId

interface ClientContextProvider

interface ClientContextRecorder {
    fun setViewId(viewId: ViewId)
    fun setTitle(title: String?)
    fun setUrl(url: String?)
    fun setReferrer(referrer: String?)
}
