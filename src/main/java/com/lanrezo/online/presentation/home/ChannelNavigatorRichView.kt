/*
 * Shows a horizontally paged set of news channels and keeps the paging, an external channel menu,
 * a shared activity view model and a channel-change listener in step. A presenter drives the view
 * through its contract calls, supplying channel lists, navigation data and positions to select.
 * Page selections flow out through a behaviour relay to the menu, to the view model's colour and
 * channel state, and to the listener. The remembered initial position links saved state, presenter
 * input and the first page shown once data arrives. The menu must be set through
 * setNavigationContainer before navigation data arrives, or that data is ignored.
 */
package com.lanrezo.online.presentation.home

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.lanrezo.online.R
import com.lanrezo.online.constants.NavigationMethod
import com.lanrezo.online.constants.Profile
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.settings.ChannelData
import com.lanrezo.online.domain.settings.entities.ChannelSettings
import com.lanrezo.online.presentation.application.tracking.breadcrumb.trackers.ChannelTracker
import com.lanrezo.online.presentation.application.tracking.data.ChannelTrackingEvent
import com.lanrezo.online.presentation.base.BaseRichView
import com.lanrezo.online.presentation.home.adapters.LayoutAdapter
import com.lanrezo.online.presentation.home.adapters.PagerAdapterWrapper
import com.lanrezo.online.presentation.home.generics.ChannelRichView
import com.lanrezo.online.presentation.home.pojo.ArticleNavigationEvent
import com.lanrezo.online.presentation.home.pojo.ChannelItemData
import com.lanrezo.online.presentation.interfaces.ArticleSelectionCallback
import com.lanrezo.online.presentation.interfaces.IsToolbarObserver
import com.lanrezo.online.presentation.navigation.HorizontalMenuChannel
import com.lanrezo.online.presentation.navigation.NavigationContainer
import com.lanrezo.online.presentation.utils.ContextUtil
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.functions.Consumer
import kotlin.math.sign
import timber.log.Timber

/**
 * Acts as both the presenter's view contract and the callback target of its own LayoutAdapter, so
 * the adapter reports back into this view.
 */
class ChannelNavigatorRichView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseRichView(context, attrs, defStyleAttr), ChannelNavigatorPresenter.ViewContract, LayoutAdapter.Callback {
    /**
     * Receives the settings of the newly shown page, or ALL_CHANNELS when the position is
     * negative.
     */
    interface ChannelChangeListener {
        fun channelChanged(channel: ChannelSettings)
    }
    
    /**
     * Replaced on every attach and cleared on detach; calls forwarded to it do nothing while it is
     * null.
     */
    private var presenter: ChannelNavigatorPresenter? = null
    private lateinit var layoutAdapter: LayoutAdapter
    private lateinit var pagerAdapter: PagerAdapterWrapper
    /**
     * Page to show after channel data is set; updated on each page selection, restored from saved
     * state and reset to 0 when it exceeds the visible channels.
     */
    private var initialPosition = 0
    private var isComingFromArrangeChannels = false
    private var toolbarSubject: BehaviorRelay<Boolean>? = null
    private var toolbarDisposable: Disposable = Disposables.empty()
    private var navigationContainer: NavigationContainer? = null
    /**
     * Starts at page 0 and carries each selected page index to the navigation subscription.
     */
    private val channelObservable = BehaviorRelay.createDefault(0)
    private var selectedChannelDisposable: Disposable = Disposables.empty()
    /**
     * Read by the navigation filter on every emission; onPageSelected sets it true just before
     * emitting, and selectChannel sets it false.
     */
    private var notifyNavigation = false
    /**
     * Handed out both as the presenter-side subscriber and as a plain observable, so pushes from
     * either side reach all listeners.
     */
    private val channelRefreshRelay = PublishRelay.create<String>()
    /**
     * Emits the index of a page whose content should return to the top.
     */
    private val scrollToTopSubject = PublishRelay.create<Int>()
    private var channelLayout: Profile.DisplayOptions.ChannelLayout? = null
    private var channelChangeListener: ChannelChangeListener? = null
    
