/*
 * Loads a configured channel's stories for a featured carousel and publishes them as
 * FeaturedModuleState. setConfig must run before load, because config is lateinit and load reads
 * it at once. load marks the state as loading, starts a repository refresh and subscribes to the
 * channel's data on the IO scheduler. Each emission replaces the items, cut to the configured
 * count and sometimes ending in a last slide. Subscriptions live in one CompositeDisposable, which
 * is cleared on reload and when the view model is cleared.
 */
package com.lanrezo.online.presentation.home.viewmodels

import androidx.lifecycle.ViewModel
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.presentation.home.pojo.ChannelFetchConfig
import com.lanrezo.online.presentation.home.pojo.ChannelItemData
import com.lanrezo.online.presentation.home.pojo.FeaturedModule
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import timber.log.Timber

class FeaturedViewModel : ViewModel() {

    private val dependencyResolver = DependencyResolverImpl.getInstance()

    private lateinit var config: FeaturedModule

    private val disposable = CompositeDisposable()

    private val state = MutableStateFlow(FeaturedModuleState())

    val uiState: StateFlow<FeaturedModuleState> = state

    fun setConfig(config: FeaturedModule) {
        this.config = config
    }

    fun load() {
        state.update {
            it.copy(isLoading = true)
        }
        refreshChannel(config.channel)
    }

    private fun refreshChannel(channel: String) {
        val config = ChannelFetchConfig(channel)
        // Clearing first drops the subscriptions from any earlier load, so repeated calls don't
        // stack observers.
        disposable.clear()
        // The refresh is subscribed without handlers, so results reach the UI only through the
        // channel observable below.
        disposable.add(dependencyResolver.articleRepository.refreshChannel(config).subscribe())

        disposable.add(
            dependencyResolver.articleRepository.channelObservable.fetchData(config)
                .subscribeOn(dependencyResolver.ioScheduler)
                .subscribe(
                    { stories ->
                        state.update {
                            // Only article layouts are kept, and each is cast to ChannelItemData
                            // for the item wrapper.
                            val items = stories.filter { it.layout.isArticle }
                                .map { FeaturedModuleItem.ArticleItem(it as ChannelItemData) }
                            it.copy(isLoading = false, items = addLastSlide(items))
                        }
                    },
                    { e ->
                        Timber.w(e)
                        // On error the previous items stay and only the loading flag is cleared.
                        state.update {
                            it.copy(isLoading = false)
                        }
                    }
                )
        )
    }

    private fun addLastSlide(stories: List<FeaturedModuleItem.ArticleItem>): List<FeaturedModuleItem> {
        val text = config.lastSlideText
        if (text != null) {
            // Example: storyCount 3 with 5 articles gives three articles plus a last slide built
            // from the fourth. With 3 or fewer articles, or no text, the result is just the first
            // storyCount articles.
            val item = if (config.storyCount >= stories.size) {
                null
            } else {
                buildList<FeaturedModuleItem> {
                    addAll(stories.take(config.storyCount))
                    val lastSlideItem = stories[config.storyCount].article
                    add(FeaturedModuleItem.LastSlideItem(text, lastSlideItem))
                }
            }
            if (item != null) {
                return item
            }
        }
        return stories.take(config.storyCount)
    }

    override fun onCleared() {
        super.onCleared()
        disposable.clear()
    }
}
