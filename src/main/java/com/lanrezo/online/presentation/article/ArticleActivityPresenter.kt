/*
 * Loads a channel's articles for the article pager and reorders them before handing the list to
 * the attached view. setChannelFetchConfig stores the config and calls reload, which disposes any
 * earlier load and subscribes again. create also calls reload, but nothing loads until a config
 * has been set. Each load takes the first emission and keeps the non-chat ChannelItemData rows. It
 * then inserts the current article, the related article and the paywalled recirculation articles,
 * in that order, and delivers the list on the main thread. The view reference and the reload
 * subscription are shared state, which detachView clears and disposes.
 */
package com.lanrezo.online.presentation.article

import android.os.Handler
import android.os.Looper

import com.lanrezo.online.dependency.DependencyResolver
import com.lanrezo.online.domain.ads.AdInitializer
import com.lanrezo.online.domain.iap.IAPStore
import com.lanrezo.online.presentation.article.pojo.ArticleType
import com.lanrezo.online.presentation.base.presenter.Presenter
import com.lanrezo.online.presentation.home.adapters.bindable.interfaces.ChannelItemInterface
import com.lanrezo.online.presentation.home.observables.ChannelGenericObservable
import com.lanrezo.online.presentation.home.pojo.ChannelFetchConfig
import com.lanrezo.online.presentation.home.pojo.ChannelItemData
import com.lanrezo.online.presentation.interfaces.DataObservable
import com.lanrezo.online.presentation.interfaces.ScreenRouter

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.schedulers.Schedulers

import kotlin.math.min

import timber.log.Timber

/**
 * The constructor is private, so instances come from newInstance, which leaves dataObservable at
 * its default ChannelGenericObservable.
 */
