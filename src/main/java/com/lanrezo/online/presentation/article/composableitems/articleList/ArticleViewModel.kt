/*
 * Turns a fetched article into a flat list of ArticleItem values for a Compose screen and relays
 * user actions as one-shot events. The init block starts fetchArticle. Its Rx subscription stores
 * the ArticleData, sends ArticleLoaded and calls flattenToCompose to publish items on uiState.
 * createArticleItem maps each component, and its click lambdas go through handleIntent or send
 * straight to _articleEvent, which the UI reads as articleEvent. _articleData is shared by the
 * gallery, share, comment and live-post helpers, so galleryClicked, openInWebView and shareArticle
 * send nothing until the first article arrives.
 */
package com.lanrezo.online.presentation.article.composableitems.articleList

import android.webkit.WebView
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import arrow.core.None
import arrow.core.Option
import arrow.core.Some
import com.lanrezo.online.dependency.DependencyResolver
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.channel.ChannelMapper
import com.lanrezo.online.domain.iap.SubscriptionState
import com.lanrezo.online.domain.rules.DateManager
import com.lanrezo.online.presentation.application.tracking.data.ReferringSource
import com.lanrezo.online.presentation.article.composableitems.ArticleIntent
import com.lanrezo.online.presentation.article.composableitems.articleIItemViews.ArticleAddCommentItem
import com.lanrezo.online.presentation.article.composableitems.articleIItemViews.ArticleAdvertItem
import com.lanrezo.online.presentation.article.composableitems.articleIItemViews.ArticleBulletsItem
import com.lanrezo.online.presentation.article.composableitems.articleIItemViews.ArticleCalloutItem
import com.lanrezo.online.presentation.article.composableitems.articleIItemViews.ArticleColumnItem
import com.lanrezo.online.presentation.article.composableitems.articleIItemViews.ArticleImageGroupItem
import com.lanrezo.online.presentation.article.composableitems.articleIItemViews.ArticleItem
import com.lanrezo.online.presentation.article.composableitems.articleIItemViews.ArticleOutbrainItem
import com.lanrezo.online.presentation.article.composableitems.articleIItemViews.ArticleParagraphItem
import com.lanrezo.online.presentation.article.composableitems.articleIItemViews.ArticlePodcastItem
import com.lanrezo.online.presentation.article.composableitems.articleIItemViews.ArticleTopicsItem
import com.lanrezo.online.presentation.article.composableitems.articleIItemViews.ArticleVideoOriginalsItem
import com.lanrezo.online.presentation.article.composableitems.articleIItemViews.ArticleWebViewItem
import com.lanrezo.online.presentation.article.composableitems.articleIItemViews.BottomShareItem
import com.lanrezo.online.presentation.article.composableitems.articleIItemViews.ByAuthorItem
import com.lanrezo.online.presentation.article.composableitems.articleIItemViews.CommentCtaItem
import com.lanrezo.online.presentation.article.composableitems.articleIItemViews.CreatedAtItem
import com.lanrezo.online.presentation.article.composableitems.articleIItemViews.EmptyArticleItem
import com.lanrezo.online.presentation.article.composableitems.articleIItemViews.LiveKeyUpdateItem
import com.lanrezo.online.presentation.article.composableitems.articleIItemViews.LivePostItem
import com.lanrezo.online.presentation.article.composableitems.articleIItemViews.PaywallArticleItem
import com.lanrezo.online.presentation.article.composableitems.articleIItemViews.SlidingImageItem
import com.lanrezo.online.presentation.article.composableitems.articleItemBuilder.ArticleItemBuilder
import com.lanrezo.online.presentation.article.composableitems.articleItemBuilder.ArticleItemBuilderImpl
import com.lanrezo.online.presentation.article.composableitems.dataObjects.ArticleVideoAnimatedPreviewData
import com.lanrezo.online.presentation.article.composableitems.dataObjects.ArticleVideoData
import com.lanrezo.online.presentation.article.interfaces.ArticleContentCallbacks
import com.lanrezo.online.presentation.article.pojo.ArticleData
import com.lanrezo.online.presentation.article.pojo.ArticleDetailConfig
import com.lanrezo.online.presentation.article.pojo.ArticleType
import com.lanrezo.online.presentation.article.richview.ArticleDetailRichView
import com.lanrezo.online.presentation.home.pojo.ChannelItemData
import com.lanrezo.online.presentation.home.views.article.hideComments
import com.lanrezo.online.presentation.interfaces.DataObservable
import com.lanrezo.online.presentation.utils.ColorUtil
import com.lanrezo.online.repository.api.dto.toImageVO
import com.lanrezo.online.repository.api.pojo.article.AddCommentComponent
import com.lanrezo.online.repository.api.pojo.article.AdvertComponent
import com.lanrezo.online.repository.api.pojo.article.AuthorComponent
import com.lanrezo.online.repository.api.pojo.article.BaseComponent
import com.lanrezo.online.repository.api.pojo.article.BottomShareComponent
import com.lanrezo.online.repository.api.pojo.article.BulletComponent
import com.lanrezo.online.repository.api.pojo.article.CalloutComponent
import com.lanrezo.online.repository.api.pojo.article.ColumnsComponent
import com.lanrezo.online.repository.api.pojo.article.CommentCtaComponent
import com.lanrezo.online.repository.api.pojo.article.CreatedComponent
import com.lanrezo.online.repository.api.pojo.article.HeadlineComponent
import com.lanrezo.online.repository.api.pojo.article.HeroComponent
import com.lanrezo.online.repository.api.pojo.article.ImageComponent
import com.lanrezo.online.repository.api.pojo.article.ImageGroupComponent
import com.lanrezo.online.repository.api.pojo.article.ImagePreviewComponent
import com.lanrezo.online.repository.api.pojo.article.LiveKeyUpdateComponent
import com.lanrezo.online.repository.api.pojo.article.LivePostComponent
import com.lanrezo.online.repository.api.pojo.article.OutbrainComponent
import com.lanrezo.online.repository.api.pojo.article.ParagraphComponent
import com.lanrezo.online.repository.api.pojo.article.PaywallComponent
import com.lanrezo.online.repository.api.pojo.article.PodcastComponent
import com.lanrezo.online.repository.api.pojo.article.RelatedComponent
import com.lanrezo.online.repository.api.pojo.article.RelatedFactboxComponent
import com.lanrezo.online.repository.api.pojo.article.ShareComponent
import com.lanrezo.online.repository.api.pojo.article.SlideyImageComponent
import com.lanrezo.online.repository.api.pojo.article.TopicsComponent
import com.lanrezo.online.repository.api.pojo.article.VideoComponent
import com.lanrezo.online.repository.api.pojo.article.VideoOriginalsComponent
import com.lanrezo.online.repository.api.pojo.article.VideoPreviewComponent
import com.lanrezo.online.repository.api.pojo.article.WebModuleComponent
import com.lanrezo.online.repository.api.pojo.article.XPModuleComponent
import com.lanrezo.online.repository.api.pojo.article.content.ParagraphContent
import com.lanrezo.online.repository.api.pojo.article.toRelatedArticlesList
import com.lanrezo.online.repository.api.pojo.article.toRelatedFactBoxData
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * This class is to be used in compose when accessing Article items
 */
