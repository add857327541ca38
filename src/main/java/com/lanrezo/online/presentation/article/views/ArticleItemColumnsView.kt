/*
 * Shows a horizontally scrolling row of column cards inside an article, where each card stacks the
 * body views that ArticleDetailAdapter builds for one list of components. The view must come from
 * the layout that getView inflates, because onFinishInflate wires the RecyclerView, its horizontal
 * manager and the adapter; without rv_columns the adapter stays null and bind does nothing. bind
 * stores the callbacks, channel code and image-collapse flag and resets availableWidth to 0. The
 * next onMeasure then records the width and loads the ColumnsComponent's columns, so cards are
 * created once their width is known.
 */
package com.lanrezo.online.presentation.article.views

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanrezo.online.R
import com.lanrezo.online.domain.settings.entities.ChannelSettings
import com.lanrezo.online.presentation.article.adapter.ArticleDetailAdapter
import com.lanrezo.online.presentation.article.adapter.ArticleDetailAdapter.ArticleViewContract
import com.lanrezo.online.presentation.article.adapter.processArticleText
import com.lanrezo.online.presentation.article.interfaces.ArticleContentCallbacks
import com.lanrezo.online.presentation.article.pojo.ArticleData
import com.lanrezo.online.presentation.article.views.fashion.NoHorizontalTouchInterceptTouchListener
import com.lanrezo.online.presentation.article.views.interfaces.InsetPadding
import com.lanrezo.online.repository.api.pojo.article.BaseComponent
import com.lanrezo.online.repository.api.pojo.article.ColumnsComponent
import java.util.LinkedList
import kotlin.math.min

class ArticleItemColumnsView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr), ArticleViewContract, InsetPadding {
  private var recyclerView: RecyclerView? = null
  private var linearLayoutManager: LinearLayoutManager? = null
  private var columnAdapter: ColumnAdapter? = null
  private var baseComponent: BaseComponent? = null
  override fun onFinishInflate() {
    super.onFinishInflate()
    initialize(context)
  }

  private fun initialize(context: Context) {
    recyclerView = findViewById<RecyclerView?>(R.id.rv_columns)
    if (recyclerView != null) {
      recyclerView!!.setOnTouchListener(NoHorizontalTouchInterceptTouchListener())
      // Created before the adapter because onCreateViewHolder asks this manager for default layout
      // params when sizing each card.
      linearLayoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
      recyclerView!!.setLayoutManager(linearLayoutManager)
      columnAdapter = createAdapter()
      recyclerView!!.setAdapter(columnAdapter)
    }
  }

  private fun createAdapter(): ColumnAdapter {
    return ColumnAdapter()
  }

