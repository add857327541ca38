/*
 * Shows one channel's feed in a RecyclerView, passes item, comment, video and picture clicks and
 * refresh and paging requests to a ChannelPresenter, and reports scroll ranges and click positions
 * to Rta3. Construction inflates the binding and configures the list once. setProperties then
 * resolves the channel settings, rebuilds the layout manager and sends a ChannelFetchConfig to the
 * presenter. The presenter is attached on attach to window and detached on detach. Data arrives
 * through setDataProvider, which also applies layout state that onRestoreInstanceState received
 * before the view was attached. An odometer scroll listener keeps a running vertical offset that
 * both scroll reporting and click positions use. An endless-scroll listener supplies paging and
 * toolbar events, and the toolbar events pass through the activity's toolbar relay.
 */
package com.lanrezo.online.presentation.home.generics

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.viewpager.widget.ViewPager

import com.lanrezo.online.R
import com.lanrezo.online.constants.Profile
import com.lanrezo.online.databinding.ViewSimpleChannelListBinding
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.settings.entities.ChannelSettings
import com.lanrezo.online.presentation.application.tracking.data.ReferringSource
import com.lanrezo.online.presentation.base.BaseRichView
import com.lanrezo.online.presentation.extensions.getActivity
import com.lanrezo.online.presentation.home.adapters.bindable.ChannelItemDataAdapter
import com.lanrezo.online.presentation.home.adapters.bindable.interfaces.ChannelItemInterface
import com.lanrezo.online.presentation.home.pojo.ChannelFetchConfig
import com.lanrezo.online.presentation.home.pojo.ChannelItemData
import com.lanrezo.online.presentation.home.utils.EndlessRecyclerOnScrollListener
import com.lanrezo.online.presentation.interfaces.IsToolbarObserver
import com.lanrezo.online.presentation.utils.ToolbarUtil
import com.lanrezo.online.presentation.utils.ViewUtils
import com.lanrezo.online.presentation.utils.functions.Action1
import com.lanrezo.rta3.Rta3
import com.lanrezo.rta3.domain.ClickData
import com.jakewharton.rxrelay2.BehaviorRelay

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

import timber.log.Timber

/**
 * The context's activity must be a ViewModelStoreOwner, or the cast that builds layoutViewModel
 * throws. The context must also implement IsToolbarObserver, or attaching the view throws.
 */
class SimpleChannelListView(context: Context, private val presenter: ChannelPresenter, adsCorrelator: String) : BaseRichView(context), ChannelRichViewInterface {
    //region properties
    private var mPreviousPaddingTop = 0
    /**
     * Assigned in inflateLayout during init. Reading it before then throws.
     */
    private lateinit var binding: ViewSimpleChannelListBinding
    /**
     * Holds the settings of the selected subchannel, set in setProperties. While it is null,
     * configLayoutManager skips the games grid, updateFetchConfig sends nothing and isMailPlus
     * returns false.
     */
    override var channelSettings: ChannelSettings? = null
    private var endlessScrollListener: EndlessRecyclerOnScrollListener? = null
    /**
     * First set by configLayoutManager during inflation and replaced each time setProperties runs.
     * initializeEndlessScrolling reads it, so it must be set before that call.
     */
    private lateinit var layoutManager: RecyclerView.LayoutManager
    /**
     * Holds the toolbar subscription. It is cleared rather than disposed on detach, so the next
     * attach can add to it again.
     */
    private val compositeSubscription = CompositeDisposable()

    /**
     * When true, the list always uses a linear layout and the fetch config gets layout value 2.
     */
    private var singleChoice = false
    private var channelLayout = 1
    private var shareView: View? = null
    private var channelRichView: ChannelRichView? = null
    private var recyclerViewPool: RecyclerView.RecycledViewPool? = null

    /**
     * Assigned only in subscribeToolbarObserver, which runs on attach. postToggleToolbarEvent
     * called before that throws UninitializedPropertyAccessException.
     */
    private lateinit var toolbarSubject: BehaviorRelay<Boolean>
    /**
     * Adds every dy it sees into offsetY and calls the boundary action when a scroll crosses the
     * boundary in either direction. Example: with boundary 100, offsetY 90 and dy 20, the first
     * test passes (90 <= 100 and 110 > 100) and the action gets 110. With offsetY 110 and dy -20,
     * the second test passes and the action gets 90.
     */
    open class OdometerScrollListener : RecyclerView.OnScrollListener(){

