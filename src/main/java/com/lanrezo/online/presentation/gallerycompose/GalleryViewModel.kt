/*
 * Holds the state of the gallery screen. At construction it reads the article identity and the
 * starting image index from the launching Intent, then resolves channel settings from the
 * article's channel. loadData fetches the article's media as an Rx stream, inserts inline ad items
 * at configured positions, appends an all-media item, and publishes the result through uiState. Rx
 * subscriptions are kept in a CompositeDisposable that onCleared releases, so results arriving
 * after teardown are not delivered.
 */
package com.lanrezo.online.presentation.gallerycompose

import android.content.Context
import android.content.Intent

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import co.uk.almelia.android.framework.tracking.TrackEvent
import co.uk.almelia.android.framework.tracking.TrackingContext

import com.lanrezo.online.dependency.DependencyResolver
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.ads.Placement
import com.lanrezo.online.domain.gallery.observable.ArticleMediaObservable
import com.lanrezo.online.domain.gallery.pojo.AdGalleryItem
import com.lanrezo.online.domain.gallery.pojo.AllMediaGalleryItem
import com.lanrezo.online.domain.gallery.pojo.GalleryDetailMainData
import com.lanrezo.online.domain.gallery.pojo.GalleryItem
import com.lanrezo.online.domain.iap.SubscriptionState
import com.lanrezo.online.domain.settings.GlobalSettingsStore
import com.lanrezo.online.domain.settings.entities.ChannelSettings
import com.lanrezo.online.presentation.article.pojo.BaseArticleData

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

import timber.log.Timber

import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedList

