/*
 * Checks that after boot the deep fetch stores the favourite channel's articles and images, so an
 * article never opened still shows offline. The config sets a tall screen and shadows scheduled
 * jobs with DeviceHost.ScheduledJobs. The test turns on auto sync, reports a validated Wi-Fi
 * network, sends the boot broadcast and waits for the stored rows and images. It then clears the
 * network, stops the server and opens the article from the feed.
 */
package com.lanrezo.online.presentation.application.services

import android.app.Application
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.lanrezo.online.DeviceHost
import com.lanrezo.online.StandInApp
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.presentation.article.hostServices
import com.lanrezo.online.presentation.article.openFromFeed
import com.lanrezo.online.presentation.article.waitFor
import com.lanrezo.online.presentation.home.observables.ChannelGenericObservable
import com.lanrezo.online.presentation.home.pojo.ChannelFetchConfig
import com.lanrezo.online.repository.database.MolArticleDB
import com.lanrezo.online.repository.database.MolContentProvider
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w411dp-h4000dp", shadows = [DeviceHost.ScheduledJobs::class])
class DeepFetchJobServiceTest {

    @get:Rule
    val backend = StandInApp()

    @Test
    fun afterBootThePrefetchStoresTheFavouriteChannelsAndTheirImagesSoAnUnopenedArticleOpensOffline() {
        val app = RuntimeEnvironment.getApplication()
        Robolectric.setupContentProvider(MolContentProvider::class.java, MolArticleDB.AUTHORITY)
        hostServices(backend)
        val settings = DependencyResolverImpl.getInstance().settingStore
        // Turns on the auto sync user setting before the boot broadcast.
        settings.setUserSetting("com.lanrezo.online.accounts.key.AUTO_SYNC", true)
        // first throws if there are no favourites, so at least one is needed.
        val favourite = settings.channelData.favorites.first()

        // On Wi-Fi, where the image sync runs by default.
        fun network(vararg capabilities: Int, transport: Int = NetworkCapabilities.TRANSPORT_WIFI) {
            val connectivity = app.getSystemService(ConnectivityManager::class.java)
            shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
                capabilities.forEach { c -> shadowOf(it).addCapability(c) }
                shadowOf(it).addTransportType(transport)
            })
        }
        network(NetworkCapabilities.NET_CAPABILITY_INTERNET, NetworkCapabilities.NET_CAPABILITY_VALIDATED)

        // The boot enqueues the deep fetch; the device runs it in the job service the manifest declares.
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))

        val images = File(app.cacheDir, "image_cache")
        // The channel as the feed reads it back.
        val channel = ChannelFetchConfig(favourite, settings.getChannelSortType(favourite))
        // Queries the channel as the feed does and counts article ids; use closes the cursor.
        fun stored() = ChannelGenericObservable.buildQuery(DependencyResolverImpl.getInstance().contentResolver, channel, arrayOf(MolArticleDB.Article.ARTICLE_ID))
            .blockingFirst().run()!!.use { it.count }
        // DeviceHost.system() is called on every check. The wait needs at least one stored row and
        // more than one file in the image cache.
        backend.until("the favourite channel and its images to be stored") { DeviceHost.system(); stored() > 0 && (images.list()?.size ?: 0) > 1 }

        // Offline, an article of the channel the reader never opened shows from what was stored.
        network()
        // With the server stopped as well, the article can only come from what was stored.
        backend.server.stop()
        // Both the headline and the body text must show.
        openFromFeed(favourite, 1001).waitFor("Town council votes to reopen the old lido", "The council voted on Tuesday to reopen the lido, closed since 1998.")
    }
}