        // The running sum of vertical scroll deltas since the listener was added, not a position
        // read from the layout manager.
        var offsetY = 0
            private set

        private var mBoundary = 0
        private var mBoundaryAction: Action1<Int>? = null

        // Replaces any earlier boundary and action. Passing a null action stops the notifications.
        fun notifyOnBoundaryCrossing(boundary: Int, action: Action1<Int>?) {
            mBoundary = boundary
            mBoundaryAction = action
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: kotlin.Int, dy: kotlin.Int) {
            super.onScrolled(recyclerView, dx, dy)
            mBoundaryAction?.let { action ->
                if (offsetY <= mBoundary && offsetY + dy > mBoundary)
                    action.call(offsetY + dy)
                else if (offsetY >= mBoundary && offsetY + dy < mBoundary)
                    action.call(offsetY + dy)
            }
            // Updated only after the boundary checks, so they compare the offset from before this
            // scroll.
            offsetY += dy
        }
    }

    /* region private attributes*/
    override var position = 0

    /**
     * The view model is scoped to the activity, so every view in the same activity shares its
     * column count and layout settings.
     */
    private val layoutViewModel: ChannelLayoutViewModel = ViewModelProvider(context.getActivity() as ViewModelStoreOwner)[ChannelLayoutViewModel::class.java]

    /**
     * Calls super first, so offsetY already includes this scroll's dy when the range is reported.
     */
    private val mOdometerScrollListener: OdometerScrollListener = object : OdometerScrollListener(){
        override fun onScrolled(recyclerView: RecyclerView, dx: kotlin.Int, dy: kotlin.Int) {
            super.onScrolled(recyclerView, dx, dy)
            // Report the visible range in dp
            val top = Math.round(ViewUtils.getDpFromPx(recyclerView.context, offsetY))
            // The bottom edge is the offset plus the list's measured height. With an offset of 300
            // px and a height of 1200 px, the range 300..1500 px is converted to dp before
            // Rta3.onScroll.
            val bottom = Math.round(ViewUtils.getDpFromPx(recyclerView.context, (offsetY + recyclerView.measuredHeight)))
            Rta3.onScroll(top, bottom)
        }
    }

    /**
     * Declared before the init block, so it exists when init configures it. Kotlin runs property
     * initializers and init blocks in declaration order.
     */
    private val channelAdapter = ChannelItemDataAdapter(context, false)
//endregion

    //region Constructors
    init {
        // The view model and odometer listener above are also ready here. channelSettings is still
        // null and singleChoice is still false, so the first layout manager depends only on
        // isTablet.
        val footerMargin = context.resources.getDimensionPixelSize(R.dimen.horizontal_bar_height)
        // Only tablets get a footer margin. Phones get 0.
        channelAdapter.footerMargin = if (!isTablet()) 0 else footerMargin
        // The adapter asks for the layout manager through this callback each time, so it sees the
        // managers that setProperties swaps in later.
        channelAdapter.setLayoutManagerCallback { getLayoutManager() }
        setClickListeners(presenter)
        initialize(context)
    }
    //endregion

    //region private methods

