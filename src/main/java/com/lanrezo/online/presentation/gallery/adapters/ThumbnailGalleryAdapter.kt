/*
 * Shows gallery items as thumbnails in a RecyclerView, each drawn by an inner ThumbnailView.
 * onBindViewHolder tags each view with its position and attaches the shared click listener. It
 * also shows play graphics for items of view type 1 and marks the item at highlightedPosition.
 * ThumbnailView loads its image with Coil into a box sized in onMeasure, and paints the highlight
 * only after the load succeeds. The inner views read channelCode and placeholderResId from the
 * adapter and all write the shared thumbWidth and thumbHeight.
 */
package com.lanrezo.online.presentation.gallery.adapters

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import coil.Coil
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult
import com.lanrezo.online.R
import com.lanrezo.online.databinding.ViewThumbnailBinding
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.utils.ImageLoaderCompat
import com.lanrezo.online.domain.gallery.pojo.GalleryItem
import com.lanrezo.online.domain.gallery.pojo.ImageVO
import com.lanrezo.online.presentation.widget.SimpleViewHolder

class ThumbnailGalleryAdapter
/**
 *
 * @param listener for handling which image is selected. The holder adapter position
 * returns the GalleryItem, from the 'position' tag value.
 */(
  listener: View.OnClickListener, highlightedPosition: Int,
  channelCode: String
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
  // setItemList replaces its contents as a whole. The adapter keeps its own list, not the
  // caller's.
  private val itemList: MutableList<GalleryItem> = ArrayList()
  val channelCode: String
  private val placeholderResId: Int
  private val listener: View.OnClickListener
  // Fixed at construction, so highlighting a different item needs a new adapter.
  private val highlightedPosition: Int
  // These are adapter fields that every ThumbnailView overwrites while measuring, so they hold
  // only the most recently measured size.
  private var thumbWidth = 0
  private var thumbHeight = 0
  // viewType is ignored: video and image items use the same view and differ only in play graphics.
  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

    val thumbnailView = ThumbnailView(parent.context)
    return SimpleViewHolder(thumbnailView)
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    val thumbnailView = holder.itemView as ThumbnailView
    // The click listener reads this tag to find the item. It holds the position at bind time, not
    // the live adapter position.
    thumbnailView.setTag(R.id.position, position)
    thumbnailView.setOnClickListener(listener)

    val item = itemList[position]
    val isVideo = item.viewType == 1
    thumbnailView.setShowPlayGraphics(isVideo)

    val imageVO = item.image
    thumbnailView.setImage(imageVO)
    thumbnailView.setHighlighted(position == highlightedPosition)
  }

  override fun getItemViewType(position: Int): Int {
    return itemList[position].viewType
  }

  fun setItemList(items: List<GalleryItem>?) {
    itemList.clear()
    if (items != null) {
      itemList.addAll(items)
    }
    notifyDataSetChanged()
  }

  override fun getItemCount(): Int {
    return itemList.size
  }

  inner class ThumbnailView(context: Context) : FrameLayout(context) {
    private var image: ImageVO? = null
    private lateinit var binding: ViewThumbnailBinding

    private fun inflateLayout(context: Context) {
      val layoutInflater = LayoutInflater.from(context)
      binding = ViewThumbnailBinding.inflate(layoutInflater, this, true)
      // The framework does not call onFinishInflate on views built in code, so it is called here.
      // That way the tint is applied once the binding exists.
      onFinishInflate()
    }

    override fun onFinishInflate() {
      super.onFinishInflate()
      bindViews()
    }

    private fun bindViews() {
      // Falls back to home_blue when the channel has no settings or no colour.
      val tintColor =
        DependencyResolverImpl.getInstance().settingStore.getChannelSettings(channelCode)?.channelColour
          ?: ResourcesCompat.getColor(resources, R.color.home_blue, null)

      binding.imageView.setChannelColor(tintColor)
    }

    /** Fits the thumbnail into a 4:3 box of the available width, keeping the image's aspect ratio.  */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec)
      image?.let {
        // Example with measuredWidth 400 and 8 px spacing: the width is 384 and the box height is
        // 288. An aspectRatio of 1.0 exceeds 0.75, so the width shrinks to 288, giving a 288
        // square. An aspectRatio of 0.5 keeps the width at 384 and sets the height to 192.
        // aspectRatio is used as height over width.
        thumbWidth = measuredWidth - 2 * resources.getDimensionPixelSize(R.dimen.spacing_small)
        thumbHeight = (sRatio * thumbWidth).toInt()

        if (it.aspectRatio > sRatio)
          thumbWidth = (thumbHeight / it.aspectRatio).toInt()
        else
          thumbHeight = (thumbWidth * it.aspectRatio).toInt()

        val params = binding.imageView.layoutParams
        params.height = thumbHeight
        params.width = thumbWidth
        binding.imageView.layoutParams = params

        // Measures again so the children use the new image size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
      }
    }

    /**
     * Set only by a successful load. setHighlighted checks it so the highlight is never painted
     * over the placeholder.
     */
    internal var isLoaded = false

    fun setImage(vo: ImageVO) {
      val context = context.applicationContext
      isLoaded = false
      image = vo

      // Cancels any earlier request on this recycled view and removes the old highlight before the
      // new load starts.
      ImageLoaderCompat.clearSafely(context, binding.imageView)
      binding.highlight.setBackgroundColor(Color.TRANSPARENT)

      val view: ImageView = binding.imageView
      val loader = Coil.imageLoader(view.context)
      val request = ImageRequest.Builder(view.context)
        .data(image?.url)
        .target(view)
        .listener(object : ImageRequest.Listener {
          override fun onStart(request: ImageRequest) {
          }

          override fun onSuccess(
            request: ImageRequest,
            result: SuccessResult
          ) {
            // Applies any highlight that was set while the image was still loading.
            highlight()
            isLoaded = true
          }

          override fun onCancel(request: ImageRequest) {}
          override fun onError(
            request: ImageRequest,
            result: ErrorResult
          ) {
          }
        })
        .placeholder(placeholderResId)
        .build()
      loader.enqueue(request)
    }

    override fun onAttachedToWindow() {
      super.onAttachedToWindow()
      image?.let {
        // Reloads the image, because onDetachedFromWindow cleared it.
        setImage(it)
      }
    }

    override fun onDetachedFromWindow() {
      super.onDetachedFromWindow()
      // Stops any pending load for a view that has left the window.
      ImageLoaderCompat.clearSafely(context, binding.imageView)
    }

    fun setShowPlayGraphics(show: Boolean) {
      binding.imageView.setShowPlayGraphics(show)
    }

    internal fun highlight() {
      binding.highlight.setBackgroundColor(
        if (isHighlighted) ResourcesCompat.getColor(resources, R.color.news_blue, context.theme) else Color.TRANSPARENT
      )
    }

    private var isHighlighted = false

    fun setHighlighted(highlighted: Boolean) {
      isHighlighted = highlighted
      // Until the load finishes, only the flag is stored, and onSuccess paints it later.
      if (isLoaded) highlight()
    }

    init {
      inflateLayout(context)
    }
  }

  companion object {
    /**
     * Height-to-width ratio of the box that thumbnails are fitted into.
     */
    private const val sRatio = 3f / 4f
  }

  init {
    this.channelCode = channelCode
    this.listener = listener
    this.highlightedPosition = highlightedPosition

    placeholderResId = R.drawable.ic_article_placeholder_s
  }
}
