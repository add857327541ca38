package com.lanrezo.online.presentation.application.services

import android.app.Application
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.work.Configuration
import androidx.work.WorkManager
import com.google.firebase.FirebaseApp
import com.lanrezo.online.StandInApp
import com.lanrezo.online.dependency.DependencyResolverImpl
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
@Config(application = Application::class)
class DeepFetchJobServiceTest {

    @get:Rule
    val backend = StandInApp()

    @Test
    fun afterBootThePrefetchStoresTheFavouriteChannelsAndCachesTheirImages() {
        val app = RuntimeEnvironment.getApplication()
        Robolectric.setupContentProvider(MolContentProvider::class.java, MolArticleDB.AUTHORITY)
        val settings = DependencyResolverImpl.getInstance().settingStore
        settings.setUserSetting("com.lanrezo.online.accounts.key.AUTO_SYNC", true)
        val favourite = settings.channelData.favorites.first()
        FirebaseApp.initializeApp(app) // as MolApplication's start does: the network source reads remote config
        // The host names the process but not the application info's process, so WorkManager is told which is the app's own.
        WorkManager.initialize(app, Configuration.Builder().setDefaultProcessName(Application.getProcessName()).build())

        // On Wi-Fi, where the image sync runs by default.
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        })

        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))

        val images = File(app.cacheDir, "image_cache")
        // The channel as the feed reads it back.
        val channel = ChannelFetchConfig(favourite, settings.getChannelSortType(favourite))
        fun stored() = ChannelGenericObservable.buildQuery(DependencyResolverImpl.getInstance().contentResolver, channel, arrayOf(MolArticleDB.Article.ARTICLE_ID))
            .blockingFirst().run()!!.use { it.count }
        backend.until("the favourite channel and its images to be stored") { stored() > 0 && (images.list()?.size ?: 0) > 1 }
    }
}
