/*
 * Shows a single channel full-screen. onCreate reads the channel, title and layout from the
 * launching intent, turns them into ChannelSettings, and puts a ChannelRichView into the
 * container. ChannelMenuViewModel keeps the favourite state, and each uiState emission invalidates
 * the options menu so that onPrepareOptionsMenu reads it again. When the rich view reports a
 * ChannelTrackingEvent through onContentChanged, the toolbar and view model are rebound to that
 * channel, and the event is then passed on to any registered listener. The companion builds the
 * views and presenters, and createIntent writes the extras that onCreate reads.
 */
package com.lanrezo.online.presentation.home

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData

import com.lanrezo.online.R
import com.lanrezo.online.dependency.DependencyResolver
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.settings.entities.ChannelSettings
import com.lanrezo.online.presentation.application.tracking.breadcrumb.interfaces.ContentHolder
import com.lanrezo.online.presentation.application.tracking.breadcrumb.interfaces.ContentListener
import com.lanrezo.online.presentation.application.tracking.data.ChannelTrackingEvent
import com.lanrezo.online.presentation.application.tracking.data.ReferringSource
import com.lanrezo.online.presentation.base.activity.BaseActivity
import com.lanrezo.online.presentation.home.adapters.LayoutAdapter.Callback
import com.lanrezo.online.presentation.home.adapters.bindable.interfaces.ChannelItemInterface
import com.lanrezo.online.presentation.home.generics.ChannelPresenter
import com.lanrezo.online.presentation.home.generics.ChannelRichView
import com.lanrezo.online.presentation.home.generics.SimpleChannelListView
import com.lanrezo.online.presentation.home.pojo.ChannelFetchConfig
import com.lanrezo.online.presentation.home.viewmodels.ChannelMenuViewModel
import com.lanrezo.online.presentation.interfaces.ArticleSelectionCallback
import com.lanrezo.online.presentation.interfaces.CloseControlCallback
import com.lanrezo.online.presentation.interfaces.ContextProvider
import com.lanrezo.online.presentation.interfaces.DataObservable
import com.lanrezo.online.presentation.interfaces.ResourceProvider
import com.lanrezo.online.presentation.interfaces.ScreenRouter
import com.lanrezo.online.presentation.utils.ContextProviderImpl
import com.lanrezo.online.presentation.utils.ResourceProviderImpl
import com.lanrezo.online.presentation.utils.ScreenRouterImpl
import com.lanrezo.online.presentation.views.MolChannelToolbarView
import com.jakewharton.rxrelay2.PublishRelay

import io.reactivex.Observable

import java.util.concurrent.Callable

/**
 * Receives content changes as a ContentListener, accepts a downstream listener as a ContentHolder,
 * and supplies a back-press close action as a CloseControlCallback.
 */
