package com.lanrezo.online.presentation.article

import android.app.Application
import android.content.Intent
import android.net.Uri
import com.lanrezo.online.StandInApp
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w411dp-h4000dp")
class SingleArticleActivityTest {

    @get:Rule
    val backend = StandInApp()

    @Before
    fun setUp() {
        hostServices(backend)
    }

    @Test
    fun aNotificationRouteOpensTheArticleFetchedFromTheBackend() {
        val intent = Intent(backend.app, SingleArticleActivity::class.java).setData(Uri.parse("notification://article/id/1001"))
        val activity = Robolectric.buildActivity(SingleArticleActivity::class.java, intent).setup().get()
        activity.waitFor("Town council votes to reopen the old lido", "The council voted on Tuesday to reopen the lido, closed since 1998.")
    }
}