    private fun setClickListeners(presenter: ChannelPresenter) {
        // Scratch buffer reused by both getLocationOnScreen calls in the touch listener below.
        val lastTouchPosition = IntArray(2)
        channelAdapter.setOnArticleClickListener(this)
        channelAdapter.commentsClickListener = this
        // On ACTION_UP this finds the touch in list-content coordinates: odometer offset + touch y
        // inside the item + item screen top - list screen top. Example: offset 500, y 40, item top
        // 900 and list top 200 give 1240 px. The x value and that y value are then converted to dp
        // and passed to Rta3.onClick.
        channelAdapter.articleTouchListener = View.OnTouchListener { v, motionEvent ->
            Timber.d("Last touch %s in dp", MotionEvent.actionToString(motionEvent.actionMasked))
            if (motionEvent.actionMasked == MotionEvent.ACTION_UP) {
                binding.channelList.getLocationOnScreen(lastTouchPosition)
                val recyclerViewOffset = lastTouchPosition[1]
                v.getLocationOnScreen(lastTouchPosition)
                val touchOffset = getOffsetY() + Math.round(motionEvent.y) + lastTouchPosition[1] - recyclerViewOffset
                val top = Math.round(ViewUtils.getDpFromPx(context, Math.round(motionEvent.x)))
                val bottom = Math.round(ViewUtils.getDpFromPx(context, touchOffset))
                Rta3.onClick(ClickData(top, bottom, null, null))
            }
            // Returns false, so the event is not consumed and the item's own click handling still
            // runs.
            return@OnTouchListener false
        }
        channelAdapter.setOnVideoClickListener(presenter)
        channelAdapter.justPicsClickListener = presenter
    }

    private fun initialize(context: Context) {
        inflateLayout(context)
    }

    override fun inflateLayout(context: Context) {
        binding = ViewSimpleChannelListBinding.inflate(LayoutInflater.from(context), this, true)
        // Called directly so configRecyclerView runs as soon as the binding exists.
        onFinishInflate()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        configRecyclerView()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Attaching the presenter and adding it as a lifecycle observer happen on each attach.
        // onDetachedFromWindow undoes both.
        presenter.attachView(this)
        context.getActivity().lifecycle.addObserver(presenter)

        //listen to ToolbarState
        subscribeToolbarObserver()
    }

    override fun onDetachedFromWindow() {
        // Destroys the adapter, drops the toolbar subscription and stops the refresh indicator
        // before detaching the presenter. super runs last.
        channelAdapter.onDestroy()
        compositeSubscription.clear()
        binding.swipeRefresh.setRefreshing(false)
        context.getActivity().lifecycle.removeObserver(presenter)
        presenter.detachView()
        super.onDetachedFromWindow()
    }

    private fun configRecyclerView() {
        with (binding.channelList) {
            // Set the observer for the scroll events
            addOnScrollListener(mOdometerScrollListener)
            // Set the layout manager
            configLayoutManager()
            // Set the adapter
            adapter = channelAdapter
            setNestedScrollingEnabled(true)
            // recyclerViewPool is still null during construction. setRecyclerViewPool applies a
            // pool later.
            setRecycledViewPool(recyclerViewPool)
            // Must follow configLayoutManager, because the new listener is built with the lateinit
            // layoutManager.
            initializeEndlessScrolling()
        }
        binding.swipeRefresh.setOnRefreshListener {
            presenter.pullToRefresh()
        }
    }

    private fun configLayoutManager() {
        // The branches are checked in order. A games channel (without single choice) gets a
        // 2-column grid. Otherwise a tablet (without single choice) gets a staggered grid with the
        // view model's column count. Everything else gets a vertical linear list.
        layoutManager = when {
            !singleChoice && this.channelSettings?.layout == "games" -> {
                GridLayoutManager(context, 2).also {
                    it.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                        override fun getSpanSize(position: kotlin.Int): kotlin.Int {
                            val itemType = channelAdapter.getItemViewType(position)
                            val span: kotlin.Int
                            // An item takes both columns when its layout's fullSpanInCompactTablet
                            // is true. The adapter's view type must be a valid index into
                            // ChannelItemLayout.values(), or this throws.
                            span = if (ChannelItemData.ChannelItemLayout.values()[itemType].fullSpanInCompactTablet()
                            ) 2 else 1
                            return span
                        }
                    }
                }
            }
            // Tablets
            !singleChoice && isTablet() -> {
                StaggeredGridLayoutManager(layoutViewModel.mainContentColumnCount(resources.configuration), StaggeredGridLayoutManager.VERTICAL)
            }
            // Phones or single choice
            else -> {
                // Convert the prefetch distance from dp to px
                val extraLayoutSpace = DependencyResolverImpl.getInstance().globalSettings.channelAdPrefetchDp.let {
                    // Makes the linear manager lay out content this far beyond the visible area,
                    // using the global channelAdPrefetchDp setting converted to px.
                    ViewUtils.getPxFromDp(context, it)
                }

                object : LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {
                    override fun getExtraLayoutSpace(state: RecyclerView.State): kotlin.Int {
                        return extraLayoutSpace
                    }
                    override fun supportsPredictiveItemAnimations(): Boolean {
                        return false
                    }
                }
            }
        }
        // A new animator is set each time, with change animations off so updated items are not
        // cross-faded.
        binding.channelList.itemAnimator = DefaultItemAnimator().also {
            it.supportsChangeAnimations = false
        }

