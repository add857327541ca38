package com.lanrezo.online.presentation.shortcuts

import android.app.Application
import android.content.pm.ShortcutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanrezo.online.R
import com.lanrezo.online.StandInApp
import com.lanrezo.online.presentation.home.navigation.HomeComposeNavigationActivity
import com.lanrezo.online.presentation.home.navigation.NavGraphComposePages
import com.lanrezo.online.presentation.search.SearchActivity
import com.lanrezo.online.presentation.search.adapters.TrendingAdapter
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ShortcutsTest {

    @get:Rule
    val backend = StandInApp()

    @Test
    fun theSearchShortcutOpensSearchAndTheSavedStoriesShortcutOpensTheSavedChannel() {
        val app = RuntimeEnvironment.getApplication()
        backend.hostMediaSession()
        MolShortcutHelper.createShortcuts(app)
        // Sorting by rank fixes which shortcut is which; the destructuring takes the first two and
        // throws if fewer exist.
        val (search, saved) = app.getSystemService(ShortcutManager::class.java).dynamicShortcuts.sortedBy { it.rank }

        assertEquals(SearchActivity::class.java.name, search.intent!!.component!!.className)
        // The shortcut's own intent is launched unchanged, so the screen starts exactly as the
        // launcher would start it.
        val screen = Robolectric.buildActivity(SearchActivity::class.java, search.intent).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.search_results).adapter as TrendingAdapter
        backend.until("the search landing") { (0 until list.itemCount).any { list.getItem(it).label == "Trending" } }

        assertEquals(HomeComposeNavigationActivity::class.java.name, saved.intent!!.component!!.className)
        // The extra is JSON text decoded into the same SingleChannel class; if the extra is
        // missing, the !! fails.
        val channel = Json.decodeFromString<NavGraphComposePages.SingleChannel>(saved.intent!!.getStringExtra("com.lanrezo.online.extra.SINGLE_CHANNEL")!!)
        assertEquals("readlater", channel.channel)
    }
}