  @SuppressLint("NotifyDataSetChanged")
  override fun bind(
    channelSettings: ChannelSettings,
    component: BaseComponent?,
    callbacks: ArticleContentCallbacks?,
  ) {
    columnAdapter?.apply {
      // Force a new bind for child elements
      setArticleContentCallbacks(callbacks)
      setChannelSettings(channelSettings.channelCode)
      setCollapseImages(callbacks?.areImagesCollapsed() ?: false)
      // This is the outer view's field, read later by onMeasure, since the adapter has no
      // baseComponent of its own.
      baseComponent = component
      // Zero marks the width as stale, so the next onMeasure reads the new width and loads this
      // component's columns; without the reset a new component would keep showing the old columns.
      availableWidth = 0
      notifyDataSetChanged()
    }
  }

  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    columnAdapter?.apply {
      // Only the first measure after bind loads columns, so later layout passes don't repeat
      // setColumns and notifyDataSetChanged. If the component is not a ColumnsComponent or has no
      // columns, the width is still stored and the previous columns stay.
      if (availableWidth == 0) {
        columnAdapter?.availableWidth = View.MeasureSpec.getSize(widthMeasureSpec)
        (baseComponent as? ColumnsComponent)?.content?.columns?.let {
          columnAdapter?.setColumns(it)
        }
      }
    }
    super.onMeasure(widthMeasureSpec, heightMeasureSpec)
  }

  override fun setInsetPadding(left: Int, top: Int, right: Int, bottom: Int) {
    // This view must not set insets
  }

  private inner class ColumnAdapter : RecyclerView.Adapter<ArticleContentViewHolder>() {
    private val mColumns: MutableList<List<BaseComponent>> = LinkedList()
    private var mArticleContentCallbacks: ArticleContentCallbacks? = null
    private var mCollapseImages = false
    /**
     * Read only when a holder is created, so existing holders keep the channel they were made
     * with.
     */
    private var channel = "home"
    var availableWidth = 0

    fun setCollapseImages(collapseImages: Boolean) {
      mCollapseImages = collapseImages
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ArticleContentViewHolder {
      val cv: CardView = CardView(context)
      val layoutParams = linearLayoutManager?.generateDefaultLayoutParams()
      val resources = resources
      // A card takes 70% of the measured width, capped at article_max_column_width; for example a
      // width of 1080 px gives 756 px unless the cap is smaller.
      layoutParams?.width =
        min(
          (availableWidth * 0.7f),
          resources.getDimensionPixelSize(R.dimen.article_max_column_width).toFloat()
        )
          .toInt()
      cv.layoutParams = layoutParams
      // The card's only child; ArticleContentViewHolder.bind finds it as child 0 and fills it.
      val contentView = LinearLayout(context)
      contentView.orientation = LinearLayout.VERTICAL
      cv.addView(contentView)
      cv.setContentPadding(0, 0, 0, resources.getDimensionPixelSize(R.dimen.grid_3))
      return ArticleContentViewHolder(cv, channel)
    }

    override fun onBindViewHolder(holder: ArticleContentViewHolder, position: Int) {
      holder.bind(mColumns[position], mArticleContentCallbacks, mCollapseImages)
      val layoutParams: RecyclerView.LayoutParams =
        holder.itemView.layoutParams as RecyclerView.LayoutParams
      // Every card gets grid_2 on the left, top and bottom, and only the last one also on the
      // right, so the row ends with the same gap it starts with.
      layoutParams.leftMargin = resources.getDimensionPixelSize(R.dimen.grid_2)
      layoutParams.rightMargin = if (position == itemCount - 1) resources.getDimensionPixelSize(R.dimen.grid_2) else 0
      layoutParams.topMargin = resources.getDimensionPixelSize(R.dimen.grid_2)
      layoutParams.bottomMargin = resources.getDimensionPixelSize(R.dimen.grid_2)
    }

    override fun getItemCount(): Int {
      return mColumns.size
    }

    fun setColumns(columns: List<List<BaseComponent>>) {
      mColumns.clear()
      mColumns.addAll(columns)
      notifyDataSetChanged()
    }

    fun setChannelSettings(channelSettings: String) {
      channel = channelSettings
    }

    fun setArticleContentCallbacks(callbacks: ArticleContentCallbacks?) {
      mArticleContentCallbacks = callbacks
    }
  }

  /**
   * Each holder owns its own ArticleDetailAdapter, used only to create and bind body views, not as
   * a RecyclerView adapter.
   */
  private inner class ArticleContentViewHolder(itemView: View, channel: String) :
    RecyclerView.ViewHolder(itemView) {
    private val mBodyAdapter: ArticleDetailAdapter

    init {
      mBodyAdapter = ArticleDetailAdapter(context, channel)
      mBodyAdapter.setArticleMetaData(
        ArticleDetailAdapter.ArticleMetaData(
          channel,
          ArticleData(channel = channel)
        )
      )
    }

    fun bind(
      baseComponents: List<BaseComponent>,
      articleContentCallbacks: ArticleContentCallbacks?,
      collapseImages: Boolean,
    ) {
      // The same list goes to the body adapter and to processArticleText, so the entries the loop
      // reads are the ones the adapter binds by index.
      val viewHolders: MutableList<ArticleDetailAdapter.ViewHolder> = LinkedList()
      mBodyAdapter.setViewHolders(viewHolders)
      mBodyAdapter.articleContentCallbacks = articleContentCallbacks
      processArticleText(
        ArticleDetailAdapter.ArticleMetaData(
          mBodyAdapter.channel,
          ArticleData(channel = mBodyAdapter.channel)
        ), baseComponents,
        viewHolders, false, collapseImages
      )
      val contentView: ViewGroup = (itemView as ViewGroup).getChildAt(0) as ViewGroup
      // A recycled card still holds the previous column's views, so they are cleared before
      // rebuilding.
      contentView.removeAllViews()
      for (i in viewHolders.indices) {
        val viewHolder = viewHolders[i]
        // The entry's view type ordinal picks the view to create, and binding by index i relies on
        // the order of viewHolders.
        val holder =
          mBodyAdapter.onCreateViewHolder(contentView, viewHolder.viewType.ordinal)
        holder.itemView.layoutParams =
          LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        mBodyAdapter.onBindViewHolder(holder, i)
        contentView.addView(holder.itemView)
      }
    }
  }

  companion object {
    /**
     * Inflates without attaching so the caller adds the view; the inflation is what triggers
     * onFinishInflate.
     */
    fun getView(context: Context?, parent: ViewGroup?): View {
      val inflater = LayoutInflater.from(context)
      return inflater.inflate(R.layout.view_article_item_columns, parent, false)
    }
  }
}