        binding.channelList.setLayoutManager(layoutManager)
        // Keeps the endless listener on the current manager. On the first call from
        // configRecyclerView the listener does not exist yet, so nothing happens.
        endlessScrollListener?.setLayoutManager(layoutManager)
    }

    /**
     * In case the layout manager is a StaggeredGridLayout (for tablets) it will update the spanCount according to the
     * current mode
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val lm = layoutManager
        if (lm is StaggeredGridLayoutManager) {
            val spanCount = layoutViewModel.mainContentColumnCount(newConfig)
            lm.spanCount = spanCount
        }
    }
    //endregion

    //region Parent override functions
    override fun setProperties(props: Bundle) {
        super.setProperties(props)
        val settingStore = DependencyResolverImpl.getInstance().settingStore
        // The settings for "channel" are looked up first. The subsection is "subchannel" if
        // present, else the parent channel's code, else the channel's own code.
        val channelSettings = settingStore.getChannelSettings(props.getString("channel"))
        val selectedSubSection = props.getString("subchannel")
                ?: channelSettings.parentChannel?.channelCode
                ?: channelSettings.channelCode
        // The field holds the subsection's settings. The adapter and the refresh colour below use
        // the "channel" settings.
        this.channelSettings = settingStore.getChannelSettings(selectedSubSection)
        singleChoice = props.getBoolean("singleChoice", false)
        channelLayout = props.getInt("channelLayout", 1)
        channelAdapter.setSingleChoice(singleChoice)
        channelAdapter.setChannelSettings(channelSettings)
        // Runs after singleChoice, channelLayout and channelSettings are set, because
        // updateFetchConfig and configLayoutManager read all three.
        updateFetchConfig()
        configLayoutManager()
        binding.swipeRefresh.setColorSchemeColors(channelSettings.channelColour)
        // Pull-to-refresh is turned off for offline channels.
        binding.swipeRefresh.setEnabled(!presenter.isOfflineChannel())
    }

    override fun updateFetchConfig() {
        channelSettings?.let {
            // Returns without sending a config when the channel has no code.
            val siteSection = it.channelCode ?: return
            val sortType = DependencyResolverImpl.getInstance().settingStore.getChannelSortType(siteSection)
            val displaySetting = layoutViewModel.getChannelLayoutSetting()

            // When the view model reports alwaysDynamic for the current configuration, DYNAMIC
            // replaces the user's display setting.
            val useTargetLayout = if (layoutViewModel.alwaysDynamic(resources.configuration)) {
                Profile.DisplayOptions.ChannelLayout.DYNAMIC
            } else {
                displaySetting
            }

            val config = ChannelFetchConfig(siteSection,
                    sortType,
                    null,
                    if (singleChoice) 2 else channelLayout,
                    0L,
                    isTablet = isTablet(),
                    layoutPreference = useTargetLayout)

            presenter.updateChannelFetchConfig(config)
        }
}

    /**
     * Bundle from onRestoreInstanceState kept while the view was detached. It is applied and
     * cleared by the next setDataProvider.
     */
    private var pendingState: Bundle? = null
    override fun setContentPaddingTop(contentPaddingTop: Int) {
        // The base padding is the action bar size plus grid_10. Mailplus headers add half of
        // contentPaddingTop, and other headers add all of it, because isSingleChannelActivity is
        // false. Example: 168 + 30 with a content padding of 120 gives 258 for mailplus and 318
        // otherwise.
        var paddingTop = ViewUtils.getActionBarSize(context) + resources.getDimensionPixelSize(R.dimen.grid_10)
        if (isMailPlus()) {
            paddingTop += contentPaddingTop / 2
        } else if (!isSingleChannelActivity) {
            paddingTop += contentPaddingTop
        }

        // Set the margin for the list view
        with(binding.channelList) {
            setPadding(paddingLeft,
                    paddingTop,
                    paddingRight,
                    paddingBottom)
        }
        // Set the offset for the swiperefresh
        with(binding.swipeRefresh) {
            // The progress circle starts one diameter above paddingTop, so it is hidden, and comes
            // to rest spacing_medium below it.
            setProgressViewOffset(false,
                    -binding.swipeRefresh.progressCircleDiameter + paddingTop,
                    resources.getDimension(R.dimen.spacing_medium).toInt() + paddingTop)
        }

        // Fix in case the layout manager position is 0.
        val layoutManager = binding.channelList.layoutManager
        // While a linear list shows its first item, it scrolls by the change in content padding.
        // Example: going from 0 to 120 gives scrollBy(0, -120). The endless listener is removed
        // around the scroll so this scroll does not reach it, but the odometer still counts it.
        if (layoutManager is LinearLayoutManager && layoutManager.findFirstVisibleItemPosition() == 0) {
            endlessScrollListener?.let { listener ->
                binding.channelList.removeOnScrollListener(listener)
                binding.channelList.scrollBy(0, -(contentPaddingTop - mPreviousPaddingTop))
                binding.channelList.addOnScrollListener(listener)
            }
        }
        // Set the offset of the loader
        binding.loadingContainer.setPadding(0, paddingTop, 0, 0)
        // Stored so the next call can compute its delta.
        mPreviousPaddingTop = contentPaddingTop
    }

    private fun isMailPlus(): Boolean {
        return this.channelSettings?.headerStyle == ChannelSettings.HeaderStyle.mailplus
    }

    private fun initializeEndlessScrolling() {
            // Forwards toolbar visibility to toolbarSubject, so this view's toggleToolbars and
            // other relay subscribers receive it.
            val endlessScrollListener = object : EndlessRecyclerOnScrollListener(context, layoutManager) {
                override fun toggleToolbars(isVisible: Boolean) {
                    super.toggleToolbars(isVisible)
                    postToggleToolbarEvent(isVisible)
                }
            }
            binding.channelList.addOnScrollListener(endlessScrollListener)
            this.endlessScrollListener = endlessScrollListener
    }

    override fun setDataProvider(data: List<ChannelItemInterface>) {
        val emptyViewText = presenter.getEmptyViewText()
        // The loading container is visible whenever the data is empty and hidden otherwise.
        if (data.isEmpty() && emptyViewText != null) {
            binding.loadingContainer.setVisibility(View.VISIBLE)
        } else if (data.isEmpty()) {
            binding.loadingContainer.setVisibility(View.VISIBLE)
        } else {
            binding.loadingContainer.setVisibility(View.GONE)
        }

        channelAdapter.setDataProvider(data)
        // New data ends any pull-to-refresh in progress.
        binding.swipeRefresh.setRefreshing(false)

        // If there was a pending state request to restore it
        if (pendingState != null) {
            // Deferred scroll state is applied only after the adapter has its items, and only
            // once.
            applyLayoutManagerState(pendingState!!.getParcelable(STATE_LAYOUT_MANAGER))
            pendingState = null
        }

        notifyChannelLoaded()
    }

    private fun notifyChannelLoaded() {
        // Find the enclosing ChannelRichView and tell it the channel has loaded
        var parentView = parent
        // Walks up the parent chain to the nearest ChannelRichView. If there is none, it does
        // nothing.
        while (parentView != null && parentView !is ChannelRichView) {
            parentView = parentView.getParent()
        }
        if (parentView != null) {
            parentView.notifyChannelLoaded(true)
        }
    }

    private fun applyLayoutManagerState(layoutState: Parcelable?) {
        // GridLayoutManager extends LinearLayoutManager, so both linear and grid state are
        // restored. Staggered-grid state is ignored.
        if (layoutManager is LinearLayoutManager && layoutState is LinearLayoutManager.SavedState) {
            (layoutManager as LinearLayoutManager).onRestoreInstanceState(layoutState)
        }
    }

    override fun clearDataProvider() {
        channelAdapter.clearDataProvider()
    }

    /**
     * Smoothly scrolls to the given position when the list is not already showing its first item
     */
    override fun scrollTo(position: kotlin.Int) {
        // Scrolls only when the first item is off screen. At the top, or with a staggered grid,
        // nothing happens.
        if (layoutManager is LinearLayoutManager && (layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() > 0) {
            binding.channelList.smoothScrollToPosition(position)
        }
    }

    /**
     * Returns 0 for the staggered grid, because only linear managers and their subclasses are
     * queried.
     */
    override val firstVisibleItemPosition: kotlin.Int get() {
        if (layoutManager is LinearLayoutManager) {
            return (layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        }
        return 0
    }

    override fun shouldUpdateOnVisibilityChange(): Boolean {
        // Updates on visibility only when the direct parent is a ViewPager.
        return parent is ViewPager
    }

    public override fun onSaveInstanceState(): Parcelable? {
        // The parent's state and the layout manager's state are stored under separate keys, and
        // onRestoreInstanceState reads back the same keys.
        val parcelable = super.onSaveInstanceState()
        val bundle = Bundle()
        bundle.putParcelable(STATE_PARENT, parcelable)
        bundle.putParcelable(STATE_LAYOUT_MANAGER, layoutManager.onSaveInstanceState())
        return bundle
    }

    public override fun onRestoreInstanceState(state: Parcelable?) {
        if (state == null) return
        // Assumes the state came from onSaveInstanceState. Any other Parcelable makes the cast
        // throw.
        val bundle = state as Bundle?
        if (isAttachedToWindowCompat) {
            // If the view is attached, the state is applied now. Otherwise it is kept until data
            // arrives.
            applyLayoutManagerState(bundle!!.getParcelable(STATE_LAYOUT_MANAGER))
        } else {
            pendingState = bundle
        }
        super.onRestoreInstanceState(bundle!!.getParcelable(STATE_PARENT))
    }

    override fun getLayoutManager(): RecyclerView.LayoutManager {
        return layoutManager
    }

    override fun viewVisibilityChanged(visible: Boolean) {
        presenter.viewVisibilityChanged(visible)
        // On becoming visible, the endless listener is told to show the toolbars, which sends true
        // through the relay.
        if (visible) {
            if (endlessScrollListener != null) {
                val list = endlessScrollListener
                list?.toggleToolbars(true)
            }
        }
    }

    override fun showCountdown() {
        binding.loadingContainer.setVisibility(View.VISIBLE)
    }

    override fun stopCountdown() {
        binding.loadingContainer.setVisibility(View.GONE)
    }

    override fun showLoading(isLoading: Boolean) {
        // Posted so it runs on the UI thread after the current message. With items, only the
        // refresh indicator shows. With none, the loading container shows. isLoading false hides
        // both.
        post {
            if (channelAdapter.getItemCount() > 0) {
                binding.swipeRefresh.setRefreshing(isLoading)
            } else {
                binding.loadingContainer.setVisibility(if (isLoading) View.VISIBLE else View.GONE)
            }

            if (!isLoading) {
                binding.swipeRefresh.setRefreshing(false)
                binding.loadingContainer.setVisibility(View.GONE)
            }
        }
    }

    override fun observeBubbleIntent(): Observable<Int> {
        // Delegates to channelRichView when it is set. Otherwise it returns an observable that
        // completes without items.
        channelRichView?.observeBubbleIntent()?.let {
            return it
        } ?: run {
            return Observable.empty()
        }
    }

    override fun showUpdateBubble(position: kotlin.Int) {
            channelRichView?.showUpdateBubble(position)
    }

    override fun hideUpdateBubble() {
            channelRichView?.hideUpdateBubble()
    }

    override fun observePagingIntent(): Observable<Int> {
        // Returns the endless listener's page observable as it stands at call time, or an empty
        // observable if there is no listener.
        endlessScrollListener?.pageObservable?.let {
            return it
        } ?: run {
            return Observable.empty()
        }
    }

    override fun setShowTopProgress(shouldShow: Boolean) {
        binding.swipeRefresh.setRefreshing(shouldShow)
    }

    override fun loadAds(should: Boolean) {
        channelAdapter.setLoadAds(should)
    }

    /**
     * Marks the item that is selected with the [ArticleBundle] of the selected article
     * Used for tablets
     *
     * @param data
     */
    override fun setSelectedArticle(data: Any?) {
        channelAdapter.setSelectedItem(data)
    }

    /**
     * Listen to Toolbar Observer changes in order to toggle the visibility
     * of certain fields
     */
    protected fun subscribeToolbarObserver() {
        try {
            toolbarSubject = (context as IsToolbarObserver).toolbarSubject
            // Subscribes on each attach, and detach clears the subscription, so subscriptions do
            // not pile up. distinctUntilChanged drops repeated values, and errors are only logged.
            compositeSubscription.add(toolbarSubject.distinctUntilChanged().subscribe({ isVisible: Boolean -> this.toggleToolbars(isVisible) }) { throwable: Throwable -> Timber.w(throwable) })
        } catch (e: ClassCastException) {
            // Rethrows with a message naming the context that lacks IsToolbarObserver.
            throw ClassCastException("$context must implement IsToolbarObserver")
        }
    }

    //endregion
    private fun postToggleToolbarEvent(isVisible: Boolean) {
        toolbarSubject.accept(isVisible)
    }

    private fun toggleToolbars(isVisible: Boolean) {
        // The toolbar animation runs only when shareView is non-null.
        val shareView = shareView
        if (shareView != null) {
            ToolbarUtil.createToggleToolbarAnimator(shareView, isVisible).start()
        }
    }

    override fun setRecyclerViewPool(recycledPool: RecyclerView.RecycledViewPool?) {
        recyclerViewPool = recycledPool
        binding.channelList.setRecycledViewPool(recycledPool)
    }

    override fun onArticleClick(view: View, channelSettings: ChannelSettings, data: ChannelItemData, position: kotlin.Int, referringSource: ReferringSource) {
        rootView.findViewById<View?>(android.R.id.navigationBarBackground)

        // Count the articles up to and including the clicked position
        var visit_count = 0
        if (position >= 0) {
            for (i in 0..position) {
                if (ChannelItemData.ChannelItemLayout.values()[channelAdapter.getItemViewType(i)].isArticle) visit_count = visit_count + 1
            }
        }

        // The coordinates are null here because the touch listener reports them in its own
        // onClick. The flag is true only when the item's orderSource is "mobile_override".
        Rta3.onClick(
                ClickData(
                        null,
                        null,
                        "mobile_override" == data.orderSource,

                        visit_count
                )
    )
        presenter.onArticleClick(data, position, referringSource, null)
    }

    override fun onCommentsClick(data: ChannelItemData) {
        presenter.onArticleCommentsClick(data)
    }

    override fun setChannelRichView(channelRichView: ChannelRichView?) {
        this.channelRichView = channelRichView
    }

    override fun setAutoPlayVideos(autoPlayVideos: Boolean) {
        channelAdapter.setAutoPlayVideos(autoPlayVideos)
    }

    /**
     * The running offset the touch listener uses to turn item-relative touches into list
     * positions.
     */
    fun getOffsetY() : Int {
        return mOdometerScrollListener.offsetY
    }

    /**
     * Registers the boundary on the odometer listener, replacing any earlier one.
     */
    fun notifyOnBoundaryCrossing(boundary: Int, action: Action1<Int>?) {
        mOdometerScrollListener.notifyOnBoundaryCrossing(boundary, action)
    }

    private val isSingleChannelActivity: Boolean
        get() = false

    companion object {
        /**
         * Bundle keys shared by onSaveInstanceState, onRestoreInstanceState and setDataProvider.
         */
        private const val STATE_PARENT = "parent"
        private const val STATE_LAYOUT_MANAGER = "layoutManager"
    }

    /**
     * Empty because views are reached through binding.
     */
    override fun bindViews() {
        // Views are accessed through the binding
    }
}