class GalleryViewModel(
    private val dependencyResolver: DependencyResolver = DependencyResolverImpl.getInstance(),
    private val settings: GlobalSettingsStore = dependencyResolver.globalSettings,
    private val intent: Intent?,
) : ViewModel() {

    companion object {
        private const val KEY_IMAGE_INDEX = "KEY_IMAGE_INDEX"
    }

    var articleData: BaseArticleData? = null
    private var imageIndex: Int = 0
    var startImagePos: Int = 0
    private var viewedImageCount: Int = 0
    private val channelSettings: ChannelSettings
    private val injectAdPositions: Boolean = true

    private val disposables = CompositeDisposable()

    /**
     * Only this class writes the mutable flow; the screen observes the read-only uiState view of
     * it.
     */
    private val listOfViewModelState = MutableStateFlow(GalleryUiState())
    val uiState: StateFlow<GalleryUiState> = listOfViewModelState.asStateFlow()

    /**
     * parseIntent must run first because channelSettings is looked up from articleData's channel.
     * With a null Intent, articleData stays null and the lookup receives a null channel.
     */
    init {
        parseIntent()
        channelSettings = settings.getChannelSettings(articleData?.channel)
    }

    fun loadData() {
        listOfViewModelState.update { it.copy(isLoading = true) }
        viewModelScope.launch {
            disposables.add(ArticleMediaObservable().fetchData(
                ArticleMediaObservable.createFetchConfig(
                    channelSettings.channelCode,
                    articleData?.id ?: 0L
                )
            )
                .map {
                    // The item at the starting position is captured before ads shift the indices.
                    // An index outside the list throws inside map, which Rx routes to the error
                    // callback, so loading ends with no gallery data.
                    val item = it.articleMedia[startImagePos]
                    val data = createAdPositions(channelSettings, it)
                    // The start position is remapped to the same item after ads are added. For
                    // example, with media [A, B, C], start 1 (B) and an ad at 1, the list becomes
                    // [A, ad, B, C] and the start becomes 2.
                    startImagePos = data.articleMedia.indexOf(item)
                    return@map data
                }
                .map {
                    return@map addAllMediaAtTheBottom(it)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // observeOn delivers this on the main thread; the copy keeps every other field
                    // of the previous state.
                    listOfViewModelState.update { prevState ->
                        prevState.copy(
                            isLoading = false,
                            galleryData = it
                        )
                    }
                }, {
                    Timber.e(it, "Error getting gallery data")
                    listOfViewModelState.update { prevState -> prevState.copy(isLoading = false) }
                }))
        }
    }


    /**
     * Public, as the gallery screen builds this view model itself, outside any store, and clears
     * it when the screen leaves the composition.
     */
    public override fun onCleared() {
        // This drops any fetch still in flight, so its callbacks cannot update state after the
        // screen is gone.
        disposables.clear()
        super.onCleared()
    }

    fun trackThumbnail(context: Context, imageFindingMethod: String) {
        // The article id is sent as "-1" when no article data was parsed.
        TrackEvent.create("trackThumbnailViewed")
            .context(context, "channel.code", articleData?.channel)
            .context(context, "article_id", (articleData?.id ?: -1L).toString())
            .local("image_referrer", imageFindingMethod)
            .build()
            .fire(context)
    }

    fun trackChannelCode(context: Context) {
        // This stores the channel in the shared tracking context, so later events from this
        // context can carry it.
        val tc = TrackingContext.get(context)
        tc.put("channel.code", articleData?.channel)
    }

    private fun addAllMediaAtTheBottom(data: GalleryDetailMainData): GalleryDetailMainData {
        val dataLst = LinkedList(data.articleMedia)
        val all = AllMediaGalleryItem()
        val imgAndVideo: MutableList<GalleryItem> = ArrayList()


        dataLst.forEach {
            // Items whose viewType is 5 are left out of the all-media list. The all-media item
            // itself is always appended last, after any ads.
            if (it.viewType != 5) {
                imgAndVideo.add(it)
            }
        }

        all.setImagesAndVideo(imgAndVideo)
        dataLst.add(all)
        return data.builder().setArticleMedia(dataLst).build()
    }


    private fun createAdPositions(
        channel: ChannelSettings,
        data: GalleryDetailMainData
    ): GalleryDetailMainData {
        val articleData = LinkedList(data.articleMedia)
        val adsSettingsStore = dependencyResolver.adsSettings
        val factor = adsSettingsStore.getAdsPositions(
            channel.channelCode,
            Placement.Gallery,
            "inline_gallery_ad_"
        )
        // The media is returned unchanged when no ad positions are configured or the user is
        // subscribed.
        if (factor.isEmpty() || !injectAdPositions || dependencyResolver.iapStore.subscriptionState == SubscriptionState.Subscribed) {
            return data
        }
        // positionChange counts the ads already inserted, so each configured position is offset by
        // them. For example, with positions [2, 5] and 6 items, the first ad goes to 2 (7 items)
        // and the second to 5+1=6.
        var positionChange = 0
        for (i in factor.indices) {
            // A position equal to the current size appends the ad; a larger one ends insertion for
            // all remaining positions.
            if (factor[i] + positionChange > articleData.size) {
                break
            }
            // Ad names are numbered by index in the positions list, so a disabled entry still uses
            // its number but shifts nothing.
            val name = "inline_gallery_ad_" + (i + 1)
            val config = adsSettingsStore.getAdsConfig(
                channel.channelCode,
                Placement.Gallery,
                name
            )
            if (config.enabled) {
                val position = factor[i] + positionChange
                val adItem = AdGalleryItem(
                    2, name
                )
                articleData.add(position, adItem)
                positionChange++
            }
        }

        return data.builder().setArticleMedia(articleData).build()

    }

    fun getChannelCode(): String {
        // This falls back to "home" when no Intent supplied article data.
        return articleData?.channel ?: "home"
    }


    /**
     * Parses data from intent
     */
    private fun parseIntent() {
        if (intent != null) {
            imageIndex = intent.getIntExtra(KEY_IMAGE_INDEX, 0)
            // The channel defaults to "home" when the extra is absent; the article id defaults to
            // 0 and the DFP map to an empty map.
            val channel = intent.getStringExtra("com.lanrezo.online.accounts.extra.KEY_CHANNEL")
                ?: "home"
            val articleChannel = intent.getStringExtra("arg_article_channel_code")
            val articleId = intent.getLongExtra("arg_article_id", 0L)
            val articleUrl = intent.getStringExtra("arg_article_url")
            val dfpMap =
                intent.getSerializableExtra("arg_article_dfp") as HashMap<String, String>?
            articleData = BaseArticleData(
                channel,
                articleChannel,
                articleId,
                articleUrl,
                false,
                false,
                dfpMap ?: hashMapOf()
            )
        }
        // startImagePos takes the requested index, or 0 without an Intent, and imageIndex is reset
        // afterwards.
        startImagePos = imageIndex
        imageIndex = 0
        viewedImageCount++
    }

}
