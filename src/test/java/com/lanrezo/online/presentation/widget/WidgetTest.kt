/*
 * Tests the home-screen widget end to end. The "news" channel is refreshed into the repository, a
 * widget is created and WidgetSettingActivity picks news. After each next or previous click, the
 * UpdateChannelAppWidgetService the app started is run by hand, and the test waits for the
 * headline and its own picture. The expected steps are storm, lido, storm, then coast after a
 * second previous.
 */
package com.lanrezo.online.presentation.widget

import android.app.Application
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import com.lanrezo.online.R
import com.lanrezo.online.StandInApp
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.settings.entities.ChannelSettings
import com.lanrezo.online.presentation.home.pojo.ChannelFetchConfig
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WidgetTest {

    @get:Rule
    val backend = StandInApp()

    @Test
    fun theWidgetShowsTheChosenChannelsHeadlinesAndStepsNextAndPrevious() {
        val app = RuntimeEnvironment.getApplication()
        backend.hostMediaSession()
        // The channel is on the device, as opening it or the background sync leaves it.
        DependencyResolverImpl.getInstance().articleRepository.refreshChannel(ChannelFetchConfig("news")).blockingGet()

        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        val id = widgets.createWidget(ChannelAppWidgetProvider::class.java, R.layout.widget_layout_home)
        // This drains the services started so far, so later searches see only intents sent after
        // configuration.
        generateSequence { shadowOf(app).nextStartedService }.toList()

        // The launcher opens the configure screen, where the user picks News.
        val settings = Robolectric.buildActivity(WidgetSettingActivity::class.java,
            Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup().get()
        val channels = settings.findViewById<ListView>(android.R.id.list).adapter
        // The index is found from the row whose ChannelSettings has channelCode "news". If no row
        // matches, first throws.
        settings.onListItemClick((0 until channels.count).first { (channels.getItem(it) as ChannelSettings).channelCode == "news" })

        fun showsAfterUpdate(headline: String) {
            // Idling first lets the click's posted work run and queue its service start.
            shadowOf(Looper.getMainLooper()).idle()
            // This drains every queued start and keeps the last update-service intent. It throws
            // if none was started.
            val update = generateSequence { shadowOf(app).nextStartedService }
                .last { it.component?.className == ChannelAppWidgetProvider.UpdateChannelAppWidgetService::class.java.name }
            // Robolectric does not run started services, so the service is built from that intent,
            // created and sent one command with flags 0 and startId 1.
            Robolectric.buildService(ChannelAppWidgetProvider.UpdateChannelAppWidgetService::class.java, update).create().startCommand(0, 1)
            // A user taps once the widget has settled: the headline shows with its picture in place of the default
            // one, so this update's image load has ended and cannot bring its headline back after the next tap.
            backend.until("the widget to show \"$headline\" with its picture") {
                val widget = widgets.getViewFor(id)
                widget.findViewById<TextView>(R.id.widgetArticleTitle).text.toString() == headline &&
                    shadowOf(widget.findViewById<ImageView>(R.id.widgetArticleImage).drawable).createdFromResId != R.drawable.ic_default_article_puff
            }
        }
        showsAfterUpdate("Live: storm closes roads")
        widgets.getViewFor(id).findViewById<View>(R.id.widgetMoveToNext).performClick()
        showsAfterUpdate("Town council votes to reopen the old lido")
        widgets.getViewFor(id).findViewById<View>(R.id.widgetMoveToPrevious).performClick()
        showsAfterUpdate("Live: storm closes roads")
        widgets.getViewFor(id).findViewById<View>(R.id.widgetMoveToPrevious).performClick()
        showsAfterUpdate("In pictures: the coast at dawn")
    }
}
