/*
 * Checks that the channel-arranging view model keeps the home pager's tabs in step through three
 * changes: a drag reorder, a star that adds and then removes a channel, and a topic starred from
 * search. The topics store is refreshed first. The test then holds the rows in its own Compose
 * state, as the screen does, and passes them to the view model. Each change is read from a
 * separate TabBarViewModel's favourites and waited for with backend.until.
 */
package com.lanrezo.online.presentation.arrangechannels

import android.app.Application
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import com.lanrezo.online.StandInApp
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.presentation.home.viewmodels.TabBarViewModel
import com.lanrezo.online.presentation.settings.usersetting.channelreorder.model.ArrangeChannelSpacer
import com.lanrezo.online.presentation.settings.usersetting.channelreorder.model.ChannelPOJO
import com.lanrezo.online.presentation.settings.usersetting.channelreorder.model.MenuRow
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PersonaliseTest {

    @get:Rule
    val backend = StandInApp()

    @Test
    fun reorderingAddingAndRemovingFavouritesAndAddingASearchedTopicReachTheNewsPager() {
        val resolver = DependencyResolverImpl.getInstance()
        // blockingFirst(false) blocks until the update emits, or yields false if it completes
        // empty. This way the channel lists exist before either model reads them.
        resolver.topicsStore.update().blockingFirst(false)
        val pager = TabBarViewModel()
        fun tabs() = pager.favouritesList.value.map { it.title }
        val model = ArrangeChannelsViewModel(resolver)
        model.loadChannels()
        backend.until("the channels") { !model.uiStateArrangeChannels.value.channels.isNullOrEmpty() }
        val rows = mutableStateOf<List<MenuRow>>(model.uiStateArrangeChannels.value.channels!!)
        // Favourites are the channel rows before the first spacer. The rows after it are the
        // channels not yet chosen.
        fun favourites() = rows.value.takeWhile { it !is ArrangeChannelSpacer }.filterIsInstance<ChannelPOJO>().map { it.title }

        // Reorder: the second favourite is dragged to the top, and the order is saved when the drag stops.
        val (first, second) = favourites()
        val dragged = rows.value.toMutableList()
        // The row is removed before the first favourite's index is looked up, so the insert lands
        // just above that favourite. For example, [A, B, spacer] loses B to give [A, spacer], and
        // B is put back at index 0, giving [B, A, spacer].
        val moved = dragged.removeAt(dragged.indexOfFirst { (it as? ChannelPOJO)?.title == second })
        dragged.add(dragged.indexOfFirst { (it as? ChannelPOJO)?.title == first }, moved)
        rows.value = dragged
        // Saving is called once with the final rows, as when the drag stops, not once per step of
        // the drag.
        model.saveChanges(rows.value)
        backend.until("the pager to follow the new order") { tabs().take(2) == listOf(second, first) }

        // Add, then remove, a channel with its star.
        fun star(title: String) {
            val index = rows.value.indexOfFirst { (it as? ChannelPOJO)?.title == title }
            // The listener gets the current favourites count, the live rows, the row's index and
            // the row itself. Invoking it with null stands for the tap on that row's star.
            MyFavouritesMoveItemListener(model, mutableIntStateOf(countFavourites(rows.value)), rows, index, rows.value[index],
                resolver.applicationContext, mutableStateOf(true), mutableStateOf(emptyList()))(null)
        }
        // The first row below the spacer that is not a user topic, so the same star toggles an
        // ordinary channel in and then out.
        val other = rows.value.dropWhile { it !is ArrangeChannelSpacer }.filterIsInstance<ChannelPOJO>().first { !it.isUserTopic }.title
        star(other)
        // A newly starred channel is expected as the last tab. The second star is expected to
        // remove it from the tabs altogether.
        backend.until("the added channel's tab") { tabs().last() == other }
        star(other)
        backend.until("the removed channel's tab to go") { other !in tabs() }

        // Find more topics: the topic search lists the backend's topics; starring one adds its tab.
        model.loadAllTopicsForSearch()
        backend.until("the topics") { model.uiStateSearchTopics.value.topicsSearchList.orEmpty().isNotEmpty() }
        val football = model.uiStateSearchTopics.value.topicsSearchList!!.filterIsInstance<ChannelPOJO>().single { it.title == "Football" }
        football.setState(5)
        // The view model is told of the topic only after its state is set, so it reads the changed
        // state.
        model.searchTopicItemStateUpdated(football)
        backend.until("the topic's tab") { "Football" in tabs() }
        // The reorder made at the start must survive the additions and the removal.
        assertEquals(listOf(second, first), tabs().take(2))
    }
}
