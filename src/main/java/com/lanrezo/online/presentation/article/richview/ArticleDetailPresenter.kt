/*
 * Presenter for an article detail screen. Each reload starts a fresh ArticleObservable fetch,
 * records the delivered article and turns it into an adapter data set for the view. Attaching the
 * view also subscribes to display options, header swipes and purchase changes. Live articles get a
 * one-shot 30-second timer that asks for an online refresh; if the refreshed text has grown, the
 * result is held until the user confirms the update bubble. currentArticle, the collapse flags and
 * timerRefresh are shared by these streams. Navigation goes through ScreenRouter behind paywall
 * and connectivity checks.
 */
package com.lanrezo.online.presentation.article.richview

import androidx.core.util.Pair
import arrow.core.Option
import arrow.core.Some
import com.lanrezo.online.R
import com.lanrezo.online.dependency.DependencyResolver
import com.lanrezo.online.domain.iap.SubscriptionState
import com.lanrezo.online.domain.premium.PremiumStore
import com.lanrezo.online.domain.rules.RuleManager
import com.lanrezo.online.domain.settings.SettingsStore
import com.lanrezo.online.presentation.application.tracking.CommentClickSource
import com.lanrezo.online.presentation.application.tracking.breadcrumb.ActivityTracker
import com.lanrezo.online.presentation.application.tracking.data.ReferringSource
import com.lanrezo.online.presentation.article.adapter.evaluateDataSet
import com.lanrezo.online.presentation.article.interfaces.ArticleActionsHandler
import com.lanrezo.online.presentation.article.observables.ArticleObservable
import com.lanrezo.online.presentation.article.pojo.ArticleData
import com.lanrezo.online.presentation.article.pojo.ArticleDetailConfig
import com.lanrezo.online.presentation.article.pojo.ArticleType
import com.lanrezo.online.presentation.base.presenter.Presenter
import com.lanrezo.online.presentation.home.pojo.ChannelFetchConfig
import com.lanrezo.online.presentation.home.pojo.ChannelItemData
import com.lanrezo.online.presentation.interfaces.ScreenRouter
import com.lanrezo.online.presentation.share.delegate.ShareInteractor
import com.lanrezo.online.presentation.utils.ContextProviderImpl
import com.lanrezo.online.presentation.utils.DisplayOptionsUtil
import com.lanrezo.online.presentation.utils.TextUtils
import com.lanrezo.online.repository.api.pojo.article.ProductShop
import com.lanrezo.online.repository.api.pojo.article.content.RelatedItem
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.internal.disposables.EmptyDisposable
import retrofit2.HttpException
import timber.log.Timber
import java.util.concurrent.TimeUnit

/**
 * The constructor is private, so instances come only from newInstance. The ArticleActionsHandler
 * overrides below read currentArticle, so before the first successful load they act on null data,
 * and isGalleryAvailable returns false.
 */
