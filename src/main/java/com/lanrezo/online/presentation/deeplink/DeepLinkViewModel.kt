/*
 * Turns an incoming deep link into an ordered list of navigation keys and publishes the link and
 * keys together through a state flow. setDeepLink cancels any earlier resolution job, builds the
 * keys on the IO dispatcher, then writes both into the state in one update. clearDeepLink cancels
 * that job and resets the state. Game links also call a resolve API over RxJava, bridged into the
 * coroutine. Those subscriptions are kept in a composite disposable that is cleared with the view
 * model.
 */
package com.lanrezo.online.presentation.deeplink

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation3.runtime.NavKey

import arrow.core.escaped

import com.lanrezo.online.dependency.DependencyResolver
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.channel.ChannelMapper
import com.lanrezo.online.presentation.article.composableitems.navigation.ArticleNavKeys
import com.lanrezo.online.presentation.games.gamesui.GameScreenData
import com.lanrezo.online.presentation.home.navigation.NavGraphComposePages
import com.lanrezo.online.presentation.home.pojo.CollectionStyle
import com.lanrezo.online.presentation.home.pojo.GameAccess

import io.reactivex.disposables.CompositeDisposable

import java.net.MalformedURLException
import java.net.URI
import java.net.URISyntaxException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

import timber.log.Timber

/**
 * The resolver defaults to the shared instance, so callers only pass one to substitute their own.
 */
