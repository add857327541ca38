/*
 * Provides a LayoutAdapter.Callback whose answers are all inert: article selection is never
 * consumed, interval updates are off, and each relay it returns is newly created.
 */
package com.lanrezo.online.presentation.home

import com.lanrezo.online.presentation.home.adapters.LayoutAdapter
import com.lanrezo.online.presentation.interfaces.ArticleSelectionCallback
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable

class ChannelNavigatorActivityMailPlusRichView1 internal constructor() : LayoutAdapter.Callback {
    override fun getArticleSelectionCallback(): ArticleSelectionCallback {
        return ArticleSelectionCallback { _, _, _ -> false }
    }
    override fun getChannelUpdateSubscriber(): PublishRelay<String> {
        return PublishRelay.create<String>()
    }
    override fun getScrollToTopObservable(): Observable<Int> {
        // A new relay is made on every call and nothing here pushes into it, so subscribers get no
        // scroll-to-top events.
        return PublishRelay.create<Int>()
    }
    override fun isIntervalChannelUpdate(): Boolean {
        return false
    }
}