class ArticleDetailPresenter private constructor(
    private val dependencyResolver: DependencyResolver,
    private val contextProvider: ContextProviderImpl,
    private val screenRouter: ScreenRouter,
    private val articleDetailConfig: ArticleDetailConfig
) : Presenter<ArticleDetailView>(), ArticleActionsHandler {

    companion object {

        fun newInstance(
            dependencyResolver: DependencyResolver,
            contextProvider: ContextProviderImpl,
            screenRouter: ScreenRouter,
            articleDetailConfig: ArticleDetailConfig
        ): ArticleDetailPresenter {
            return ArticleDetailPresenter(
                dependencyResolver,
                contextProvider,
                screenRouter,
                articleDetailConfig
            )
        }

    }

    private val settingsStore: SettingsStore = dependencyResolver.settingStore
    private val premiumStore: PremiumStore = dependencyResolver.premiumStore

    /**
     * Replaced on every reload, so onlineRefresh always reaches the fetch whose stream is
     * currently subscribed.
     */
    private var articleObservable: ArticleObservable = ArticleObservable()

    /**
     * articleDisposable holds the load stream and any channel prefetch, timerDisposable holds the
     * live-update timer, and settingsDisposable holds the subscriptions made in attachView;
     * detachView clears all three.
     */
    private val articleDisposable = CompositeDisposable()
    private val timerDisposable = CompositeDisposable()
    private val settingsDisposable = CompositeDisposable()

    /**
     * A PublishRelay does not replay, so only a confirmation sent while checkTimerUpdate's zip is
     * subscribed releases held data; earlier clicks are dropped.
     */
    private val updateBubbleClickRelay: PublishRelay<Boolean> = PublishRelay.create()
    private var articleDetailView: ArticleDetailView? = null

    /**
     * Set only from a Some emission in setArticleData; a None or a failed load leaves the previous
     * article in place.
     */
    private var currentArticle: ArticleData? = null
    private val shareInteractor = ShareInteractor.create(
        contextProvider,
        "article_share",
        "toolbar_menu"
    )

    /**
     * Both flags are read by reload when it builds the data set, so a change only shows after the
     * next reload.
     */
    var isImagesCollapsed = false
        private set

    /**
     * Starts collapsed; only expandArticle sets it to false, and nothing here sets it back.
     */
    var isArticleCollapsed = true
        private set

    /**
     * Set by the timer just before onlineRefresh, so that checkTimerUpdate treats the next
     * emission as timer-driven; cleared again once that emission passes.
     */
    private var timerRefresh = false

    /**
     * The view must be stored before subscribeToHeaderSwipe runs, because that method reads the
     * swipe stream from articleDetailView.
     */
    override fun attachView(view: ArticleDetailView) {
        this.articleDetailView = view

        reload()

        val settingsObservable = settingsStore.settingsStoreObservable

        // Clearing first keeps a second attach from stacking duplicate subscriptions.
        settingsDisposable.clear()
        settingsDisposable.add(subscribeDisplayOptions(settingsObservable))
        settingsDisposable.add(subscribeToHeaderSwipe())
        settingsDisposable.add(subscribeToPurchase())

        // Pushes the stored options at once, so the view has them without waiting for a
        // DISPLAY_OPTIONS change on the settings stream.
        this.articleDetailView?.setDisplayOptions(settingsStore.displayOptions)

        prefetchChannel(articleDetailConfig)
    }

    /**
     * The view reference is kept; only subscriptions are dropped, and attachView rebuilds them.
     */
    override fun detachView() {
        articleDisposable.clear()
        timerDisposable.clear()
        settingsDisposable.clear()
    }

    /**
     * Any pending timer is cancelled first, so at most one is waiting; for a non-Live article the
     * call only cancels. Observable.timer emits once, so each call yields at most one refresh.
     */
    fun setupUpdateTimer(articleData: ArticleData) {
        clearUpdateTimer()

        if (articleData.articleType !== ArticleType.Live) {
            return
        }

        // map is used only for its side effect, and the order inside it matters: the flag must be
        // true before the refresh result reaches checkTimerUpdate.
        val observable = Observable
            .timer(30L, TimeUnit.SECONDS)
            .map {
                Timber.d("LIVE_BLOG_TIMER")
                timerRefresh = true
                onlineRefresh()
            }
            .subscribeOn(dependencyResolver.ioScheduler)

        timerDisposable.add(
            observable.subscribe(
                {},
                { err -> Timber.w(err) }))
    }

    /**
     * Clearing first disposes the previous load, any update held in checkTimerUpdate's zip and any
     * running channel prefetch. The pipeline then holds a timer-driven update if needed, stores
     * the article, and builds the data set with the current flags. For example, a paywalled
     * article with premium enabled and a non-eligible user builds with isPaywallLocked true.
     */
    fun reload() {
        articleDisposable.clear()

        val observable = ArticleObservable().also { articleObservable = it }.fetchData(articleDetailConfig)
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap { checkTimerUpdate(it) }
            .doOnNext { setArticleData(it) }
            .map { articleData ->
                Timber.d("Article data created - evaluate.")

                val channel = articleDetailConfig.channel
                val article: ArticleData? = articleData.orNull()
                // With no view attached the width falls back to 0.
                val widthOfRecycler = articleDetailView?.getArticleWidth() ?: 0
                val isCollapsed = isArticleCollapsed
                val imagesCollapsed = isImagesCollapsed
                // A None result counts as not locked.
                val isPaywallLocked = (articleData as? Some)?.let { isPaywallLocked(it.value) } ?: false

                evaluateDataSet(
                    channel, article, widthOfRecycler, isCollapsed, imagesCollapsed, isPaywallLocked
                )
            }

        articleDisposable.add(
            observable
                .subscribe({ data ->
                    articleDetailView?.setDataProvider(data)
                }, { err ->
                    Timber.e(err, "Was not loaded correctly")
                    // Only a 404 reaches the view; other errors are only logged.
                    if (err is HttpException && err.code() == 404) {
                        articleDetailView?.articleNotFound()
                    }
                }, {
                    Timber.d("Article onCompleted")
                }))
    }

    /**
     * Compares the number of article text blocks with the current article's. Example: the current
     * article has 12 blocks and a timer refresh brings 14, so the bubble is shown and the emission
     * waits for confirmTimerUpdates. With 12 again, a None, or a refresh not driven by the timer,
     * the article passes straight through.
     */
    private fun checkTimerUpdate(article: Option<ArticleData>): Observable<Option<ArticleData>> {
        // With no current article the baseline is 0, so any text in a timer-driven result counts
        // as an update.
        val currentContentSize = currentArticle?.articleText?.size ?: 0
        val updateNotificationObservable: Observable<Option<ArticleData>> = if (timerRefresh) {
            val isContentUpdated = (article as? Some)?.value?.articleText?.size?.let { it > currentContentSize } ?: false

            if (isContentUpdated) {
                articleDetailView?.showUpdateBubble()

                Observable.zip(
                    Observable.just(article),
                    updateBubbleClickRelay,
                    { _, _ -> article }
                )
            } else {
                Observable.just(article)
            }
        } else {
            Observable.just(article)
        }

        // The flag is reset only when something is emitted, so while the bubble waits it stays
        // true.
        return updateNotificationObservable.doOnNext { timerRefresh = false }
    }

    /**
     * Merges the legacy subscription and the premium entitlement into one access flag. The scan
     * accumulator is its own previous output, not the previous access value, and skip(1) drops the
     * seed. So the first combined value always gives false. After that, a true input gives true
     * only if the previous output was false. Inputs false, true give false, true, which triggers a
     * reload; inputs true, true, true give false, true, false.
     */
    private fun subscribeToPurchase(): Disposable {
        val iapObservable = dependencyResolver.iapStore
            .subscriptionStateObservable
            .map { it == SubscriptionState.Subscribed }

        return Observable.combineLatest(
            iapObservable,
            dependencyResolver.premiumStore.entitlementObservable(),
            BiFunction<Boolean, Boolean, Boolean> { legacyIap, premium -> legacyIap || premium })
            .scan(true, { hasJustPurchased, newSubState -> !hasJustPurchased && newSubState })
            .skip(1)
            .delay(1, TimeUnit.SECONDS)
            .observeOn(dependencyResolver.mainScheduler)
            .subscribe({ justPurchased ->
                if (justPurchased) {
                    // The tracker's last content is reset before reloading only when this article
                    // is the one currently shown.
                    if (articleDetailView?.isCurrentArticle() == true) {
                        ActivityTracker.getInstance().resetLastContent()
                    }
                    reload()
                }
            }, { Timber.e(it) })
    }

    /**
     * Flips the flag, rebuilds the data set through reload, and the toast names the new state.
     */
    private fun toggleImages() {
        isImagesCollapsed = !isImagesCollapsed

        reload()

        val msg =
            if (isImagesCollapsed) R.string.article_collapsing_images else R.string.article_showing_images
        articleDetailView?.showToast(msg)
    }

    private fun setArticleData(optionalArticle: Option<ArticleData>) {
        (optionalArticle as? Some)?.value?.let { articleData ->
            currentArticle = articleData
            articleDetailView?.setArticleData(articleData)
        }
    }

    /**
     * Offline, an alert is shown and nothing opens; a null item is ignored without a message. The
     * channel falls back to "home" when no article is loaded.
     */
    fun articleSelected(relatedArticleData: RelatedItem?) {
        if (!dependencyResolver.connectivity.isConnected()) {
            articleDetailView?.showAlert(R.string.message_no_connection_related_article)
            return
        }

        val channel = currentArticle?.channel ?: "home"
        relatedArticleData?.let {
            screenRouter.showSingleArticle(
                channel,
                relatedArticleData,
                ReferringSource("related_article")
            )
        }
    }

    /**
     * The item's channel code is passed both as the channel and as the article's channel.
     */
    fun articleCommentsClick(channelItemData: ChannelItemData) {
        screenRouter.showCommentsWithArticle(
            channelItemData.channelCode,
            channelItemData.channelCode,
            channelItemData.articleId,
            channelItemData.articleUrl,
            CommentClickSource.RelatedArticle
        )
    }

    /**
     * Locked only when all three hold: the article is paywalled, mvtManager enables premium, and
     * the premium store reports the user not eligible. A null article is never locked.
     */
    private fun isPaywallLocked(articleData: ArticleData?): Boolean {
        val isPaywall = articleData?.isPaywall ?: false
        return isPaywall && dependencyResolver.mvtManager.isPremiumEnabled
                && !premiumStore.isEligible
    }

    /**
     * A locked article makes this return silently. Without a current article, the paywall flags
     * default to false and the ad map to an empty HashMap.
     */
    fun gallerySelected(
        channelCode: String,
        articleChannelCode: String,
        articleId: Long,
        imageIndex: Int,
        articleUrl: String?
    ) {
        if (isPaywallLocked(currentArticle)) {
            return
        }

        screenRouter.showGallery(
            channelCode,
            articleChannelCode,
            articleId,
            imageIndex,
            articleUrl,
            currentArticle?.isPaywall ?: false,
            currentArticle?.wasPaywalled ?: false,
            currentArticle?.dfp ?: HashMap()
        )
    }

    /**
     * The global settings decide per URL whether the link opens in the browser or in the in-app
     * article screen.
     */
    fun openArticleLink(url: String?, source: ReferringSource) {
        Timber.d("Opening article link through ArticleDetailPresenter $url")
        val globalSettings = settingsStore.globalSettings
        if (globalSettings.shouldOverrideChromeTabs(url)) {
            screenRouter.showInBrowser(url)
        } else {
            screenRouter.showArticle(url, source)
        }
    }

    fun viewCommentsSelected(
        channelCode: String,
        articleChannelCode: String,
        articleId: Long,
        articleUrl: String?,
        source: CommentClickSource
    ) {
        // Because of short-circuiting, the connectivity check, and so its alert, runs only when
        // the article is not locked.
        if (!isPaywallLocked(currentArticle) && hasInternetConnection(R.string.message_no_connection_download_comments_error)) {
            screenRouter.showCommentsWithArticle(channelCode, articleChannelCode, articleId, articleUrl, source)
        }
    }

    /**
     * Shows the given alert as a side effect when offline, then returns the state.
     */
    private fun hasInternetConnection(stringRes: Int): Boolean {
        val isConnected = dependencyResolver.connectivity.isConnected()
        if (!isConnected) {
            articleDetailView?.showAlert(stringRes)
        }
        return isConnected
    }

    override fun readOnWeb() {
        screenRouter.showInBrowser(currentArticle?.articleUrl)
    }

    /**
     * Opens at the first image, combining the config's channel and id with the loaded article's
     * channel and URL.
     */
    override fun showGallery() {
        val article = currentArticle ?: return

        gallerySelected(
            articleDetailConfig.channel,
            article.channel,
            articleDetailConfig.articleId,
            0,
            article.articleUrl
        )
    }

    /**
     * The id comes from the config, so sharing works even before load, but then the shareable data
     * is null.
     */
    override fun shareOn(shareType: Int) {
        val articleId = articleDetailConfig.articleId
        shareInteractor.shareSelected(articleId, currentArticle?.createShareableData(), shareType)
    }

    override fun isReadOnWebAvailable(): Boolean {
        return !TextUtils.isEmpty(currentArticle?.getShortUrl())
    }

    override fun isGalleryAvailable(): Boolean {
        return (currentArticle?.gallery?.size ?: 0) > 0
    }

    override fun isShareAvailable(): Boolean {
        return !TextUtils.isEmpty(currentArticle?.getShortUrl())
    }

    /**
     * Refreshes the channel only when the screen was opened from a notification and RuleManager
     * allows a NOTIFICATION update for that channel and sort type. It runs after the first reload,
     * but a later reload clears articleDisposable and so disposes a prefetch still in flight.
     */
    private fun prefetchChannel(config: ArticleDetailConfig) {
        val channelItemData = config.channelItemData ?: return
        val channelCode = channelItemData.channelCode ?: return
        val sortType = settingsStore.getChannelSortType(channelCode)
        val referrer = config.referrer
        val shouldFetch = ("notification" == referrer?.source &&
                RuleManager.canChannelBeUpdated(
                    "NOTIFICATION",
                    channelCode,
                    sortType
                ))
        if (shouldFetch) {
            val config = ChannelFetchConfig(channelCode, sortType)
            val disposable: Disposable =
                dependencyResolver.articleRepository.refreshChannel(config)
                    .subscribe(
                        { Timber.d("Qapla'! Notification → Fetch Channel data") },
                        { Timber.e(it, "prefetchChannel::onError()") })
            articleDisposable.add(disposable)
        }
    }

    /**
     * Only the DISPLAY_OPTIONS key is handled, and its value must be a JSON String for
     * DisplayOptionsUtil to parse.
     */
    private fun subscribeDisplayOptions(observable: Observable<Pair<String, Any?>>): Disposable {
        return observable.filter { userSettings -> "com.lanrezo.online.accounts.key.DISPLAY_OPTIONS" == userSettings.first }
            .flatMap { displayOptionsPair -> Observable.just(DisplayOptionsUtil.fromJson(displayOptionsPair.second as String)) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { displayOptions -> articleDetailView?.setDisplayOptions(displayOptions) },
                { Timber.e(it, "subscribeDisplayOptions::onError()") })
    }

    private fun subscribeToHeaderSwipe(): Disposable {
        // With no view, an empty disposable is returned and swipes stay unhandled until the next
        // attach.
        val headerSwipeObservable = articleDetailView?.getSwipeObservable() ?: return EmptyDisposable.INSTANCE
        // distinctUntilChanged drops repeated values. For example, the values 1, 2, 1 give counts
        // 1, 2, 3, so the images toggle at the second swipe; a 10 brings the count back to 0.
        return headerSwipeObservable
            .distinctUntilChanged()
            // A swipe value of 10 resets the count; every second further swipe toggles the images
            .scan(0, { acc, direction -> if (direction == 10) 0 else acc + 1 })
            .filter { swipeCount -> swipeCount > 0 && swipeCount % 2 == 0 }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { toggleImages() },
                { Timber.e(it, "subscribeToHeaderSwipe::OnError()") }
            )
    }

    /**
     * Delegates to the ArticleObservable created by the latest reload.
     */
    fun onlineRefresh() {
        articleObservable.onlineRefresh()
    }

    fun getStickyProductButton(): ProductShop? {
        return currentArticle?.productShop
    }

    /**
     * The change is one-way; the reload re-evaluates the data set uncollapsed.
     */
    fun expandArticle() {
        isArticleCollapsed = false
        reload()
    }

    /**
     * Cancels a pending live refresh, but an update already held in checkTimerUpdate stays until
     * the next reload.
     */
    fun clearUpdateTimer() {
        timerDisposable.clear()
    }

    /**
     * Releases a held update only if checkTimerUpdate's zip is subscribed; otherwise the click is
     * lost.
     */
    fun confirmTimerUpdates() {
        updateBubbleClickRelay.accept(true)
    }

}
