package com.lanrezo.online.presentation.search

import android.app.Application
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.lanrezo.online.R
import com.lanrezo.online.StandInApp
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.presentation.home.views.FooterView
import com.lanrezo.online.presentation.search.adapters.TrendingAdapter
import com.lanrezo.online.presentation.search.pojo.RecentSearchVO
import com.lanrezo.online.presentation.utils.ScreenRouterImpl
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SearchTest {

    @get:Rule
    val backend = StandInApp()

    @Test
    fun theLandingShowsTrendsAndAQueryListsTheBackendsMatchesAndIsKeptAsARecentSearch() {
        backend.hostMediaSession()
        // setTheme has to run before setup(), because onCreate inflates views against the theme in
        // force at that point.
        val home = Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.MolTheme) }.setup().get()
        ScreenRouterImpl.newInstance(home).startSearch("news")
        // Robolectric records startActivity rather than launching anything, so the recorded intent
        // is fed to a new SearchActivity with its extras intact.
        val intent = shadowOf(home).nextStartedActivity
        val search = Robolectric.buildActivity(SearchActivity::class.java, intent).setup().get()
        val list = search.findViewById<RecyclerView>(R.id.search_results)
        val adapter = list.adapter as TrendingAdapter
        // The labels are recomputed on every poll, since the adapter's rows change as responses
        // arrive; rows with a null label are dropped.
        fun labels() = (0 until adapter.itemCount).mapNotNull { adapter.getItem(it).label }

        backend.until("the trends landing") { "Trending" in labels() }

        search.populateSearch("lido")
        backend.until("the search results") { labels().any { it.endsWith(" results") } }
        // Only labels containing "lido" are compared, so other rows don't matter, but these two
        // must appear in this order.
        assertEquals(listOf("Inside the lido restoration", "Town council votes to reopen the old lido"),
            labels().filter { it.contains("lido") })

        val recents = DependencyResolverImpl.getInstance().settingStore.getRecentSearch().recents
        assertEquals("lido", (recents.first() as RecentSearchVO).recent)

        // A short list shows its footer row (with its loading animation) on screen.
        search.populateSearch("regatta")
        // children holds only attached views, so this proves the footer was laid out on screen,
        // not merely held by the adapter.
        backend.until("the footer row") { list.children.any { it is FooterView } }
    }
}
