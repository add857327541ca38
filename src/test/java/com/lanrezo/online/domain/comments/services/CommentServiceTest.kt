package com.lanrezo.online.domain.comments.services

import android.app.Application
import androidx.work.Configuration
import androidx.work.WorkManager
import com.lanrezo.online.StandInApp
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.comments.interactors.SaveCommentToPersistence
import com.lanrezo.online.presentation.account.utils.AccountUtil
import com.lanrezo.online.presentation.application.services.DeepFetchJobService
import com.lanrezo.online.repository.database.comment.CommentContentProvider
import com.lanrezo.online.repository.database.comment.ReaderCommentsDB
import java.net.URL
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CommentServiceTest {

    @get:Rule
    val backend = StandInApp()

    @Test
    fun aCommentLeftPendingIsSentByTheWorkerOnceOnline() {
        val app = RuntimeEnvironment.getApplication()
        // Registers the provider, so the content resolver's queries on ReaderCommentsDB's
        // authority reach it.
        Robolectric.setupContentProvider(CommentContentProvider::class.java, ReaderCommentsDB.AUTHORITY)
        val resolver = DependencyResolverImpl.getInstance()
        val token = resolver.apiManager.molLoginApi.login("reader@example.com", "reader-pass", "device").blockingFirst().payload!!.userToken
        AccountUtil.ProfileUpdate.newUpdate(app, "reader@example.com")
            .setAccountProperty("com.lanrezo.online.accounts.key.USER_TOKEN", token)
            .setAccountProperty("com.lanrezo.online.accounts.key.DISPLAY_NAME", "Keen Reader")
            .setAccountProperty("com.lanrezo.online.accounts.key.DISPLAY_CITY", "London")
            .setAccountProperty("com.lanrezo.online.accounts.key.DISPLAY_COUNTRY", "United Kingdom")
            .save()
        // The number is the asset id that the thread URL below reads back; blockingFirst waits
        // until the comment is stored.
        SaveCommentToPersistence(resolver).operation(null, "Written on the train", 1001).blockingFirst()
        // The host names the process but not the application info's process, so WorkManager is told which is the app's own.
        WorkManager.initialize(app, Configuration.Builder().setDefaultProcessName(Application.getProcessName()).build())

        // Schedules the sync on the WorkManager initialised just above, so WorkManager must be set
        // up before this call.
        CommentService.scheduleSync(app)

        // Counts the rows still in the pending-comment table; zero means the worker has sent them
        // all.
        fun pending() = app.contentResolver.query(ReaderCommentsDB.PendingComment.CONTENT_URI, null, null, null, null)!!.use { it.count }
        backend.until("the pending comment to be sent") { pending() == 0 }
        val thread = URL("${backend.server.baseUrl()}/comments/asset/readcomments/1001").readText()
        assertTrue("Written on the train" in thread)
        // Once the sync is done, the worker lets go of the wake lock it took.
        val lock = DeepFetchJobService.getLock(app)!!
        // The lock is fetched after the sync has emptied the table, then polled until it is no
        // longer held.
        backend.until("the wake lock to be released") { !lock.isHeld }
    }
}