class ArticleActivityPresenter private constructor(
    private val dependencyResolver: DependencyResolver,
    private val screenRouter: ScreenRouter,
    private val dataObservable: DataObservable<ChannelFetchConfig, List<ChannelItemInterface>> = ChannelGenericObservable(),
    private val optionalItemId: String?,
) : Presenter<ArticleViewContract>() {

    private var articleViewContract: ArticleViewContract? = null
    private var channelFetchConfig: ChannelFetchConfig? = null
    private val iapStore: IAPStore
    /**
     * Starts empty so reload and detachView can dispose it before any load has run.
     */
    private var reloadDisposable: Disposable = Disposables.empty()

    init {
        iapStore = dependencyResolver.iapStore
        initializeAds(dependencyResolver)
    }

    private fun initializeAds(dependencyResolver: DependencyResolver) {
        AdInitializer.initialize(
            dependencyResolver,
            {},
            {},
            Handler(Looper.getMainLooper()),
            3000L
        )
    }

    override fun attachView(view: ArticleViewContract) {
        this.articleViewContract = view
    }

    override fun detachView() {
        this.articleViewContract = null
        this.reloadDisposable.dispose()
    }

    fun create() {
        Timber.d("create()")
        reload()
    }

    fun reload() {
        // Disposing first stops a result from an earlier config reaching the view after a new load
        // starts.
        reloadDisposable.dispose()
        channelFetchConfig?.let {
            this.reloadDisposable = subscribeToData(it)
        }
    }

    private fun injectRelatedArticle(data: MutableList<ChannelItemData>, channelFetchConfig: ChannelFetchConfig): MutableList<ChannelItemData> {
        // Only positive ids are injected. The row goes to index 0, ahead of the current article
        // inserted earlier, and is skipped if an equal row is already present.
        if (channelFetchConfig.injectArticleId > 0) {
            ChannelItemData.Builder()
                .setChannelCode(channelFetchConfig.channel)
                .setArticleId(channelFetchConfig.injectArticleId)
                .build().run {
                    if (!data.contains(this)) {
                        data.add(0, this)
                    }
                }
        }

        return data
    }

    private fun injectCurrentArticle(
        data: MutableList<ChannelItemData>,
        channelFetchConfig: ChannelFetchConfig
    ): MutableList<ChannelItemData> {
        articleViewContract?.run {
            val currentArticleId = getCurrentArticleId()
            val currentItemData = ChannelItemData.Builder()
                .setChannelCode(channelFetchConfig.channel)
                .setArticleId(currentArticleId)
                .build()

            // An empty list gets no current article, and one already present is not added twice.
            // Example: with injectArticlePosition 10 and 4 rows, min gives 4, so the row is
            // appended; with -1 it also goes to index 4.
            if(data.isNotEmpty() && !data.contains(currentItemData)){
                val position = if (channelFetchConfig.injectArticlePosition >= 0) {
                    // case for injecting the current article Id at a specified index
                    // index must be <= data.size otherwise an error is thrown
                    min(channelFetchConfig.injectArticlePosition, data.size)
                } else {
                    // case for default of inject at the end
                    // set position as the list's size value
                    data.size
                }

                data.add(position, currentItemData)
            }
        }

        return data
    }

    fun setChannelFetchConfig(channelFetchConfig: ChannelFetchConfig) {
        this.channelFetchConfig = channelFetchConfig
        reload()
    }

    private fun subscribeToData(channelFetchConfig: ChannelFetchConfig): Disposable {
        // take(1) makes each load a single pass, and toList gathers the filtered rows into one
        // list so the three inject steps run in order on it before delivery.
        return dataObservable.fetchData(channelFetchConfig)
            .take(1)
            .flatMap { Observable.fromIterable(it) }
            .filter { it is ChannelItemData && it.articleType != ArticleType.Chat }
            .cast(ChannelItemData::class.java)
            .toList()
            .map { injectCurrentArticle(it, channelFetchConfig) }
            .map { injectRelatedArticle(it, channelFetchConfig) }
            .map { injectRecirculation(it, channelFetchConfig) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnEvent { list, _ -> Timber.d("Pager data loaded: %d", list?.size) }
            .subscribe(
                { list ->
                    list?.let {
                        // The result is dropped if the view was detached before the load finished.
                        articleViewContract?.setDataProvider(it)
                    }
                },
                { Timber.e(it, "DataObservable.fetchData.onError() ") })
    }

    private fun injectRecirculation(data: MutableList<ChannelItemData>, channelFetchConfig: ChannelFetchConfig): MutableList<ChannelItemData> {
        // don't even try to do this if the flag for it is off
        if (!dependencyResolver.isInjectPremiumArticlesEnabled)
            return data

        // don't do this if the MVT test doesn't allow premium articles
        if (!dependencyResolver.mvtManager.isPremiumEnabled)
            return data

        // the frequency to inject the paywalled articles
        val freq = dependencyResolver.globalSettings.recirculationEvery()
        // Frequencies below 3 turn injection off and return the list unchanged.
        if (freq < 3)
            return data

        // prepare a filtered list of paywalled articles
        val filterDuplicate = data.map { it.articleId }.toHashSet()
        val paywalledSorted = dependencyResolver.recirculationRepository.getPaywalledSorted()
            .filter { article -> !filterDuplicate.contains(article.articleId) }

        // current article's position
        val currentPosition = data.indexOf(
            ChannelItemData.Builder().setChannelCode(channelFetchConfig.channel)
                .setArticleId(articleViewContract?.getCurrentArticleId() ?: 0)
                .build()
        )

        var idx = 0

        // insert articles below the current article, every 'freq' rows, while they fit
        while (idx < paywalledSorted.size) {
            // the -1 is because the first 'idx' value should be 0; hence the -1
            val xyz = currentPosition - 1 + (freq * (idx + 1))
            if (xyz < data.size) {
                val pw = paywalledSorted[idx]
                data.add(xyz, ChannelItemData.Builder().setArticleId(pw.articleId).setChannelCode(pw.channel).build())
            } else {
                break
            }
            idx++
        }

        // the remaining articles are inserted above the current article until the top is reached
        (idx until paywalledSorted.size).forEachIndexed { groupedByIdx, dataIndex ->
            val xyz = currentPosition + 1 - (freq * (groupedByIdx + 1)) + (groupedByIdx + 1)
            if (xyz < 0) {
                return data
            }
            val pw = paywalledSorted[dataIndex]
            data.add(xyz, ChannelItemData.Builder().setArticleId(pw.articleId).setChannelCode(pw.channel).build())
        }

        return data
    }


    companion object {

        @JvmStatic
        fun newInstance(dependencyResolver: DependencyResolver, screenRouter: ScreenRouter, optionalItemId: String?): ArticleActivityPresenter {
            return ArticleActivityPresenter(dependencyResolver, screenRouter, optionalItemId = optionalItemId)
        }
    }
}