class DeepLinkViewModel(
    private val dependencyResolver: DependencyResolver = DependencyResolverImpl.instance
) : ViewModel() {
    /**
     * Holds the game-resolve subscriptions so onCleared can dispose any that are still pending.
     */
    private val activeDisposables = CompositeDisposable()

    /**
     * Starts with no deep link and no keys; uiState exposes the same flow read-only.
     */
    private val _uiState = MutableStateFlow(DeeplinkState())
    val uiState: StateFlow<DeeplinkState> = _uiState

    /**
     * Tracks only the most recent resolution, so a slow lookup for an older link cannot overwrite
     * a newer one.
     */
    private var deepLinkJob: Job? = null

    fun setDeepLink(deepLink: DeepLink?) {
        deepLinkJob?.cancel()
        // The state changes only after resolution finishes, so observers never see a link without
        // its keys.
        deepLinkJob = viewModelScope.launch {
            // A null link gives an empty key list, so the state ends with no link and no keys.
            val navKeys = deepLink?.let { getDeepLinkNavKeys(deepLink) } ?: listOf()
            _uiState.update {
                it.copy(deepLink, navKeys)
            }
        }
    }

    fun getDeepLink(): DeepLink? {
        // While a resolution is still running, this returns the previous link, not the one just
        // passed to setDeepLink.
        return uiState.value.deepLink
    }

    fun clearDeepLink() {
        // The job is cancelled before the reset so an in-flight run cannot publish the old link
        // again afterwards.
        deepLinkJob?.cancel()
        _uiState.update {
            DeeplinkState()
        }
    }

    /**
     * Keys come in push order: the section root first, then the detail page when the link
     * identifies one.
     */
    private suspend fun getDeepLinkNavKeys(deepLink: DeepLink): List<NavKey> =
        withContext(Dispatchers.IO) {
            val navKeys = mutableListOf<NavKey>()
            when (deepLink) {
                is MediaDeepLink.Video -> {
                    navKeys.add(NavGraphComposePages.Watch())
                    // An empty link opens only the section root.
                    if (!deepLink.isEmpty()) {
                        navKeys.add(
                            NavGraphComposePages.MediaDetails(
                                header = null,
                                title = null,
                                seriesId = deepLink.showId,
                                episodeId = deepLink.episodeId,
                                findingMethod = deepLink.referringSource.source,
                                mediaType = ChannelMapper.MediaType.video
                            )
                        )
                    }
                }

                is MediaDeepLink.Audio -> {
                    // Audio reuses the Watch page with the podcast collection style; its detail
                    // key differs only in media type.
                    navKeys.add(NavGraphComposePages.Watch(CollectionStyle.podcast))
                    if (!deepLink.isEmpty()) {
                        navKeys.add(
                            NavGraphComposePages.MediaDetails(
                                header = null,
                                title = null,
                                seriesId = deepLink.showId,
                                episodeId = deepLink.episodeId,
                                findingMethod = deepLink.referringSource.source,
                                mediaType = ChannelMapper.MediaType.audio
                            )
                        )
                    }
                }
                is GameDeepLink.Game -> {
                    navKeys.add(NavGraphComposePages.Games)
                    if (!deepLink.isEmpty()) {
                        // A missing URL is parsed as an empty string. If parsing yields null, the
                        // result is the Games key alone.
                        val query = getPathQuery(deepLink.gameUrl ?: "") ?: return@withContext navKeys.toList()
                        // Resolves the game behind the link; null when the request fails
                        val data = suspendCancellableCoroutine<GameResolveData?> { continuation ->
                            activeDisposables.add(
                                dependencyResolver.apiManager.gamesResolveApi.gamesResolveApi(query)
                                .subscribeOn(dependencyResolver.ioScheduler)
                                    .subscribe({ data ->
                                        continuation.resume(data) { cause, _, _ ->
                                            Timber.w(cause)
                                        }
                                    }, { error ->
                                        Timber.e("Failed to resolve data. $error")
                                        // On error the coroutine resumes with null, so resolution
                                        // ends with just the Games key rather than hanging.
                                        continuation.resume(null) { _, _, _ -> }
                                    })
                            )
                        }
                        // Missing game fields fall back to empty strings, and the share URL is
                        // always empty here.
                        data?.let {
                            navKeys.add(
                                NavGraphComposePages.PlayGame(
                                    GameScreenData(
                                        id = it.game?.id ?: "",
                                        provider = it.game?.provider ?: "",
                                        url = it.game?.url ?: "",
                                        shareUrl = "",
                                        title = it.title ?: "",
                                        access = GameAccess.getAccess(it.game?.access),
                                        referringSource = deepLink.referringSource,

                                        )
                                )
                            )
                        }
                    }
                }

                is DeepLink.Channel -> {
                    // Channel links produce a single key with no section root beneath it.
                    navKeys.add(
                        NavGraphComposePages.SingleChannel(
                            title = deepLink.channel.title,
                            subtitle = null,
                            channel = deepLink.channel.channelCode,
                            referringSource = deepLink.referringSource,
                        )
                    )
                }

                is ArticleDeeplink.Article -> {
                    navKeys.add(
                        ArticleNavKeys.SingleArticle(
                            referrer = deepLink.referringSource,
                            articleId = deepLink.id?.toLongOrNull() ?: 0,
                            channel = deepLink.channel
                        )
                    )
                }
            }
            // Returns a read-only copy so the mutable builder does not leave this function.
            return@withContext navKeys.toList()
        }

    fun getPathQuery(url: String?): String? {
        // A null URL is treated as an empty string, and the extracted part is passed through
        // escaped() before use as the request query.
        return getPathAndQuery(url ?: "")?.escaped()
    }

    override fun onCleared() {
        super.onCleared()
        // Disposes any game lookups still in flight when the view model goes away.
        activeDisposables.clear()
    }

    private fun getPathAndQuery(urlString: String): String? {
        // Parse failures are logged and turned into null, so the caller falls back to the section
        // root.
        return try {
            val uri = URI(urlString)
            val path = uri.rawPath
            val query = uri.rawQuery
            val fragment = uri.rawFragment
            (path + (if (query != null) "?$query" else "") + if (fragment != null) "#$fragment" else "")
        } catch (e: MalformedURLException) {
            Timber.e(e, "MalformedURL: Make sure the String is a valid URL")
            null
        } catch (e: URISyntaxException) {
            Timber.e(e, "URISyntaxError: Make sure the String is a valid URL")
            null
        }
    }
}