class SingleChannelActivity : BaseActivity(), ContentListener, ContentHolder,
    CloseControlCallback {
    private lateinit var mContainer: FrameLayout
    private lateinit var channelMenuViewModel: ChannelMenuViewModel

    private lateinit var mChannelRichView: ChannelRichView
    /**
     * Stays null until setContentListener is called; while it is null, onContentChanged does all
     * its own handling but forwards nothing.
     */
    private var mContentListener: ContentListener? = null
    override fun getThemeStyle(): Int {
        return 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_single_channel)
        val dependencyResolver: DependencyResolver = DependencyResolverImpl.getInstance()
        // The view model comes from an activity-scoped ViewModelProvider, so its favourite state
        // outlives configuration changes.
        channelMenuViewModel = ViewModelProvider(this).get(ChannelMenuViewModel::class.java)
        val channel: String? = intent.getStringExtra(EXTRA_CHANNEL)
        val title: String? = intent.getStringExtra(EXTRA_TITLE)
        // Falls back to 1 when the extra is missing, the same default that createIntent uses.
        val channelLayout: Int = intent.getIntExtra(EXTRA_CHANNEL_LAYOUT, 1)
        val channelSettings: ChannelSettings =
            dependencyResolver.globalSettings.getChannelSettings(channel, title)
        // bindViews must run first because mContainer is lateinit and is used by addView below.
        bindViews()
        // The scroll-to-top lambda set up here reads mChannelRichView only when it runs. By the
        // time a user can tap it, the next statement has already assigned the field.
        configToolbar(channelSettings)
        // The article callback captures a separate settings instance from buildChannelForTopics,
        // and article routing uses that instance.
        mChannelRichView = buildChannelRichView(dependencyResolver,
            this, createCallback(buildChannelForTopics(channel, title))
        )
        // This also gives the view model its channel before uiState is observed below.
        configChannelProperties(mChannelRichView, channel, channelLayout)
        mContainer.addView(mChannelRichView)
        // The emitted state is ignored. Any emission only forces onPrepareOptionsMenu to run
        // again.
        channelMenuViewModel.uiState.asLiveData().observe(this, { state ->
            invalidateOptionsMenu()
        })
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.activity_single_channel, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        // The menu may be null, and either item may be missing from it. A missing item is skipped.
        val favouriteItem: MenuItem? = menu?.findItem(R.id.action_favourite)

        if (null != favouriteItem) {
            favouriteItem.isVisible  = channelMenuViewModel.canFavourite()
        }

        val unfavouriteItem: MenuItem? = menu?.findItem(R.id.action_unfavourite)

        if (null != unfavouriteItem) {
            unfavouriteItem.isVisible = channelMenuViewModel.canUnfavourite()
        }

        return super.onPrepareOptionsMenu(menu)
    }

    /**
     * The super result is always returned, whether or not a favourite item matched.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_favourite) {
            channelMenuViewModel.setChannelFavourite(true)
        } else if (item.itemId == R.id.action_unfavourite)
            channelMenuViewModel.setChannelFavourite(false)

        return super.onOptionsItemSelected(item)
    }

    /**
     * Runs once from onCreate and again for each ChannelTrackingEvent, so the action bar, close
     * action and scroll listener are set up again for the new settings. The close control finishes
     * the activity with the zoom_in and slide_out_right transition.
     */
    private fun configToolbar(channelSettings: ChannelSettings) {
        val toolbar = findViewById<MolChannelToolbarView>(R.id.toolbar)
        setSupportActionBar(toolbar as Toolbar)
        toolbar.setChannelSettings(channelSettings)
        toolbar.setCloseControlAction(View.OnClickListener {
            finish()
            overridePendingTransition(
                R.anim.zoom_in,
                R.anim.slide_out_right
            )
        })
        toolbar.setHomeButtonEnabled(true)
        toolbar.setScrollToTopListener { mChannelRichView.scrollToTop() }
    }

    private fun configChannelProperties(
        channelRichView: ChannelRichView,
        channel: String?,
        channelLayout: Int,
    ) {
        // The view gets the channel, a fixed index of 0, a non-compact layout and the layout value
        // from the intent.
        val channelParams = Bundle()
        channelParams.putString("channel", channel)
        channelParams.putInt("index", 0)
        channelParams.putBoolean("compactLayout", false)
        channelParams.putInt("channelLayout", channelLayout)
        channelRichView.setHomeButtonEnabled(true)
        channelRichView.setProperties(channelParams)
        channelRichView.setSubchannelSwipingEnabled()
        channelMenuViewModel.setChannel(channel)
    }

    override fun onResume() {
        super.onResume()
        mChannelRichView.viewVisibilityChanged(true)
    }

    /**
     * Visibility goes false before super.onPause, which mirrors onResume setting it true after
     * super.onResume.
     */
    override fun onPause() {
        mChannelRichView.viewVisibilityChanged(false)
        super.onPause()
    }

    private fun bindViews() {
        mContainer = findViewById(R.id.container)
    }

    /**
     * Only a ChannelTrackingEvent rebinds the toolbar and the menu state. Any other content is
     * just forwarded.
     */
    override fun onContentChanged(position: Int, content: Any, source: ReferringSource) {
        if (content is ChannelTrackingEvent)
        {
            val channelSettings = content.channelSettings
            configToolbar(channelSettings)
            channelMenuViewModel.setChannel(content.channelSettings.channelCode)
        }

        mContentListener?.onContentChanged(position, content, source)
    }

    override fun setContentListener(contentListener: ContentListener?) {
        mContentListener = contentListener
    }

    /**
     * Always reports a fresh "topic" source with both other fields null.
     */
    override fun getSelectionSource(): ReferringSource? {
        return ReferringSource("topic", null, null)
    }

    /**
     * Unlike the toolbar's close control, this one goes through onBackPressed and sets no custom
     * transition.
     */
    override fun getCloseControlAction(): View.OnClickListener? {
        return View.OnClickListener { onBackPressed() }
    }

    /**
     * Feeds the presenter nothing from outside: each relay getter call returns a new relay, the
     * scroll observable is empty, and interval updates are off. Only article selection does real
     * work.
     */
    private fun createCallback(channelSettings: ChannelSettings): Callback {
        return object : Callback {
            override fun getChannelUpdateSubscriber(): PublishRelay<String> {
                return PublishRelay.create()
            }

            override fun getScrollToTopObservable(): Observable<Int> {
                return Observable.empty()
            }

            override fun getArticleSelectionCallback(): ArticleSelectionCallback {
                val activity: SingleChannelActivity = this@SingleChannelActivity
                // Opens the article with a "sidebar" source, a position of -1 and the captured
                // settings, and always reports the selection as handled by returning true.
                return ArticleSelectionCallback { id, article, view ->
                    ScreenRouterImpl.newInstance(activity)
                        .showArticle(id,
                            article,
                            -1,
                            ReferringSource("sidebar"),
                            null,
                            view,
                            channelSettings
                        )
                    true
                }
            }

            override fun isIntervalChannelUpdate(): Boolean {
                return false
            }
        }
    }

    companion object {
        /**
         * The presenter is not built here. A Callable is handed to ChannelRichView, which builds
         * it on demand, and every presenter that factory makes shares the channelObservable
         * fetched once here.
         */
        fun buildChannelRichView(
            dependencyResolver: DependencyResolver,
            activity: Activity,
            callback: Callback?
        ): ChannelRichView {
            val channelObservable = dependencyResolver.articleRepository.channelObservable
            val presenterFactory: Callable<ChannelPresenter> = Callable<ChannelPresenter> {
                createChannelPresenter(
                    dependencyResolver,
                    activity,
                    channelObservable,
                    callback
                )
            }
            return ChannelRichView(activity, dependencyResolver, presenterFactory)
        }

        /**
         * Wires context, routing and resource providers that are each built from the activity, and
         * turns on immediate updates.
         */
        private fun createChannelPresenter(
            dependencyResolver: DependencyResolver,
            activity: Activity,
            channelObservable: DataObservable<ChannelFetchConfig, List<ChannelItemInterface>>,
            callback: Callback?
        ): ChannelPresenter {
            val contextProvider: ContextProvider = ContextProviderImpl.newInstance(activity)
            val screenRouter: ScreenRouter = ScreenRouterImpl.newInstance(activity)
            val resourceProvider: ResourceProvider = ResourceProviderImpl.newInstance(activity)
            val simpleChannelListPresenter = ChannelPresenter(dependencyResolver,
                contextProvider,
                screenRouter,
                channelObservable,
                callback,
                resourceProvider)
            simpleChannelListPresenter.setUpdateImmediately(true)
            return simpleChannelListPresenter
        }

        /**
         * Uses the same presenter wiring as createChannelPresenter, but builds the presenter
         * straight away. It then wraps it in a SimpleChannelListView together with the ads
         * correlator.
         */
        fun buildSimpleChannelListView(
            dependencyResolver: DependencyResolver,
            activity: Activity,
            callback: Callback?,
            adsCorrelator: String,
        ): SimpleChannelListView {
            val channelObservable = dependencyResolver.articleRepository.channelObservable

            val contextProvider: ContextProvider = ContextProviderImpl.newInstance(activity)
            val screenRouter: ScreenRouter = ScreenRouterImpl.newInstance(activity)
            val resourceProvider: ResourceProvider = ResourceProviderImpl.newInstance(activity)
            val simpleChannelListPresenter = ChannelPresenter(dependencyResolver,
                contextProvider,
                screenRouter,
                channelObservable,
                callback,
                resourceProvider)
            simpleChannelListPresenter.setUpdateImmediately(true)
            return SimpleChannelListView(activity, simpleChannelListPresenter, adsCorrelator)
        }

        /**
         * Looks up the same settings onCreate uses, then passes them through builder().build() to
         * return a new ChannelSettings instance.
         */
        private fun buildChannelForTopics(channel: String?, title: String?): ChannelSettings {
            return DependencyResolverImpl
                .getInstance()
                .globalSettings
                .getChannelSettings(channel, title)
                .builder()
                .build()
        }

        /**
         * JvmOverloads also produces a Java overload without channelLayout, which defaults to 1.
         */
        @JvmStatic
        @JvmOverloads
        fun createIntent(
            context: Context?, channel: String?, title: String?,
            channelLayout: Int = 1,
        ): Intent {
            val intent = Intent(context, SingleChannelActivity::class.java)
            intent.putExtra(EXTRA_CHANNEL, channel)
            intent.putExtra(EXTRA_TITLE, title)
            intent.putExtra(EXTRA_CHANNEL_LAYOUT, channelLayout)
            return intent
        }

        /**
         * createIntent writes these keys and onCreate reads them, so renaming one side breaks the
         * other.
         */
        private const val EXTRA_CHANNEL: String = "channel"
        private const val EXTRA_TITLE: String = "title"
        private const val EXTRA_CHANNEL_LAYOUT: String = "channelLayout"
    }
}
