/*
 * Checks how ad slots behave when the ad server answers with no fill, error code 3. Three cases
 * are covered: a feed banner loaded through AdvertLoader, an article's inline Compose ad item, and
 * a native ad row bound again to another slot. Each test builds a themed AppCompatActivity and
 * takes AdvertLoader or NativeAdViewModel from that activity's ViewModel store. The texts and
 * semantics helpers walk the view tree and the Compose semantics tree to gather the text on
 * screen.
 */
package com.lanrezo.online.presentation.ads

import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.lanrezo.online.R
import com.lanrezo.online.StandInApp
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.MutableCreationExtras
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.ads.Placement
import com.lanrezo.online.presentation.home.adapters.bindable.ChannelItemDataAdapter
import com.lanrezo.online.presentation.home.ads.NativeAdViewHolder
import com.lanrezo.online.presentation.home.pojo.ChannelAd
import com.lanrezo.online.presentation.article.composableitems.articleIItemViews.ArticleAdvertItem
import com.lanrezo.online.repository.api.pojo.article.AdvertComponent
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AdsNoFillTest {

    @get:Rule
    val backend = StandInApp()

    /**
     * The theme is set on the built activity before setup, so it is in place before onCreate
     * inflates anything.
     */
    private fun activity() = Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.MolTheme) }.setup().get()

    @Test
    fun aFeedBannerGoesThroughTheLoaderAndEndsInNoFill() {
        val activity = activity()
        val loader = ViewModelProvider(activity)[AdvertLoader::class.java]
        var failure: Int? = null
        // With loadAd = false the view is only fetched; the loadAd call below sends the request
        // once the listener is set.
        val adView = loader.getAdView(activity, "feed-1", loader.dfpAdUnit("sticky_banner_channel", false, "news"), "sticky_banner_channel", "news", loadAd = false)
            .setListener(object : MolAdView.Listener() {
                override fun onAdFailedToLoad(errorCode: Int) { failure = errorCode }
            })
        loader.loadAd(adView, "news", "section", "sticky_banner_channel")
        backend.until("the banner to be answered") { failure != null }
        // Three is the error code the test labels as no fill.
        assertEquals("no fill", 3, failure)
    }

    @Test
    fun anArticlesInlineAdThatIsNotFilledTakesItsSlotAway() {
        val activity = activity()
        activity.setContent { ArticleAdvertItem(AdvertComponent(), null, "ad-1", "news", 1, false).Present() }
        val loader = ViewModelProvider(activity)[AdvertLoader::class.java]
        // The item's view, as the loader keeps it: the ad request went out through it.
        backend.until("the request") { loader.getAdView(activity, "ad-1", "", "", "news", loadAd = false).childCount > 0 }
        // Both must hold at once: the ad view has left its parent, and no text node in the window
        // still shows the Advert label.
        backend.until("the slot to close on no fill") {
            loader.getAdView(activity, "ad-1", "", "", "news", loadAd = false).parent == null &&
                activity.getString(R.string.advert) !in texts(activity.window.decorView)
        }
    }

    @Test
    fun aNativeAdRowBoundAgainToAnEmptySlotStaysHiddenWhenTheFormerSlotIsAnswered() {
        val resolver = DependencyResolverImpl.getInstance()
        resolver.adsSettings.updateConfig()
        // The native slot counts as enabled only after the server's ads config has arrived, so the
        // rows are bound after this wait.
        backend.until("the server's ads config") { resolver.adsSettings.getAdsConfig("home", Placement.Channel, "native_1").enabled }
        val activity = activity()
        val callbacks = ChannelItemDataAdapter(activity, false).apply { setChannelSettings(resolver.settingStore.getChannelSettings("home")) }
        // The row's one plain child is what the assertions read for visibility.
        val row = FrameLayout(activity).apply { addView(View(activity)) }
        // The slots' models, as the app's activity makes them: on the app's application.
        val extras = MutableCreationExtras().apply { set(ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY, backend.app) }
        // Destructuring keeps only native_1's model. native_2's model is created too, under its
        // own ad unit key, but is never read.
        val (former, _) = listOf("native_1", "native_2").map { pos ->
            ViewModelProvider(activity.viewModelStore, NativeAdViewModel.Factory, extras)[
                resolver.getDFPAdUnitId("home", true, pos, row.resources.getBoolean(R.bool.isTablet)), NativeAdViewModel::class.java]
        }
        // A holder that keeps an unfilled slot open, as an article row's does.
        val holder = NativeAdViewHolder(row, false)

        holder.bind(ChannelAd("native_1"), callbacks)
        // The row is bound again, to a slot the config has no ad for, before native_1 is answered.
        holder.bind(ChannelAd("native_2"), callbacks)
        // Right after the second bind the row is already hidden, because native_2 has no ad.
        assertEquals(View.GONE, row.getChildAt(0).visibility)
        // Error 3 on native_1's model is the late no fill for the slot the row has already left.
        backend.until("native_1's no fill") { former.adState.value?.error == 3 }
        // The late answer must not show the row that is now bound to native_2.
        assertEquals(View.GONE, row.getChildAt(0).visibility)
    }

    /**
     * Gathers text depth first. A Compose root adds its semantics tree, a ViewGroup adds its
     * children in order, and any other view adds nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is ViewRootForTest -> semantics(view.semanticsOwner.unmergedRootSemanticsNode)
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Reads the unmerged tree, so each node's own text is gathered even where a parent would merge
     * it.
     */
    private fun semantics(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap { semantics(it) }
}
