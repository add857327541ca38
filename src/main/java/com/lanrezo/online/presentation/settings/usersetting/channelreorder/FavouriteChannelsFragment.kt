/*
 * Shows a drag-to-reorder channel list with favourite, other and hidden sections in a RecyclerView
 * inside a toolbar wrapper layout. onCreateView builds the views and adapter. onViewCreated
 * creates the presenter, connects a ListBehavior to an ItemTouchHelper, and then attaches itself
 * to the presenter. onResume asks the presenter for items, which come back through setChannels.
 * Row gestures reported by view holders (drag, favourite toggle, topic removal) are passed to
 * ListBehavior, and its action hands a row list to presenter.saveChanges. One coachmark overlay at
 * a time can point at a highlighted row and follows the list as it scrolls.
 */
package com.lanrezo.online.presentation.settings.usersetting.channelreorder

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.preference.PreferenceFragmentCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.uk.almelia.android.framework.tracking.TrackEvent
import com.lanrezo.online.R
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.settings.entities.ChannelSettings
import com.lanrezo.online.presentation.interfaces.CloseControlCallback
import com.lanrezo.online.presentation.interfaces.ModuleCallback
import com.lanrezo.online.presentation.settings.SettingsToolbarHelper
import com.lanrezo.online.presentation.settings.TopicsActivity
import com.lanrezo.online.presentation.settings.usersetting.channelreorder.interfaces.CoachmarkCallback
import com.lanrezo.online.presentation.settings.usersetting.channelreorder.interfaces.ReorderListener
import com.lanrezo.online.presentation.settings.usersetting.channelreorder.model.HiddenCellPOJO
import com.lanrezo.online.presentation.settings.usersetting.channelreorder.model.MenuRow
import com.lanrezo.online.presentation.settings.usersetting.channelreorder.model.TitlePOJO
import com.lanrezo.online.presentation.settings.usersetting.channelreorder.topics.TopicsView
import com.lanrezo.online.presentation.settings.usersetting.channelreorder.views.ChannelViewHolder
import com.lanrezo.online.presentation.settings.usersetting.channelreorder.views.CoachmarkView
import com.lanrezo.online.presentation.utils.ColorUtil
import com.lanrezo.online.presentation.utils.ContextUtil
import com.lanrezo.online.presentation.utils.SnackBarDispenser
import com.lanrezo.online.presentation.utils.functions.Action1
import com.google.android.material.snackbar.Snackbar
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale
import timber.log.Timber

