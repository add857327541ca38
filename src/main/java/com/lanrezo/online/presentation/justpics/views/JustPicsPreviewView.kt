/*
 * Shows a preview card for a gallery article: a primary image, a horizontal strip of thumbnails, a
 * title, an image count and a row of share buttons. setChannelItemData fetches the article's media
 * off the main thread. setLoadedChannelItemData then puts the first gallery item in the primary
 * image, passes the rest to the thumbnail adapter and hands the data to the share presenter. The
 * presenter is created in the constructor, attached in onAttachedToWindow and detached in
 * onDetachedFromWindow, where the pending fetch is also disposed and the primary image load
 * cleared. Layout is skipped until loaded data exists, and touches inside the thumbnail list are
 * kept from the parent.
 */
package com.lanrezo.online.presentation.justpics.views

import android.content.Context
import android.graphics.Rect
import android.text.Spannable
import android.text.style.ImageSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import coil.Coil
import coil.request.ImageRequest
import com.lanrezo.online.R
import com.lanrezo.online.databinding.ViewJustpicsPreviewBinding
import com.lanrezo.online.domain.rules.DateManager
import com.lanrezo.online.domain.utils.ImageLoaderCompat
import com.lanrezo.online.domain.gallery.pojo.GalleryItem
import com.lanrezo.online.domain.gallery.observable.ArticleMediaObservable
import com.lanrezo.online.presentation.gallery.views.ShareBarPresenter
import com.lanrezo.online.presentation.home.adapters.bindable.ChannelItemDataAdapter
import com.lanrezo.online.presentation.home.pojo.ChannelItemData
import com.lanrezo.online.presentation.justpics.adapters.PreviewThumbsAdapter
import com.lanrezo.online.presentation.utils.ContextProviderImpl
import com.lanrezo.online.presentation.utils.ContextUtil
import com.lanrezo.online.presentation.utils.MOLThemeUtils
import com.lanrezo.online.presentation.utils.ViewUtils
import com.lanrezo.online.presentation.views.TouchThroughRecyclerView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class JustPicsPreviewView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle), View.OnClickListener, PreviewThumbsAdapter.LayoutManagerCallback, TouchThroughRecyclerView.TouchEventReceiver, ShareBarPresenter.ViewContract {

  /**
   * Fed every touch in onTouchEvent and then asked to settle the value that the superclass call
   * returned; created in inflateLayout before the binding.
   */
  private lateinit var globalCoordinateClickChecker: TouchThroughRecyclerView.GlobalCoordinateClickChecker

  private val placeholderResId: Int = R.drawable.ic_article_placeholder_m
  private lateinit var binding: ViewJustpicsPreviewBinding
  /**
   * Last item actually loaded into the primary image, reused by onAttachedToWindow to restore it
   * after a reattach.
   */
  private var galleryItem: GalleryItem? = null
  /**
   * Created lazily by setThumbs on the first load and set on the list again at each attach, so it
   * can still be null when the view is first attached.
   */
  private var adapter: PreviewThumbsAdapter? = null
  private lateinit var linearLayoutManager: LinearLayoutManager
  private val rect: Rect = Rect()
  private val articleMediaObservable: ArticleMediaObservable = ArticleMediaObservable()
  /**
   * Holds at most one fetch: setChannelItemData disposes the previous subscription before
   * replacing it, and detaching disposes the current one.
   */
  private var disposable: Disposable = Disposables.empty()

  private lateinit var presenter: JustPicsShareBarPresenter
  /**
   * Non-null only once a fetch has completed; onLayout and both click paths read it.
   */
  private var channelItemData: ChannelItemData? = null
  private var clickListener: ChannelItemDataAdapter.JustPicsClickListener? = null

  init {
    inflateLayout(context)
    init()
  }

  fun init() {
    presenter = JustPicsShareBarPresenter.newInstance(
        ContextProviderImpl.newInstance(context)
    )
  }

  private fun inflateLayout(context: Context) {
    globalCoordinateClickChecker = TouchThroughRecyclerView.GlobalCoordinateClickChecker()
    binding = ViewJustpicsPreviewBinding.inflate(LayoutInflater.from(context), this, true)
    // Called directly so the list and buttons are configured when the view is built from code as
    // well.
    onFinishInflate()
  }

  override fun onFinishInflate() {
    super.onFinishInflate()

    configRecyclerView()
    setButtonActions()
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()

    // With a null galleryItem (nothing loaded yet) setPrimaryImage does nothing.
    setPrimaryImage(galleryItem)
    binding.list.adapter = adapter
    requestLayout()

    presenter.attachView(this)
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()

    presenter.detachView()
    // Cancels an in-flight media fetch so its result is never delivered to a detached view.
    disposable.dispose()
    ImageLoaderCompat.clearSafely(context, binding.primary)
  }

  private fun configRecyclerView() {
    linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    binding.list.also {
      it.layoutManager = linearLayoutManager
      it.isNestedScrollingEnabled = true
      // Keep the parent from intercepting touches while the thumbnails are being scrolled
      it.setOnTouchListener { _, event ->
        binding.list.parent.requestDisallowInterceptTouchEvent(event.action != MotionEvent.ACTION_UP && event.action != MotionEvent.ACTION_CANCEL)
        // Returning false leaves the event to the RecyclerView, so it still scrolls; only UP and
        // CANCEL release the parent's interception again.
        false
      }
    }
  }

  private fun setButtonActions() {
    this.setOnClickListener(this)
    // Each button passes its own network code to the presenter, and setState uses the same codes
    // to show or hide these buttons.
    binding.shareFacebookButton.setOnClickListener { presenter.shareSelected(3) }
    binding.sharePinterestButton.setOnClickListener { presenter.shareSelected(5) }
    binding.shareInstagramButton.setOnClickListener { presenter.shareSelected(7) }
    binding.shareTwitterButton.setImageResource(if (MOLThemeUtils.getActiveTheme() == MOLThemeUtils.MolTheme.DARK) R.drawable.jtp_share_twitter_dark else R.drawable.jtp_share_twitter)
    binding.shareTwitterButton.setOnClickListener { presenter.shareSelected(4) }
    binding.shareGenericButton.setOnClickListener { presenter.shareSelected(2) }

    // A view's touch listener runs before its own touch handling, so the container's ripple sees
    // each press on all five buttons.
    binding.shareFacebookButton.setOnTouchListener(binding.container.rippleTouchListener)
    binding.sharePinterestButton.setOnTouchListener(binding.container.rippleTouchListener)
    binding.shareInstagramButton.setOnTouchListener(binding.container.rippleTouchListener)
    binding.shareTwitterButton.setOnTouchListener(binding.container.rippleTouchListener)
    binding.shareGenericButton.setOnTouchListener(binding.container.rippleTouchListener)
  }

  fun setChannelItemData(channelItemData: ChannelItemData) {
    // Takes only the first emission, swaps the data's gallery items for the fetched article media,
    // fetches on the io scheduler and delivers on the main thread.
    val articleMediaObservable = articleMediaObservable
        .fetchData(ArticleMediaObservable.createFetchConfig(channelItemData.channelCode, channelItemData.articleId))
        .take(1)
        .map {
          channelItemData
              .builder()
              .setGalleryItems(it.articleMedia)
              .build()
        }
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
    disposable.dispose()
    disposable = articleMediaObservable
        .subscribe(
            { channelItem -> setLoadedChannelItemData(channelItem) },
            { error -> Timber.e(error) }
        )
  }

  private fun setLoadedChannelItemData(channelItemData: ChannelItemData) {
    this.channelItemData = channelItemData
    setTitle(channelItemData.channelHeadline)
    setImageCount(channelItemData.galleryItems.size)
    // With N items, item 0 becomes the primary image and items 1 to N-1 the thumbnails, so 4 items
    // give 3 thumbs and 1 item gives an empty strip. An empty list leaves the previous images in
    // place.
    if (!channelItemData.galleryItems.isEmpty()) {
      setThumbs(channelItemData.galleryItems.subList(1, channelItemData.galleryItems.size))
      setPrimaryImage(channelItemData.galleryItems[0])
    }
    presenter.setShareable(channelItemData.articleId, channelItemData)
    // Needed because onLayout skips layout until channelItemData is set.
    requestLayout()
  }

  fun setPrimaryImage(vo: GalleryItem?) {
    val appContext = context.applicationContext
    val placeholderDrawable = ResourcesCompat.getDrawable(resources, placeholderResId, context.theme)
    // Items without an image URL are ignored, and the current image stays.
    if (vo != null && vo.image != null && vo.image.url != null) {
      // No load is started for a destroyed hosting activity.
      if (!ContextUtil.getActivity(context).isDestroyed) {
        galleryItem = vo
        // The previous request is cleared first so a late result cannot overwrite the new image in
        // this view.
        ImageLoaderCompat.clearSafely(appContext, binding.primary)
        binding.primary.setImageDrawable(null)
        binding.primary.setShowPlayGraphics(vo.viewType == 1)
        binding.primary.setChannelColor(ResourcesCompat.getColor(resources, R.color.home_blue, context.theme))
        ViewUtils.setBackground(binding.primary, placeholderDrawable)
        // The container is sized from the image's own dimensions before the bitmap arrives.
        binding.container.setPrimaryImageSize(vo.image.width, vo.image.height)
        val imageView: ImageView = binding.primary
        Coil.imageLoader(imageView.context)
            .enqueue(ImageRequest.Builder(imageView.context).data(vo.image.url).target(imageView).build())
      }
    }
  }

  fun setTitle(title: String?) {
    binding.title.text = title
  }

  fun setImageCount(count: Int) {
    binding.text2.text = count.toString()
    // The badge is hidden below the threshold of 3: 2 images hides it, 3 shows it.
    binding.text2.visibility = if (count < MINIMUM_IMAGE_COUNT_THRESHOLD) View.GONE else View.VISIBLE
  }

  fun setUpdated(updated: Long) {
    val resources = context
    val elapsedTime = DateManager.formatElapsedTime(updated)
    val wrapped: String = resources.getString(R.string.jtp_updated_time, elapsedTime)
    val spannable = spannableFactory.newSpannable(wrapped)
    val activeTheme: MOLThemeUtils.MolTheme? = MOLThemeUtils.getActiveTheme()
    val drawableResourceId = if (activeTheme == MOLThemeUtils.MolTheme.DARK) R.drawable.time_clock else R.drawable.time_clock
    // The image span replaces the first character of the formatted string with the clock drawable,
    // so that string must not be empty.
    spannable.setSpan(ImageSpan(resources, drawableResourceId), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    binding.text1.text = spannable
  }

  private fun setThumbs(thumbsList: List<GalleryItem>) {
    // A one-image article gives an empty list here and so hides the strip.
    val listVisibility = if (!thumbsList.isEmpty()) View.VISIBLE else View.GONE
    if (adapter == null) {
      // The adapter gets its layout manager back from this view through getLayoutManager.
      adapter = PreviewThumbsAdapter(mLocalThumbClickListener).also {
        it.setLayoutManagerCallback(this)
      }
      binding.list.adapter = adapter
    }

    adapter?.setItemList(thumbsList)
    binding.list.visibility = listVisibility
  }

  fun setClickListener(listener: ChannelItemDataAdapter.JustPicsClickListener?) {
    clickListener = listener
  }

  override fun onClick(v: View) {
    // Only clicks on the card itself count, not clicks delegated from child views.
    if (clickListener != null && v === this) {
      clickListener?.onPreviewClick(channelItemData)
    }
  }

  /**
   * The position tag is zero-based within the thumbnails, which start at gallery item 1, so adding
   * 1 gives the gallery index: tag 0 maps to index 1.
   */
  private val mLocalThumbClickListener: View.OnClickListener = View.OnClickListener { view ->
    clickListener?.onThumbClick(channelItemData, view.getTag(R.id.position) as Int + 1)
  }

  fun clean() {
    setClickListener(null)
    // Only children currently attached to the layout manager are cleared; views outside that set
    // keep their listeners.
    val n = linearLayoutManager.childCount
    for (i in 0 until n) {
      linearLayoutManager.getChildAt(i)?.setOnClickListener(null)
    }
  }

  override fun onTouchEvent(ev: MotionEvent): Boolean {
    globalCoordinateClickChecker.onTouchEvent(context, ev)
    return globalCoordinateClickChecker.onSuperOnTouchEventCalled(ev, super.onTouchEvent(ev))
  }

  override fun canParentViewProcessEvent(e: MotionEvent): Boolean {
    // The rect is reused across events; a touch whose raw screen point falls inside the list's
    // visible area returns false, so it stays with the list.
    binding.list.getGlobalVisibleRect(rect)
    return !rect.contains(e.rawX.toInt(), e.rawY.toInt())
  }

  override fun setState(state: ShareBarPresenter.ShareBarState) {
    binding.shareFacebookButton.visibility = if(state.isNetworkEnabled(3)) VISIBLE else GONE
    binding.sharePinterestButton.visibility = if(state.isNetworkEnabled(5)) VISIBLE else GONE
    binding.shareInstagramButton.visibility = if(state.isNetworkEnabled(7)) VISIBLE else GONE
    binding.shareTwitterButton.visibility = if(state.isNetworkEnabled(4)) VISIBLE else GONE
    binding.shareGenericButton.visibility = if(state.isNetworkEnabled(2)) VISIBLE else GONE
  }

  override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
    // Children stay unlaid out until loaded data exists.
    channelItemData ?: return
    super.onLayout(changed, l, t, r, b)
  }

  override fun getLayoutManager(): LinearLayoutManager {
    // Valid only after configRecyclerView has run during inflation.
    return linearLayoutManager
  }

  companion object {
    private const val MINIMUM_IMAGE_COUNT_THRESHOLD = 3
    private val spannableFactory = Spannable.Factory.getInstance()
  }
}
