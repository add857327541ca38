/*
 * Shares a game by wrapping its URL and title into share data and passing that to a share
 * interactor. The interactor is built from a context provider created once per instance.
 */
package com.lanrezo.online.presentation.games.gamesui

import android.content.Context
import com.lanrezo.online.presentation.interfaces.ContextProvider
import com.lanrezo.online.presentation.share.ShareableData
import com.lanrezo.online.presentation.share.delegate.ShareInteractor
import com.lanrezo.online.presentation.utils.ContextProviderImpl

class GamesShareUseCaseImpl(context: Context): GamesShareUseCase {
    private val contextProvider: ContextProvider = ContextProviderImpl.newInstance(context)

    override fun shareGame(url: String, title: String) {
        val shareData = getGamesShareableData(url, title)
        // A new interactor is created on every call, using fixed tag strings.
        ShareInteractor.create(contextProvider, "game_share", "games").shareSelected(0L, shareData, 2)
    }

    private fun getGamesShareableData(url: String, title: String): ShareableData {
        // An empty title falls back to a single-space caption. The same URL fills both the full
        // and the short URL.
        return ShareableData.Builder("game")
            .setShareCaption(title.ifEmpty { " " })
            .setShareFullUrl(url)
            .setShareShortUrl(url)
            .build()
    }
}