public class FavouriteChannelsFragment : PreferenceFragmentCompat(), ReorderListener, CloseControlCallback.HasCloseControl, ViewCallback, CoachmarkCallback, FavouriteChannelsContract.FavouriteChannelsView {
    private lateinit var recyclerView: RecyclerView
    private lateinit var touchHelper: ItemTouchHelper
    /**
     * Read from the arguments in onCreateView. It chooses the background colour and decides
     * whether openTopics starts an activity or asks the module panel to show a view.
     */
    private var isModule: Boolean = false
    private lateinit var adapter: ChannelDragAdapter
    private lateinit var toolbar: Toolbar
    private lateinit var presenter: FavouriteChannelsPresenter
    /**
     * Set from the host in onAttach, which runs before onCreateView passes it to configToolbar. It
     * is cleared again in onDestroyView.
     */
    private var closePanelCallback: View.OnClickListener? = null
    private lateinit var listBehavior: ListBehavior
    /**
     * Stays null when the host activity is not a ModuleCallback, and module navigation in
     * openTopics then does nothing.
     */
    private var moduleCallback: ModuleCallback? = null
    /**
     * Never reset to null here, so showMinVisibleAlert creates its alert at most once per fragment
     * instance.
     */
    private var snackBar: Snackbar? = null
    /**
     * Non-null only while a coachmark is in the container. showCoachmark and hideCoachmark use it
     * as their guard.
     */
    private var coachmarkView: CoachmarkView? = null
    /**
     * Required by PreferenceFragmentCompat and left empty, because the screen's content is
     * inflated in onCreateView.
     */
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val activity: Activity = ContextUtil.getActivity(context)
        // A failed cast is caught and only logged, so non-module hosts leave moduleCallback null.
        try {
            this.moduleCallback = activity as ModuleCallback
        } catch (exception: ClassCastException) {
            Timber.w("View is not a Module Panel")
        }
        if (activity is CloseControlCallback) {
            this.setCloseControlAction(activity.getCloseControlAction())
        }
    }

    public override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        var base_view = inflater.inflate(R.layout.channel_setting_screen, container, false)
        // Falls back to false when there are no arguments or the key is missing.
        this.isModule = arguments?.getBoolean(ARG_IS_MODULE, false) ?: false
        // The channel layout is appended inside the toolbar wrapper, so bindViews must search the
        // wrapper to find both the toolbar and the recycler view.
        var wrapperView: View = this.injectToolbar(inflater, container, base_view)
        this.bindViews(wrapperView)
        SettingsToolbarHelper.configToolbar(
            activity?.theme, this.toolbar,
            R.string.settings_pick_favorite_sections, this.closePanelCallback
        )
        if (this.isModule) {
            wrapperView.setBackgroundColor(
                ColorUtil.getAttrColor(
                    if (this.activity != null) this.activity!!.theme else null,
                    R.attr.settingsBackgroundColor
                )
            )
        }
        return wrapperView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // attachView runs last, so listBehavior and touchHelper are already initialised before the
        // presenter can call back into this view.
        this.presenter = this.createPresenter()
        this.attachListBehavior()
        this.presenter.attachView(this)
    }

    private fun attachListBehavior() {
        this.listBehavior = ListBehavior(
            this.adapter,
            this, Action1<kotlin.collections.List<MenuRow>> { list ->
                this.presenter.saveChanges(list)
            })
        // listBehavior fills both listener parameters of the touch callback.
        val callback = SimpleItemTouchHelperCallback(this.resources, this.listBehavior, this.listBehavior)
        this.touchHelper = ItemTouchHelper(callback)
        this.touchHelper.attachToRecyclerView(this.recyclerView)
    }

    private fun createPresenter(): FavouriteChannelsPresenter {
        return FavouriteChannelsPresenter(DependencyResolverImpl.getInstance())
    }

    private fun injectToolbar(inflater: LayoutInflater, container: ViewGroup?, innerView: View?): View {
        val view: View = inflater.inflate(R.layout.layout_toolbar_wrapper, container, false)
        // Assumes the wrapper root is a LinearLayout. The inner view is added after its existing
        // children, which places it below the toolbar.
        val linearContainer = view as LinearLayout
        innerView?.let {
            linearContainer.addView(innerView)
        }
        return linearContainer
    }


    /**
     * Reused by showCoachmark on each call, so no new Rect objects are allocated there.
     */
    private val rect = Rect()
    private val rectRecyclerView = Rect()

    private fun bindViews(view: View) {
        this.toolbar = view.findViewById(R.id.toolbar)
        this.toolbar.inflateMenu(R.menu.view_favourite_channels)
        val activity = this.activity
        this.toolbar.setOnMenuItemClickListener { item: MenuItem ->
            when (item.itemId) {
                R.id.action_topic_add -> { this.openTopics() }
            }
            // Returning false reports every menu click as not consumed, including the handled
            // topic action.
            false
        }
        this.recyclerView = view.findViewById(R.id.channel_recycler_view)
        this.recyclerView.apply {
            // Moves the coachmark opposite to the scroll so it stays over its row. For example,
            // scrolling down by dy = 30 shifts it 30 px up.
            addOnScrollListener(object : RecyclerView.OnScrollListener(){
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    coachmarkView?.apply {
                        translationY -= dy
                    }
                }
            })
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(activity)
            // Inside apply, this.adapter is the RecyclerView's adapter. initAdapter also stores
            // the same instance in the fragment's adapter field.
            this.adapter = initAdapter()
        }
    }

    private fun initAdapter(): ChannelDragAdapter {
        this.adapter = ChannelDragAdapter(this)
        // Either value may be null when newInstance was called without a highlight.
        this.adapter.setChannelHighlight(
            arguments?.getString(ARG_HIGHLIGHT_CHANNEL),
            arguments?.getString(ARG_HIGHLIGHT_TEXT))
        this.adapter.setCoachmarkCallback(this)
        return this.adapter
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, including when returning from an activity started by
        // openTopics.
        this.presenter.updateItems()
    }

    private fun openTopics() {
        if(!isModule) {
            val activity = this.activity ?: return
            activity.startActivity(TopicsActivity.createIntent(activity))
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        }
        else {
            val bundle: Bundle = Bundle()
            // Tells TopicsView not to show its own toolbar inside the module panel.
            bundle.putBoolean("arg_toolbar", false)
            this.moduleCallback?.moduleShowView(TopicsView::class.java, "TopicsView", bundle)
        }
    }

    override fun showMinVisibleAlert() {
        if (this.snackBar == null) {
            this.snackBar = SnackBarDispenser.showAlert(requireView(), getString(R.string.settings_cannot_hide_more), null)
        }
    }

    override fun setCloseControlAction(cb: View.OnClickListener?) {
        this.closePanelCallback = cb
    }

    override fun onDestroyView() {
        this.presenter.detachView()
        // Drops the reference to the host's close listener along with the view.
        this.setCloseControlAction(null)
        super.onDestroyView()
    }

    /**
     * Flattens the three groups into a title, its rows, and so on, in a fixed order. For example,
     * 2 favourites, 3 others and 1 hidden give 9 rows with titles at 0, 3 and 7. A missing or null
     * group in the map throws at the !! operator.
     */
    override fun setChannels(channels: HashMap<Int, ArrayList<MenuRow>?>) {
        val allMenu = ArrayList<MenuRow>()
        allMenu.add(TitlePOJO(TITLE_MENU_TAG, getString(R.string.settings_my_favorite_channels).uppercase(Locale.ENGLISH)))
        allMenu.addAll(channels[ChannelSettings.FAVOURITE]!!)
        allMenu.add(TitlePOJO(TITLE_MENU_TAG, getString(R.string.settings_other_channels).uppercase(Locale.ENGLISH)))
        allMenu.addAll(channels[ChannelSettings.OTHER]!!)
        allMenu.add(TitlePOJO(TITLE_MENU_TAG, getString(R.string.settings_hidden_channels).uppercase(Locale.ENGLISH)))
        allMenu.addAll(channels[ChannelSettings.HIDDEN]!!)

        // The same list instance is handed to both ListBehavior and the adapter.
        val list: kotlin.collections.List<MenuRow> = allMenu
        this.listBehavior.setList(list)
        this.adapter.setItems(list)
        // Runs after setItems and appends the hidden cell to that same list instance. It notifies
        // an insertion at the last position, which is 9 in the example above.
        addHiddenRow(allMenu)
    }

    private fun addHiddenRow(list: ArrayList<MenuRow>) {
        // HIDDEN_CELL is one shared companion instance, so this check keeps the sentinel from
        // being appended twice.
        if (!list.contains(FavouriteChannelsFragment.HIDDEN_CELL)) {
            list.add(FavouriteChannelsFragment.HIDDEN_CELL)
            this.adapter.notifyItemInserted(list.size - 1)
        }
    }

    override fun onDragStart(holder: ChannelViewHolder) {
        this.touchHelper.startDrag(holder)
    }

    override fun onFavouriteSelect(isFavourite: Boolean, holder: ChannelViewHolder) {
        val current: Int = this.recyclerView.getChildAdapterPosition(holder.itemView)
        // The row is moved to the index that ListBehavior reports as otherIndex, and then the
        // change is tracked.
        val target: Int = this.listBehavior.otherIndex
        this.listBehavior.onItemMove(current, target)
        trackFavoriteChange(isFavourite, holder.shortName)
    }

    private fun trackFavoriteChange(favourite: Boolean, shortName: String?) {
        // No event is fired for rows without a short name.
        if (shortName == null) return
        TrackEvent.create(
            if (favourite) "onFavouriteChannelAdded" else
                "onFavouriteChannelRemoved").local("favoriteChannel", shortName).build().fire(context)
    }

    override fun onTopicRemoved(holder: ChannelViewHolder) {
        val position: Int = this.recyclerView.getChildAdapterPosition(holder.itemView)
        this.listBehavior.onItemDismiss(position)
    }

    override fun trackEditFavourites() {
        TrackEvent.create("trackEditFavouriteChannels").build().fire(this.activity)
    }

    override fun showCoachmark(text: String, target: View) {
        // Only one coachmark can be shown at a time; later requests are ignored until
        // hideCoachmark runs.
        if(coachmarkView != null) return
        recyclerView.getGlobalVisibleRect(rectRecyclerView)
        target.getGlobalVisibleRect(rect)
        //normalize rect
        rect.offset(-this.rectRecyclerView.left, -this.rectRecyclerView.top)
        coachmarkView = CoachmarkView(requireContext()).apply {
            setText(text)
            setDismissAction { hideCoachmark() }
            // Kept invisible until it has been measured, so it never appears at the wrong spot.
            visibility = View.INVISIBLE
        }
        val container = requireView().findViewById<FrameLayout>(R.id.coachmarkContainer)
        container.addView(coachmarkView, WRAP_CONTENT, WRAP_CONTENT)
        val marginH = resources.getDimensionPixelSize(R.dimen.grid_10)
        val marginT = resources.getDimensionPixelSize(R.dimen.grid_4)
        coachmarkView?.let { view ->
            view.post {
                view.apply {
                    alpha = 0f
                    translationX = (rect.centerX() - measuredWidth + marginH).toFloat()
                    translationY = (rect.centerY() - measuredHeight - marginT).toFloat()
                    visibility = View.VISIBLE
                    animate().alpha(1f)
                }
            }
        }
    }

    override fun hideCoachmark() {
        if(coachmarkView == null) return
        val container = requireView().findViewById<FrameLayout>(R.id.coachmarkContainer)
        container.removeView(coachmarkView)
        coachmarkView = null
        // Also clears the adapter's channel highlight once the coachmark is dismissed.
        adapter.setChannelHighlight(null, null)
    }

    companion object {
        private const val ARG_HIGHLIGHT_CHANNEL: String = "ARG_HIGHLIGHT_CHANNEL"
        private const val ARG_HIGHLIGHT_TEXT: String = "ARG_COACHMARK_TEXT"
        private const val ARG_IS_MODULE: String = "ARG_IS_MODULE"
        const val FRAGMENT_TAG: String = "PreferredFragment"
        private const val TITLE_MENU_TAG: String = "title-menu"
        /**
         * A single sentinel row placed after all channel rows by addHiddenRow.
         */
        val HIDDEN_CELL: HiddenCellPOJO = HiddenCellPOJO()

        @JvmStatic
        @JvmOverloads
        fun newInstance(isModule: Boolean = false,
                    highlightChannel:String? = null,
                    highlightText: String? = null): FavouriteChannelsFragment {
            val frag: FavouriteChannelsFragment = FavouriteChannelsFragment()
            val args: Bundle = Bundle()
            args.putBoolean(ARG_IS_MODULE, isModule)
            // Null values are stored as well, and initAdapter reads them back as null.
            args.putString(ARG_HIGHLIGHT_CHANNEL, highlightChannel)
            args.putString(ARG_HIGHLIGHT_TEXT, highlightText)
            frag.arguments = args
            return frag
        }
    }
}
