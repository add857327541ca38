/*
 * Tests the games module and the game screen. The first test loads the "gamesplus" channel through
 * ChannelFetchViewModel, composes its games module, taps two games and opens each recorded
 * GameScreenData in its own GameScreen. The free game must load its play page in a WebView with no
 * paywall, and the paid game must show the paywall. The second test builds a secondary module of
 * three games by hand and taps the third. The third test draws a game screen with native graphics
 * and reads one pixel of its top bar.
 */
package com.lanrezo.online.presentation.games

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.webkit.WebView
import androidx.activity.compose.setContent
import com.lanrezo.online.StandInApp
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.presentation.application.tracking.data.ReferringSource
import com.lanrezo.online.presentation.browse.frames
import com.lanrezo.online.presentation.browse.tap
import com.lanrezo.online.presentation.browse.themedActivity
import com.lanrezo.online.presentation.browse.viewsOf
import com.lanrezo.online.presentation.channel.ChannelFetchViewModel
import com.lanrezo.online.presentation.games.gamesui.GameScreen
import com.lanrezo.online.presentation.games.gamesui.GameScreenData
import com.lanrezo.online.presentation.games.gamesui.GamesModuleCompose
import com.lanrezo.online.presentation.home.pojo.ChannelFetchConfig
import com.lanrezo.online.presentation.home.pojo.GameAccess
import com.lanrezo.online.presentation.home.pojo.GameContent
import com.lanrezo.online.presentation.home.pojo.GamesItemModule
import com.lanrezo.online.presentation.home.pojo.SectionTypes
import com.lanrezo.online.presentation.home.viewmodels.ChannelItemCompose
import com.lanrezo.online.presentation.premium.ArticleItemFentenoPaywall
import io.fenteno.views.presentation.PLYPresentationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.net.URL

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GamesTest {

    @get:Rule
    val backend = StandInApp()

    @Test
    fun theGamesTabListsTheGamesAFreeGameOpensAndAPaidOneMeetsThePaywall() {
        val model = ChannelFetchViewModel(DependencyResolverImpl.getInstance())
        model.load(ChannelFetchConfig("gamesplus"))
        // The wait ends once any games module is present, and single() below then requires exactly
        // one.
        backend.until("the games channel") { model.uiState.value.items.any { it is ChannelItemCompose.GamesModule } }
        val module = model.uiState.value.items.filterIsInstance<ChannelItemCompose.GamesModule>().single()

        val tab = themedActivity()
        val chosen = mutableListOf<GameScreenData>()
        tab.setContent { GamesModuleCompose(onGameSelected = { chosen += it }, item = module, isTablet = false) }
        tab.tap("Daily Words")
        tab.tap("Sudoku Plus")
        // Destructuring takes the first two selections in tap order, free then paid; if a tap
        // selected nothing, the second component throws.
        val (free, paid) = chosen

        val freeGame = themedActivity().apply { setContent { GameScreen(free) {} } }
        // Robolectric's WebView records the URL it was given without loading it, so the page is
        // fetched directly below to check that the server serves it.
        val page = shadowOf(freeGame.viewsOf<WebView>().single()).lastLoadedUrl
        assertEquals("${backend.server.baseUrl()}/games/daily-words/play.html", page)
        assertTrue("<h1>Daily Words</h1>" in URL(page).readText())
        assertTrue(freeGame.viewsOf<ArticleItemFentenoPaywall>().isEmpty())

        // Billing answers unpaid and nobody is signed in: the paid game stays behind the paywall, which shows.
        val paidGame = themedActivity().apply { setContent { GameScreen(paid) {} } }
        assertEquals(1, paidGame.viewsOf<ArticleItemFentenoPaywall>().size)
        assertTrue(paidGame.viewsOf<PLYPresentationView>().single().isShown)
        // The paywall shows because the premium store reports the reader as not eligible.
        assertFalse(DependencyResolverImpl.getInstance().premiumStore.isEligible)
    }

    @Test
    fun aPhonesSecondaryGamesWithAnOddCountShowTheLastGame() {
        // Each game is free and plays from the server; only the id and title differ among the
        // three.
        fun game(id: String, title: String) = GameContent("", "${backend.server.baseUrl()}/games/$id/play.html", "", id, "arkadium", "", title, "Play", "", "", null, GameAccess.free)
        // Three secondary games on a phone: the third has no partner in its row.
        val games = listOf(game("daily-words", "Daily Words"), game("sudoku", "Sudoku Plus"), game("crossword", "Crossword"))
        val module = ChannelItemCompose.GamesModule(GamesItemModule(SectionTypes.Secondary.type, "Games", "Play today", null, null, iconURL = null, games = games))

        val tab = themedActivity()
        val chosen = mutableListOf<GameScreenData>()
        tab.setContent { GamesModuleCompose(onGameSelected = { chosen += it }, item = module, isTablet = false) }
        tab.tap("Crossword")
        // Exactly one selection, the third tile's, shows that the unpaired last game is both shown
        // and tappable.
        assertEquals(listOf("Crossword"), chosen.map { it.title })
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aGamesTopBarHasTheGamesChannelsColour() {
        val game = GameScreenData("daily-words", "", "${backend.server.baseUrl()}/games/daily-words/play.html", "", "Daily Words", GameAccess.free, ReferringSource.channel)
        val screen = themedActivity().apply { setContent { GameScreen(game) {} } }
        frames()
        val decor = screen.window.decorView
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888).also { decor.draw(Canvas(it)) }
        // The bar's corner, away from its title and icons, shows the channel's colour (the bundled settings are in force).
        assertEquals(Integer.toHexString(0xFF6A1B9A.toInt()), Integer.toHexString(bitmap.getPixel(decor.width / 4, decor.height / 100 + 1)))
    }
}