class ArticleViewModel(
    internal val dependencyResolver: DependencyResolver = DependencyResolverImpl.getInstance(),
    private val articleItemBuilder: ArticleItemBuilder = ArticleItemBuilderImpl(),
    val referringSource: ReferringSource?,
    val articleObservable: DataObservable<ArticleDetailConfig, Option<ArticleData>>,
    val articleId: Long,
    val channel: String,
) : ViewModel() {

    /**
     * Latest article delivered by fetchArticle. It stays null until the first Some arrives and is
     * replaced on each later emission. Public actions and the live-post lookup read it, so while
     * it is null they do nothing or return -1.
     */
    private var _articleData: ArticleData? = null

    /**
     * Holds the WebView created for an XP or web module, keyed by the index given to that item.
     * getArticleXpModuleItem can then get the same view back through onSavedState. onCleared
     * empties it.
     */
    private val webViewMap = mutableMapOf<Int, WebView?>()

    /**
     * Backing list of rendered items. flattenToCompose replaces it wholesale, and uiState exposes
     * it read-only. It starts empty, so the screen shows no items before the first article.
     */
    private val state = MutableStateFlow(emptyList<ArticleItem>())
    val uiState: StateFlow<List<ArticleItem>> = state

    /**
     * Created with no capacity argument, so it is a rendezvous channel: each send suspends in its
     * own viewModelScope coroutine until a collector takes the event. receiveAsFlow hands each
     * event to only one collector, and a received event is not delivered again.
     */
    internal val _articleEvent = Channel<ArticleEvent>()
    val articleEvent = _articleEvent.receiveAsFlow()

    /**
     * Holds the Rx subscriptions made by fetchArticle; each call adds one more.
     */
    private val disposable = CompositeDisposable()

    /**
     * Starts loading as soon as the view model is built. The constructor's articleId and channel
     * are placed both inside a ChannelItemData and as separate config fields.
     */
    init {
        fetchArticle(
            ArticleDetailConfig(
                referringSource,
                0,
                ChannelItemData(
                    ChannelItemData.Builder()
                        .setArticleId(articleId)
                        .setChannelCode(channel)
                ),
                articleId,
                channel
            )
        )
    }

    /**
     * Subscribes to articleObservable and handles results on the resolver's main scheduler, so
     * writes to _articleData and state happen on that thread. None emissions are ignored, which
     * leaves any article already shown in place. Calling this again adds a second subscription and
     * does not replace the first.
     */
    fun fetchArticle(articleDetailConfig: ArticleDetailConfig) {
        disposable.add(
            articleObservable.fetchData(articleDetailConfig)
                .observeOn(dependencyResolver.mainScheduler)
                .subscribe { fetch ->
                    when (fetch) {
                        is None -> {}
                        is Some -> {
                            _articleData = fetch.value
                            fetch.value?.let {
                                viewModelScope.launch {
                                    // Sending inside a launched coroutine keeps the Rx callback
                                    // from suspending. Because launch only schedules the send,
                                    // flattenToCompose below can publish the items before any
                                    // collector has received ArticleLoaded.
                                    _articleEvent.send(ArticleEvent.ArticleLoaded(it))
                                }
                                flattenToCompose(it)
                            }
                        }
                    }
                }
        )
    }

    /**
     * Opens the gallery at position 0 for the current article. Nothing is sent if no article has
     * loaded yet.
     */
    fun galleryClicked() {
        viewModelScope.launch {
            _articleData?.let {
                _articleEvent.send(ArticleEvent.OpenGallery(ArticleIntent.OpenImage(it, 0), 0))
            }
        }
    }

    /**
     * Asks the UI to open the article's own URL through the same OpenLinkInBrowser event that
     * in-text links produce.
     */
    fun openInWebView() {
        viewModelScope.launch {
            _articleData?.let {
                _articleEvent.send(ArticleEvent.OpenLinkInBrowser(ArticleIntent.LinkClicked(it.articleUrl)))
            }
        }
    }

    /**
     * Sends the same ShareArticle intent, with the value 2, that the ShareComponent's share button
     * builds in createArticleItem.
     */
    fun shareArticle() {
        viewModelScope.launch {
            _articleData?.let {
                _articleEvent.send(
                    ArticleEvent.ShareArticle(
                        ArticleIntent.ShareArticle(it, 2)
                    )
                )
            }
        }
    }

    /**
     * Read from the resolver on each call, so each flatten sees the current setting.
     */
    private fun isOutbrainEnabled(): Boolean {
        return dependencyResolver.isOutbrainEnabled
    }

    /**
     * Here we are taking the article's potentially typed content and flattening the list into
     * a single type.
     */
    private fun flattenToCompose(article: ArticleData) {
        val articleContent = article.articleText
        // Web-type articles ignore articleText and become a single web view item. Every other type
        // maps each top-level component to exactly one item, so a component's index in articleText
        // equals its index in uiState.
        if (article.articleType == ArticleType.Web) {
            // The paywall flag for the web item needs only the article's isPaywall and a
            // non-eligible premium store. Unlike isPaywallLocked, it does not check
            // mvtManager.isPremiumEnabled.
            val isPaywall = article.isPaywall &&
                    !dependencyResolver.premiumStore.isEligible
            val deepDiveInterval = dependencyResolver.deepDiveDelay
            state.value = listOf(
                ArticleWebViewItem(
                    article.articleUrl,
                    isPaywall,
                    deepDiveInterval
                )
            )
        } else {
            // mapIndexed passes each component's position. Module items use it as their webViewMap
            // key, and video originals items receive it as their index.
            state.value = articleContent.mapIndexed { index, it ->
                createArticleItem(it, article, index)
            }
        }
    }

    /**
     * Maps one content component to its UI item, recursing for callouts and columns. The branches
     * produce different item types, so the run block's result is cast to ArticleItem. Click
     * lambdas capture the article, the index and the component itself, which lets handleIntent
     * tell which kind of component raised an intent.
     */
    private fun createArticleItem(
        it: BaseComponent,
        article: ArticleData,
        index: Int
    ): ArticleItem = run {
        // Resolved again for each component, falling back to the home channel's colour when this
        // channel's is 0; see getChannelColour.
        val channelColor = getChannelColour()
        val themeRepository = dependencyResolver.themeRepository
        // Media components in articleText order, used to turn a tapped image into a gallery
        // position. Example: for [Paragraph, Image A, Paragraph, ImageGroup B, Video V, Image C]
        // this is [A, B, V, C], so C sits at position 3. It is rebuilt on every call and holds
        // only top-level components, so indexOf gives -1 for media nested in a callout or column.
        val images = article.articleText.filter { it is ImageComponent || it is ImageGroupComponent || it is ImagePreviewComponent || it is VideoComponent }
        when (it) {
            is OutbrainComponent -> {
                // A disabled Outbrain slot still yields an EmptyArticleItem, which keeps item
                // positions aligned with articleText.
                if (isOutbrainEnabled()) {
                    ArticleOutbrainItem(it, _articleData)
                } else {
                    EmptyArticleItem()
                }
            }

            is CalloutComponent -> {
                // Children are built with the parent's index. A callout whose content list is null
                // becomes an empty callout and is not skipped.
                val items = it.content.content?.map { component ->
                    createArticleItem(component, article, index)
                } ?: listOf()

                // The channel's articleInsetColor is passed on as the callout's background colour.
                val borderColor =
                    Color(
                        dependencyResolver.settingStore.getChannelSettings(channel).articleInsetColor
                    )
                // Nested callouts are dropped
                ArticleCalloutItem(
                    calloutComponent = items.filter { it !is ArticleCalloutItem },
                    caption = it.content.caption,
                    backgroundColour = borderColor,
                    isDarkMode = themeRepository.isDarkMode(),
                    handleIntent = { intent ->
                        handleIntent(intent, it)
                    }
                )
            }

            is ColumnsComponent -> {
                // Each column is a list of components built recursively. Inside a column, the
                // index passed down is the component's position within that column, not the
                // columns item's position in the article.
                val columns = it.content.columns?.map { columns ->
                    columns.mapIndexed { index, articleComponent ->
                        createArticleItem(articleComponent, article, index)
                    }
                } ?: listOf()
                ArticleColumnItem(
                    columns
                )
            }

            is AdvertComponent -> {
                with(dependencyResolver) {
                    val iapStore = dependencyResolver.iapStore
                    val premiumStore = dependencyResolver.premiumStore
                    // An advert is shown only when the IAP subscription state is anything other
                    // than Subscribed and there is no active ad-free subscription. Either
                    // condition failing replaces it with an empty item.
                    if (iapStore.subscriptionState != SubscriptionState.Subscribed && !premiumStore.hasActiveAdFreeSubscription()) {
                        // The id is the literal 1 followed by the stored article id, or just "1"
                        // when no article is stored; for article 4521 it is "14521". adCount is
                        // fixed at 1.
                        ArticleAdvertItem(
                            advertComponent = it,
                            articleData = _articleData,
                            id = "${1}${_articleData?.articleId ?: ""}",
                            channel = channel,
                            adCount = 1,
                            isTablet = dependencyResolver.isTablet()
                        )
                    } else {
                        EmptyArticleItem()
                    }
                }
            }

            is PaywallComponent -> {
                // The paywall card appears only when isPaywallLocked holds; otherwise the
                // component renders as an empty item.
                if (isPaywallLocked(article))
                    PaywallArticleItem(articleId)
                else
                    EmptyArticleItem()
            }

            is SlideyImageComponent -> {
                // A sliding comparison needs at least two images; with fewer, this yields null and
                // no SlidingImageItem is built. Only the first two images are used, and they are
                // passed to SlidingImageItem second first, then first.
                val quality = it.content.images.let { imageList ->
                    if (imageList.size > 1)
                        Pair(first = imageList[0], second = imageList[1])
                    else
                        null
                }
                quality?.let { pair ->
                    val color = Color(
                        dependencyResolver.settingStore.getChannelSettings(channel).channelColour
                    )
                    SlidingImageItem(
                        pair.second,
                        pair.first,
                        color,
                        it.content.description
                    )
                }
            }

            is CommentCtaComponent -> {
                // The comment count falls back to 0 when the stored article has no comment status.
                // The action reads _articleData when clicked, not the article passed in here.
                it.content?.let { content ->
                    CommentCtaItem(
                        content = content,
                        commentCount = _articleData?.commentStatusContent?.count ?: 0,
                        action = {
                            _articleData?.let { data ->
                                handleIntent(ArticleIntent.OpenComments(data, channel), it)
                            }
                        }
                    )
                }
            }

            is HeadlineComponent -> {
                // Headlines reuse the paragraph item with a no-op intent handler, so taps inside a
                // headline raise no event. The cast throws ClassCastException if the content is
                // not a ParagraphContent.
                ArticleParagraphItem(
                    paragraph = it.content as ParagraphContent,
                    channelColor = channelColor,
                    handleIntent = {}
                )
            }

            is ImageGroupComponent -> {
                // clicked is the image's position inside the group, and it is added to the group's
                // own place in images. Example: if images is [A, B, C] and the group is B, tapping
                // its second picture (clicked 1) opens the gallery at 1 + 1 = 2.
                ArticleImageGroupItem(it.content, article.mediaCount) { clicked ->
                    viewModelScope.launch {
                        val position = images.indexOf(it) + clicked
                        _articleEvent.send(ArticleEvent.OpenGallery(ArticleIntent.OpenImage(article, position), position))
                    }
                }
            }

            is ImagePreviewComponent -> {
                // The content is wrapped in a new ImagePreviewComponent before it goes to the
                // builder. A tap opens the gallery only while the article is not paywall-locked.
                articleItemBuilder.getImagePreviewComponent(ImagePreviewComponent(it.content)) {
                    if (!isPaywallLocked(article)) {
                        viewModelScope.launch {
                            val position = images.indexOf(it)
                            _articleEvent.send(ArticleEvent.OpenGallery(ArticleIntent.OpenImage(article, position), position))
                        }
                    }
                }
            }

            is PodcastComponent -> {
                // Podcast items get 16 dp horizontal padding here and receive the constructor's
                // articleId.
                ArticlePodcastItem(
                    Modifier
                        .padding(start = 16.dp, end = 16.dp),
                    it,
                    articleId
                )
            }

            is ParagraphComponent -> {
                // Links and other intents from inline paragraph text go through handleIntent with
                // this component.
                articleItemBuilder.getArticleParagraphComponent(
                    paragraphContent = it.content as ParagraphContent,
                    channelBadgeColor = channelColor
                ) { intent ->
                    handleIntent(intent, it)
                }
            }

            is CreatedComponent -> {
                // Only a component with a published date becomes an item, and that date is
                // formatted by DateManager.
                it.content.published?.let { date ->
                    CreatedAtItem(DateManager.format(date))
                }
            }

            is LiveKeyUpdateComponent -> {
                // Tapping a key update looks up the live post with that id and asks the UI to
                // scroll to its position. The position is -1 when no such post exists, and the
                // ScrollToIndex event is still sent.
                LiveKeyUpdateItem(it.content) { id ->
                    findLivePostPositionById(id).also { position ->
                        handleIntent(ArticleIntent.ScrollToIndex(position), it)
                    }
                }
            }

            is LivePostComponent -> {
                // Live posts get the shared articleContentCallbacks object, so they see the
                // current _articleData and a related-article listener built on this view model.
                LivePostItem(
                    livePostComponent = it,
                    channelSettings = dependencyResolver.settingStore.getChannelSettings(channel),
                    articleContentCallbacks = articleContentCallbacks,
                    handleIntent = { intent ->
                        handleIntent(intent, it)
                    })
            }

            is AuthorComponent -> {
                ByAuthorItem(it.content, article.authors)
            }

            is RelatedComponent -> {
                // The related-articles background is the channel colour lightened by 0.9 through
                // ColorUtil.lighten.
                articleItemBuilder.getArticleRelatedComponent(
                    relatedArticles = it.content.toRelatedArticlesList(),
                    backgroundColour = Color(
                        ColorUtil.lighten(
                            dependencyResolver.settingStore.getChannelSettings(channel).channelColour,
                            .9f
                        )
                    ),
                    isDarkMode = themeRepository.isDarkMode(),
                    handleIntent = { intent ->
                        handleIntent(intent, it)
                    }
                )
            }

            is RelatedFactboxComponent -> {
                articleItemBuilder.getArticleFactBoxComponent(
                    modifier = Modifier.padding(16.dp),
                    relatedFactBoxData = it.content.toRelatedFactBoxData(),
                    channel = channel,
                    handleIntent = { intent ->
                        handleIntent(intent, it)
                    }
                )
            }

            is VideoOriginalsComponent -> {
                // ChannelMapper is brought into scope so that its toEntity extension can convert
                // the content.
                val entity = with(ChannelMapper) { it.content.toEntity() }
                ArticleVideoOriginalsItem(entity, index)
            }

            is BottomShareComponent -> {
                // The share button reports its own shareCount. That count is passed on in the
                // ShareArticle intent in place of the fixed 2 used by the other share paths.
                BottomShareItem(it.content.shareCount) { shareCount ->
                    handleIntent(ArticleIntent.ShareArticle(article, shareCount), it)
                }
            }

            is TopicsComponent -> {
                ArticleTopicsItem(it.content.topics)
            }

            is BulletComponent -> {
                // Bullets take the raw channel colour int, not the resolved Color from
                // getChannelColour, so the home-channel fallback does not apply here.
                ArticleBulletsItem(
                    bulletComponent = it.content,
                    channelBadgeColor = dependencyResolver.settingStore.getChannelSettings(channel).channelColour,
                    onClick = { url ->
                        handleIntent(ArticleIntent.LinkClicked(url), it)
                    }
                )
            }

            is VideoPreviewComponent -> {
                // Video preview taps are ignored while the article is paywall-locked. Otherwise a
                // PlayVideo intent reaches the lambda below, because handleIntent accepts
                // PlayVideo only from preview, hero and video components.
                articleItemBuilder.getVideoPreviewComponent(
                    articleComponent = it,
                    channelBadgeColor = channelColor
                ) { intent ->
                    if (!isPaywallLocked(article)) {
                        handleIntent(intent, it) { video ->
                            viewModelScope.launch {
                                // The cast holds because handleIntent invokes playVideo only from
                                // its PlayVideo branch.
                                _articleEvent.send(ArticleEvent.PlayVideo(video as ArticleIntent.PlayVideo))
                            }
                        }
                    }
                }
            }

            is XPModuleComponent, is WebModuleComponent -> {
                // Both module kinds share one builder. onSaveState stores the item's WebView under
                // this index, and onSavedState returns the view stored under the index it is asked
                // for, or null if there is none.
                articleItemBuilder.getArticleXpModuleItem(
                    index = index,
                    baseComponent = it,
                    channelSettings = dependencyResolver.settingStore.getChannelSettings(channel),
                    onSaveState = { webView ->
                        webViewMap[index] = webView
                    },
                    onSavedState = { findIndex ->
                        webViewMap[findIndex]
                    }
                )
            }

            is HeroComponent -> {
                // Hero taps follow the same paywall gate and video route as video previews.
                articleItemBuilder.getArticleHeroComponent(
                    articleComponent = it,
                    channelBadgeColor = channelColor,
                    article = article
                ) { intent ->
                    if (!isPaywallLocked(article)) {
                        handleIntent(intent, it) { video ->
                            viewModelScope.launch {
                                _articleEvent.send(ArticleEvent.PlayVideo(video as ArticleIntent.PlayVideo))
                            }
                        }
                    }
                }
            }

            is ImageComponent -> {
                // Plain image taps open the gallery without a paywall check, unlike image
                // previews.
                articleItemBuilder.getArticleImageItem(
                    modifier = Modifier.padding(bottom = 16.dp),
                    image = it,
                    imageCount = article.mediaCount,
                ) {
                    viewModelScope.launch {
                        val position = images.indexOf(it)
                        _articleEvent.send(ArticleEvent.OpenGallery(ArticleIntent.OpenImage(article, position), position))
                    }
                }
            }

            is ShareComponent -> {
                // Share works whatever the paywall state, while comment and save are gated by
                // isPaywallLocked. The comment count falls back to 0 when there is no comment
                // content.
                articleItemBuilder.getArticleShareItem(
                    article = article,
                    commentCount = it.content.comments?.count ?: 0,
                    onShareClick = {
                        handleIntent(ArticleIntent.ShareArticle(article, 2), it)
                    },
                    onCommentClick = {
                        if (!isPaywallLocked(article)) {
                            handleIntent(ArticleIntent.OpenComments(article, channel), it)
                        }
                    },
                    onSaveClick = { clicked ->
                        if (!isPaywallLocked(article)) {
                            // The clicked flag from the save button is forwarded unchanged in
                            // SaveArticle.
                            handleIntent(ArticleIntent.SaveArticle(article, clicked), it)
                        }
                    }
                )
            }

            is VideoComponent -> {
                // The still image is converted only when present, and a missing headline becomes
                // an empty caption.
                val videoData = ArticleVideoData(
                    imageVO = it.content.images.still?.let { still -> still.toImageVO() },
                    channelColor = channelColor,
                    captionText = it.content.headline ?: "",
                    animatedPreviewData = it.content.animatedPreview?.let {
                        // An animated preview, when present, is paired with the autoplay setting
                        // as read at build time.
                        ArticleVideoAnimatedPreviewData(
                            dependencyResolver.settingStore.isAutoPlayVideosEnabled,
                            it
                        )
                    }
                )
                // Unlike previews and heroes, intents from this video component are not checked
                // against the paywall before handleIntent sees them.
                articleItemBuilder.getArticleVideoComponent(
                    modifier = Modifier.padding(bottom = 16.dp),
                    articleVideoData = videoData,
                    articleComponent = it,
                    channelBadgeColor = channelColor,
                    article = article
                ) { intent ->
                    handleIntent(intent, it) { video ->
                        viewModelScope.launch {
                            _articleEvent.send(ArticleEvent.PlayVideo(video as ArticleIntent.PlayVideo))
                        }
                    }
                }
            }

            is AddCommentComponent -> {
                // The negated hideComments decides whether the comment entry is shown. A tap opens
                // comments only when the article is not paywall-locked.
                ArticleAddCommentItem(
                    commentCount = it.content.count,
                    showComments = !it.content.hideComments
                ) {
                    if (!isPaywallLocked(article)) {
                        handleIntent(ArticleIntent.OpenComments(article, channel), it)
                    }
                }
            }

            else -> {
                // Component types with no case of their own still produce a placeholder, keeping
                // one item per component.
                EmptyArticleItem()
            }
        }
    } as ArticleItem

    /**
     * Reads the channel's colour int and uses the home channel's colour when the channel's value
     * is 0. Example: a channel colour of 0 with a home colour of 0xFF112233 gives
     * Color(0xFF112233). Any exception while building the Color is logged through Timber and
     * yields Color.Unspecified.
     */
    private fun getChannelColour(): Color {
        val color = dependencyResolver.settingStore.getChannelSettings(
            channel
        ).channelColour

        val homeColor = dependencyResolver.settingStore.getChannelSettings(
            "home"
        ).channelColour
        val resolved = if (color == 0) homeColor else color
        return try {
            Color(resolved)
        } catch (e: Exception) {
            Timber.e(e)
            Color.Unspecified
        }
    }

    /**
     * Routes an intent from a component to the matching ArticleEvent. Most branches send
     * asynchronously in viewModelScope, and LinkClicked and RelatedItemClicked go through helpers
     * that do the same. playVideo defaults to a no-op, so callers that want playback pass their
     * own lambda.
     */
    private fun handleIntent(
        articleIntent: ArticleIntent,
        articleComponent: BaseComponent,
        playVideo: (ArticleIntent) -> Unit = {}
    ) {
        when (articleIntent) {
            is ArticleIntent.LinkClicked -> {
                openLink(articleIntent)
            }
            is ArticleIntent.OpenComments -> {
                viewModelScope.launch {
                    _articleEvent.send(ArticleEvent.CommentsClicked(articleIntent))
                }
            }
            is ArticleIntent.OpenImage -> {
                viewModelScope.launch {
                    _articleEvent.send(ArticleEvent.OpenGallery(articleIntent, articleIntent.index))
                }
            }
            is ArticleIntent.PlayVideo -> {
                // A PlayVideo intent from any other kind of component is dropped, even if the
                // caller supplied playVideo.
                if (articleComponent is VideoPreviewComponent || articleComponent is HeroComponent || articleComponent is VideoComponent) {
                    playVideo(articleIntent)
                }
            }
            is ArticleIntent.RelatedItemClicked -> {
                openRelatedArticle(articleIntent)
            }
            is ArticleIntent.ShareArticle -> {
                viewModelScope.launch {
                    _articleEvent.send(ArticleEvent.ShareArticle(articleIntent))
                }
            }
            is ArticleIntent.ShareVideo -> {
                viewModelScope.launch {
                    _articleEvent.send(ArticleEvent.ShareVideo(articleIntent))
                }
            }
            // DisplayOptions is a single object, so this case matches by equality and not by a
            // type check.
            ArticleIntent.DisplayOptions -> {
                viewModelScope.launch {
                    _articleEvent.send(ArticleEvent.DisplayOptions)
                }
            }
            is ArticleIntent.SaveArticle -> {
                viewModelScope.launch {
                    _articleEvent.send(ArticleEvent.SaveArticle(articleIntent))
                }
            }

            is ArticleIntent.ScrollToIndex -> {
                // The index may be -1 from findLivePostPositionById; it is passed through
                // unchanged.
                viewModelScope.launch {
                    _articleEvent.send(ArticleEvent.ScrollToIndex(articleIntent))
                }
            }
        }
    }

    /**
     * Removes the cached WebViews so the map no longer holds references to them after the view
     * model is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        webViewMap.clear()
    }

    /**
     * Callbacks handed to live post items. The getters run on each access, so articleData reflects
     * the latest fetch and each read of relatedArticleClickListener builds a new listener. Every
     * other listener here returns null.
     */
    private val articleContentCallbacks: ArticleContentCallbacks =
        object : ArticleContentCallbacks {
            private var autoPlayEnabled = false

            override val articleData: ArticleData?
                get() = _articleData

            override val relatedArticleClickListener: ArticleDetailRichView.RelatedArticleClickListener?
                get() = ArticleRelatedClickListener(this@ArticleViewModel)

            override val thumbnailVideosClickListener: ArticleDetailRichView.ThumbnailVideosClickListener?
                get() = null

            override val imageClickListener: ArticleDetailRichView.ImageClickListener?
                get() = null

            override val galleryClickListener: ArticleDetailRichView.GalleryClickListener?
                get() = null

            override val commentsClickListener: ArticleDetailRichView.CommentsClickListener?
                get() = null

            override val previousArticleClickListener: ArticleDetailRichView.PreviousArticleClickListener?
                get() = null

            override val webListener: ArticleDetailRichView.WebListener?
                get() = null

            override val isAutoPlayEnabled: Boolean
                get() = autoPlayEnabled

            override val nextArticleClickListener: ArticleDetailRichView.NextArticleClickListener?
                get() = null
        }

    /**
     * Sends the link as an OpenLinkInBrowser event. handleIntent uses it for LinkClicked intents
     * from paragraphs, bullets and other components.
     */
    private fun openLink(articleIntent: ArticleIntent.LinkClicked) {
        viewModelScope.launch {
            _articleEvent.send(ArticleEvent.OpenLinkInBrowser(articleIntent))
        }
    }

    /**
     * Public, unlike openLink. handleIntent also calls it for RelatedItemClicked intents.
     */
    fun openRelatedArticle(articleIntent: ArticleIntent.RelatedItemClicked) {
        viewModelScope.launch {
            _articleEvent.send(ArticleEvent.OpenRelatedArticle(articleIntent))
        }
    }

    /**
     * Returns the index in top-level articleText of the first LivePostComponent whose content id
     * equals idString. It returns -1 when no article is stored or no top-level post matches.
     * Because flattenToCompose maps components one to one, this index is also the item's position
     * in uiState. Example: posts with ids a and b at indices 3 and 7 give 7 for b.
     */
    private fun findLivePostPositionById(idString: String): Int {
        _articleData?.let {
            it.articleText?.let { list ->
                list.forEachIndexed { index, baseComponent ->
                    if (baseComponent is LivePostComponent) {
                        if (baseComponent.content.id == idString) {
                            return index
                        }
                    }
                }
            }
        }
        return -1
    }

    /**
     * Locked only when all three conditions hold: the article is marked paywalled, premium is
     * enabled in mvtManager, and the premium store reports the user as not eligible. A null
     * article is never locked.
     */
    private fun isPaywallLocked(articleData: ArticleData?) =
        articleData?.isPaywall == true && dependencyResolver.mvtManager.isPremiumEnabled && !dependencyResolver.premiumStore.isEligible

    companion object {
        private const val MAIL_TO = "mailto:"
    }
}