    /**
     * Routes menu taps to the presenter through channelSelected; focus events are ignored.
     */
    private val onNavigationItemClickListener = object : NavigationContainer.OnNavigationItemClickListener {
        override fun onChannelClick(@NavigationMethod.Source sourceId: String, channelCode: String) {
            channelSelected(sourceId, channelCode)
        }
        
        override fun onChannelFocused(channelCode: String) = Unit
    }
    
    private val darkToolbar: Boolean
    private lateinit var viewPager: ViewPager
    private var singleChoiceMode = false
    private lateinit var channelSelectionViewModel: ChannelSelectionViewModel
    
    private var intervalChannelUpdate = false
    
    /**
     * Attributes are read before inflating because createAdapter, run during inflation, applies
     * singleChoiceMode; defaults are false, false and true.
     */
    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.ChannelNavigatorRichView)
        darkToolbar = array.getBoolean(R.styleable.ChannelNavigatorRichView_darkToolbar, false)
        singleChoiceMode = array.getBoolean(R.styleable.ChannelNavigatorRichView_singleChoiceModeEnabled, false)
        intervalChannelUpdate = array.getBoolean(R.styleable.ChannelNavigatorRichView_intervalChannelUpdate, true)
        array.recycle()
        inflateLayout(context)
    }
    
    /**
     * bindViews must come first because configViewPager uses the pager, and the presenter is
     * attached only once the adapter exists.
     */
    override fun inflateLayout(context: Context) {
        inflate(context, R.layout.richview_channel_list_paging, this)
        bindViews()
        configViewPager()
        createPresenter()
        presenter?.attachView(this)
        onFinishInflate()
    }
    
    /**
     * Detaches any existing presenter before replacing it so two presenters never hold this view.
     */
    private fun createPresenter() {
        presenter?.detachView()
        presenter = ChannelNavigatorPresenter.newInstance(DependencyResolverImpl.getInstance())
    }
    
    /**
     * Compares by identity: the same instance is ignored, any other instance tears down and
     * rebuilds the whole layout.
     */
    fun initChannelLayout(channelLayout: Profile.DisplayOptions.ChannelLayout) {
        if (this.channelLayout === channelLayout) return
        this.channelLayout = channelLayout
        reinit()
    }
    
    /**
     * Drops every child view and the presenter, then inflates afresh, which also builds a new
     * adapter and page listener.
     */
    private fun reinit() {
        removeAllViews()
        presenter?.detachView()
        presenter = null
        inflateLayout(context)
    }
    
    override fun bindViews() {
        viewPager = findViewById(R.id.pager)
    }
    
    /**
     * The view model is scoped to the host activity, so other views in that activity share the
     * same channel and colour state.
     */
    private fun configViewPager() {
        val activity = ContextUtil.getActivity(context)
        channelSelectionViewModel = ViewModelProvider(activity).get(ChannelSelectionViewModel::class.java)
        notifyNavigation = true
        layoutAdapter = createAdapter().also {
            pagerAdapter = PagerAdapterWrapper(it)
        }
        viewPager.adapter = pagerAdapter
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            // True while the current page change was started by a user swipe
            private var wasDragging = false
            // Sets the tracking source from whether a drag started this change, then emits the
            // position and updates the view model, the listener and the remembered position.
            override fun onPageSelected(position: Int) {
                // The override is cleared only when the change did not come from channel
                // arranging; it is then set again below in either case.
                if (!isComingFromArrangeChannels) {
                    ChannelTracker.getInstance(context).setOverrideSource(null)
                }
                ChannelTracker.getInstance(context).setOverrideSource(if(wasDragging) "swipe" else "channeltabs")
                postShowHideEvent()
                // Must be set before the emit below, or the navigation filter would drop this
                // position.
                notifyNavigation = true
                channelObservable.accept(position)
                val channelSettings = layoutAdapter.getItem(position)
                channelSelectionViewModel.setChannelSettings(channelSettings)
                notifyChannelChange(position)
                wasDragging = false
                // Also clears the arrange flag, so only the first selection after arranging is
                // treated as coming from it.
                setInitialPosition(position)
            }
            
            // While dragging, blends colours between the current page and the neighbour given by
            // the offset's sign, e.g. position 2 with offset 0.3 pairs pages 2 and 3, while offset
            // 0 pairs page 2 with itself.
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                if (wasDragging) {
                    val left = layoutAdapter.getItem(position)
                    val right = layoutAdapter.getItem(position + sign(positionOffset.toDouble()).toInt())
                    channelSelectionViewModel.setColor(left!!, right!!, positionOffset)
                }
                // An offset of zero means the pager has settled on a page, so the drag flag is
                // reset here as well as in onPageSelected.
                if (positionOffset == 0f) {
                    wasDragging = false
                }
            }
            
            // Only the dragging state sets the flag; settling and idle states leave it unchanged.
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    wasDragging = true
                }
            }
        })
    }
    
    private fun postShowHideEvent() {
        // Does nothing until subscribeToolbarObserver has supplied the relay.
        toolbarSubject?.accept(true)
    }
    
    private fun notifyChannelChange(position: Int) {
        // For example a position of -1 reports ALL_CHANNELS instead of reading the adapter.
        val channelSettings: ChannelSettings = if (position >= 0) layoutAdapter.getItem(position) else ChannelSettings.ALL_CHANNELS
        channelChangeListener?.channelChanged(channelSettings)
    }
    
    private fun createAdapter(): LayoutAdapter {
        val adapter = LayoutAdapter(this)
        adapter.setSingleChoice(singleChoiceMode)
        this.layoutAdapter = adapter
        return adapter
    }
    
    /**
     * A fresh presenter and toolbar subscription are created on every attach because detach clears
     * both.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        createPresenter()
        presenter?.attachView(this)
        subscribeToolbarObserver()
    }
    
    /**
     * The presenter is detached before the subscriptions are disposed and the reference dropped.
     */
    override fun onDetachedFromWindow() {
        presenter?.detachView()
        toolbarDisposable.dispose()
        toolbarSubject = null
        selectedChannelDisposable.dispose()
        presenter = null
        super.onDetachedFromWindow()
    }
    
    /**
     * When the visible channel's list is scrolled past its second item it scrolls to top;
     * otherwise it animates to the first page. Nothing happens if the page is not a
     * ChannelRichView or has no adapter.
     */
    fun onNewsTap() {
        val primaryView = pagerAdapter.getPrimaryView()
        val primaryChannelView = primaryView as? ChannelRichView
        if (primaryChannelView != null) {
            val adapter = primaryChannelView.getPagerAdapter()
            if (adapter != null) {
                if (adapter.firstVisibleItemPosition > 1) {
                    primaryChannelView.scrollToTop()
                } else {
                    viewPager.setCurrentItem(0, true)
                }
            }
        }
    }
    
    /**
     * The host context must implement IsToolbarObserver; any other context ends in a
     * ClassCastException naming it. The previous subscription is disposed first so repeated
     * attaches do not stack.
     */
    private fun subscribeToolbarObserver() {
        try {
            toolbarDisposable.dispose()
            toolbarSubject = (context as IsToolbarObserver).toolbarSubject
            toolbarDisposable = (context as IsToolbarObserver).subscribeToolbar{}
        } catch (ex: ClassCastException) {
            throw ClassCastException(context.toString() + " must implement IsToolbarObserver")
        }
    }
    
    /**
     * Moves the pager with animation; with scrollToTop the target page's saved state is cleared
     * and its index is emitted so its list resets.
     */
    override fun selectChannel(channelPosition: Int, scrollToTop: Boolean) {
        notifyNavigation = false
        viewPager.setCurrentItem(channelPosition, true)
        if (scrollToTop) {
            layoutAdapter.clearState(channelPosition)
            scrollToTopSubject.accept(channelPosition)
        }
    }
    
    /**
     * Saves the current page, the superclass state and the adapter's own state under separate
     * keys.
     */
    override fun onSaveInstanceState(): Parcelable = Bundle().apply{
        putInt(STATE_PAGER, viewPager.getCurrentItem())
        putParcelable(STATE_SUPER, super.onSaveInstanceState())
        putBundle(STATE_LAYOUT_ADAPTER, layoutAdapter.onSaveInstanceState())
    }
    
    /**
     * The saved page goes into initialPosition rather than the pager, so it takes effect when
     * setPagerAdapterData next runs.
     */
    override fun onRestoreInstanceState(state: Parcelable) {
        val bundle = state as Bundle
        super.onRestoreInstanceState(bundle.getParcelable(STATE_SUPER))
        initialPosition = bundle.getInt(STATE_PAGER, 0)
        layoutAdapter.onRestoreInstanceState(bundle.getBundle(STATE_LAYOUT_ADAPTER))
    }
    
    /**
     * Does nothing without a navigation container, and the cast fails for any container that is
     * not a HorizontalMenuChannel.
     */
    override fun setNavigationItemsDataProvider(channelData: ChannelData) {
        navigationContainer?.let{
            it.initialize(context)
            it.setNavigationListener(onNavigationItemClickListener)
            val horizontalMenu = it as HorizontalMenuChannel
            horizontalMenu.setViewPager(viewPager)
            horizontalMenu.setDataProvider(channelData)
            subscribeToNavigation(it)
            
            // For example a saved position of 5 with three visible channels falls back to 0.
            if (initialPosition >= channelData.visibleChannels.size) {
                initialPosition = 0
            }
            if (initialPosition >= 0 && channelData.visibleChannels.isNotEmpty()) {
                val code = channelData.visibleChannels[initialPosition].channelCode
                horizontalMenu.selectChannel(code)
            }
        }
    }
    
    /**
     * Null while the adapter has no items, so callers must handle the empty case.
     */
    val currentChannelTrackingEvent: ChannelTrackingEvent?
        get() {
            if (layoutAdapter.getItemCount() <= 0) return null
            val channel = layoutAdapter.getItem(viewPager.getCurrentItem())
            return ChannelTrackingEvent(channel)
        }
    
    /**
     * distinctUntilChanged runs after the filter, so positions 1, 1, 2 reach the menu as 1, 2, and
     * filtered values never count as the last seen.
     */
    private fun subscribeToNavigation(navigationContainer: NavigationContainer) {
        selectedChannelDisposable.dispose()
        selectedChannelDisposable = channelObservable.filter {
            notifyNavigation
        }.distinctUntilChanged().subscribe(
            { position ->
                navigationContainer.selectChannel(position)
            },
            { e ->
                Timber.e(e, "subscribeToNavigation - onError " )
            }
        )
    }
    
    /**
     * The first fill only swaps data, while later changes in count or content reset the pager
     * adapter and scroll the menu back to the start.
     */
    override fun setPagerAdapterData(channels: List<ChannelSettings>) {
        val initializing = layoutAdapter.getItemCount() == 0
        // Also treated as a change when the same number of channels differ in content
        var sizeChange = pagerAdapter.getCount() != channels.size
        if (!sizeChange) {
            channels.forEachIndexed { index, channelSettings ->
                if (layoutAdapter.getItem(index) != channelSettings) {
                    sizeChange = true
                    return@forEachIndexed
                }
            }
        }
        layoutAdapter.swapDataProvider(channels)
        pagerAdapter.notifyDataSetChanged()
        if (!initializing && sizeChange) {
            // Setting the adapter again makes the pager rebuild its pages instead of reusing those
            // from the old list.
            viewPager.adapter = pagerAdapter
            navigationContainer?.scrollToStart()
        }
        (navigationContainer as? HorizontalMenuChannel)?.setViewPager(viewPager)
        // The view model receives the channel at initialPosition, and the pager then moves there
        // without animation.
        channelSelectionViewModel.setChannelSettings(layoutAdapter.getItem(initialPosition))
        if (initialPosition >= 0) {
            viewPager.setCurrentItem(initialPosition, false)
        }
        // Reports the page the pager actually shows after the update.
        notifyChannelChange(viewPager.getCurrentItem())
    }
    
    fun channelSelected(@NavigationMethod.Source sourceId: String, channelCode: String) {
        presenter?.channelSelected(sourceId, channelCode)
    }
    
    /**
     * Marks the position as ordinary, so the next page selection clears the tracking override.
     */
    override fun setInitialPosition(position: Int) {
        isComingFromArrangeChannels = false
        initialPosition = position
    }
    
    /**
     * Marks the position as coming from channel arranging, which keeps the tracking override on
     * the next page selection.
     */
    override fun setInitialPositionFromArrangeChannels(position: Int) {
        isComingFromArrangeChannels = true
        initialPosition = position
    }
    
    override fun setAutoPlayVideos(autoPlayVideos: Boolean) {
        layoutAdapter.setAutoPlayVideos(autoPlayVideos)
    }
    
    /**
     * These contract calls are accepted and ignored by this view.
     */
    override fun setIsLoggedIn(isLoggedIn: Boolean) = Unit
    override fun setCountrySpelling(countrySpelling: String) = Unit
    
    fun setSelectedArticle(channel: ChannelSettings?, channelItemData: ChannelItemData?) {
        layoutAdapter.setSelectedArticle(channel, channelItemData)
    }
    
    fun subscribe(navigateToArticle: Consumer<ArticleNavigationEvent?>) {
        presenter?.subscribe(navigateToArticle)
    }
    
    fun setChannelRichViewState(channelCode: String?, state: Parcelable?) {
        layoutAdapter.setChannelRichViewState(channelCode, state)
    }
    
    fun setNavigationContainer(navigationContainer: NavigationContainer?) {
        this.navigationContainer = navigationContainer
        if (navigationContainer is HorizontalMenuChannel) {
            navigationContainer.setViewPager(viewPager)
        }
    }
    
    /**
     * Without a presenter, a callback is returned that handles no selection and always answers
     * false.
     */
    override fun getArticleSelectionCallback(): ArticleSelectionCallback = presenter?.getArticleSelectionCallback() ?: ArticleSelectionCallback {_, _, _ -> false}
    
    override fun getChannelUpdateSubscriber(): PublishRelay<String> = channelRefreshRelay
    
    override fun getScrollToTopObservable(): Observable<Int> = scrollToTopSubject
    
    /**
     * Read through the contract; initially taken from the intervalChannelUpdate attribute.
     */
    override fun isIntervalChannelUpdate(): Boolean = intervalChannelUpdate
    
    fun setIntervalChannelUpdate(intervalChannelUpdate: Boolean) {
        this.intervalChannelUpdate = intervalChannelUpdate
    }
    
    /**
     * Stored as well as applied, so an adapter built later by reinit keeps the same mode.
     */
    fun setSingleChoiceMode(singleChoiceMode: Boolean) {
        this.singleChoiceMode = singleChoiceMode
        layoutAdapter.setSingleChoice(this.singleChoiceMode)
    }
    
    fun setChannelChangeListener(channelChangeListener: ChannelChangeListener?) {
        this.channelChangeListener = channelChangeListener
    }
    
    fun getChannelRefreshObservable(): Observable<String> = channelRefreshRelay
    
    /**
     * Handles back by jumping without animation to the first page; returns false when already
     * there so the caller can handle it.
     */
    fun onBackPressed(): Boolean {
        if (viewPager.getCurrentItem() > 0) {
            viewPager.setCurrentItem(0, false)
            return true
        }
        return false
    }
    
    fun setInitialChannel(initialChannel: String?) {
        presenter?.setInitialChannel(initialChannel)
    }
    
    /**
     * Keys are built from the class name; only the pager key is visible outside this class.
     */
    companion object {
        val STATE_PAGER: String = ChannelNavigatorRichView::class.java.name + ".RecyclerView"
        private val STATE_LAYOUT_ADAPTER: String = ChannelNavigatorRichView::class.java.name + ".LayoutAdapter"
        private val STATE_SUPER: String = ChannelNavigatorRichView::class.java.name
    }
}
