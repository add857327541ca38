/*
 * Renders one fashion article component. It picks the content section whose geo matches the
 * device's region code, or the first section if none match, and fills in the headline, the product
 * card, the price and the body text. It then sets up a ViewPager of related products.
 * onFinishInflate must run before bind, because bind and the page listener both use the binding
 * created there. The arrow buttons, the dot indicator and the adapter's swipeCount stay in step
 * through mListener. The main product and each related product share one price helper in the
 * companion.
 */
package com.lanrezo.online.presentation.article.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.graphics.drawable.DrawableCompat
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.lanrezo.online.R
import com.lanrezo.online.constants.Profile
import com.lanrezo.online.databinding.ViewArticleItemFashionBinding
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.settings.entities.ChannelSettings
import com.lanrezo.online.presentation.article.adapter.ArticleDetailAdapter
import com.lanrezo.online.presentation.article.interfaces.ArticleContentCallbacks
import com.lanrezo.online.presentation.article.richview.ArticleDetailRichView
import com.lanrezo.online.presentation.utils.ColorUtil
import com.lanrezo.online.presentation.utils.TextUtils
import com.lanrezo.online.presentation.widget.MolImageView
import com.lanrezo.online.repository.api.pojo.article.BaseComponent
import com.lanrezo.online.repository.api.pojo.article.FashionComponent
import com.lanrezo.online.repository.api.pojo.fff.Product

@Suppress("WeakerAccess")
class ArticleItemFashionView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), ArticleDetailAdapter.ArticleViewContract {

    private lateinit var binding: ViewArticleItemFashionBinding

    /**
     * Assigned only in bind. mListener reads it, so a page-change event before bind would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var productPagerAdapter: RelatedProductsAdapter

    override fun onFinishInflate() {
        super.onFinishInflate()
        bindViews()
    }

    private fun bindViews() {
        binding = ViewArticleItemFashionBinding.bind(this)
        // Each arrow moves the pager by one page. mListener also disables the arrow at either end
        // of the range.
        binding.imArrowLeft.setOnClickListener {
            binding.fashionRelatedPager.currentItem = binding.fashionRelatedPager.currentItem - 1
        }
        binding.imArrowRight.setOnClickListener {
            binding.fashionRelatedPager.currentItem = binding.fashionRelatedPager.currentItem + 1
        }
        // Both listeners are registered, so swipes and arrow clicks update the dots and the arrow
        // state alike.
        binding.fashionRelatedPager.addOnPageChangeListener(binding.dotIndicator)
        binding.fashionRelatedPager.addOnPageChangeListener(mListener)
    }


    override fun bind(
        channelSettings: ChannelSettings,
        component: BaseComponent?,
        callbacks: ArticleContentCallbacks?
    ) {
        // Returns without touching the views when the component is not a FashionComponent or has
        // no sections, so the earlier content stays.
        val model = component as? FashionComponent ?: return
        val sections = model.content ?: return
        //No sections available
        var detail = sections.firstOrNull() ?: return

        // The geo comparison ignores case, and the first match wins. For example, with sections
        // whose geo is ["us", "uk"] and a device code of "UK", the second section is used.
        val region = DependencyResolverImpl.getInstance().deviceCountry
        val deviceRegion = region.fffCode
        //Find fashion detail for given region
        for (section in sections) {
            if (deviceRegion.equals(section.geo, true)) {
                detail = section
                break
            }
        }
        binding.title.text = detail.headline
        binding.disclaimer.text = detail.disclaimer ?: ""
        binding.imProduct.loadImage(detail.product?.image)
        binding.productTitle.text = detail.product?.headline
        if (TextUtils.isEmpty(detail.product?.description)) {
            binding.productDescription.visibility = GONE
        } else {
            binding.productDescription.visibility = VISIBLE
            binding.productDescription.text = detail.product?.description
        }
        // The currency follows the chosen section's geo, not the device. A section with the UK
        // code gets the GBP string; any other geo gets USD.
        val currencyRes =
            if (detail.geo.equals(Profile.CountryCodes.UK.code, true)) R.string.price_gbp else R.string.price_usd
        detail.product?.let { handlePrice(binding.tvPrice, it, currencyRes) }

        // The first paragraph goes to text1, and the rest are joined into text2 with a blank line
        // between them. For example, [a, b, c] gives text1 "a" and text2 "b\n\nc". With zero or
        // one entries the loop does not run and text2 is empty.
        if (detail.content?.isNotEmpty() == true) binding.text1.text = detail.content!![0]
        val text = StringBuilder()

        val remainingContentSize = detail.content?.size ?: 0

        for (i in 1 until remainingContentSize) {
            text.append(detail.content?.get(i) ?: emptyList<String>())
            text.append(if (i < remainingContentSize - 1) "\n\n" else "")
        }
        // Trims every leading and trailing character at or below the space character, which covers
        // both whitespace and control characters.
        binding.text2.text = text.toString().trim { it <= ' ' }

        val webListener = callbacks?.webListener

        // The buy button and the description share this listener, which opens the product URL.
        // Clicks do nothing when callbacks or webListener is null.
        val listener =
            OnClickListener { webListener?.onWebOpen(detail.product?.url) }
        binding.btnBuy.setOnClickListener(listener)
        binding.productDescription.setOnClickListener(listener)
        // Read more only hides its button and shows the expanded section; bind never resets them.
        binding.btnReadMore.setOnClickListener { showReadMore() }

        //Bind Related Products
        binding.tvRelatedTitle.text = detail.relatedTitle
        val productsPerPage = resources.getInteger(R.integer.fashion_related_product_per_page)
        productPagerAdapter = RelatedProductsAdapter(
            detail.related ?: emptyList(),
            webListener,
            currencyRes,
            productsPerPage
        )
        // Each bind builds a new adapter. The dot total comes from swipeCount, and the direct
        // onPageSelected(0) call sets the arrow tint and enabled state for the first page right
        // away.
        binding.fashionRelatedPager.adapter = productPagerAdapter
        binding.dotIndicator.setTotal(productPagerAdapter.swipeCount)
        mListener.onPageSelected(0)
    }

    private fun showReadMore() {
        binding.btnReadMore.visibility = GONE
        binding.expand.visibility = VISIBLE

    }


    /**
     * Both colours are resolved once from theme attributes when the view is built.
     */
    val mListener: ViewPager.OnPageChangeListener = object : ViewPager.OnPageChangeListener {
        val activeColor =
            ColorUtil.getAttrColor(context.theme, R.attr.articleFemailFashionAccent)
        val inactiveColor =
            ColorUtil.getAttrColor(context.theme, R.attr.articleFemailFashionDisabled)

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
        override fun onPageScrollStateChanged(state: Int) {}
        // Left is enabled after the first position, and right is enabled before the last swipe
        // position. For example, 5 products at 2 per page give swipeCount 4, so at position 3 the
        // right arrow is disabled. When swipeCount is 1 or less, both arrows are disabled at
        // position 0.
        override fun onPageSelected(position: Int) {
            val leftEnabled = position > 0
            val rightEnabled = position < productPagerAdapter.swipeCount - 1
            DrawableCompat.setTint(binding.imArrowLeft.drawable, if (leftEnabled) activeColor else inactiveColor)
            DrawableCompat.setTint(binding.imArrowRight.drawable, if (rightEnabled) activeColor else inactiveColor)
            binding.imArrowLeft.isEnabled = leftEnabled
            binding.imArrowRight.isEnabled = rightEnabled
        }
    }

    /**
     * Makes one pager page per product, each 1/productsPerPage of the pager's width, so several
     * products show at once.
     */
    private class RelatedProductsAdapter(
        private val mData: List<Product>,
        private val mWebListener: ArticleDetailRichView.WebListener?,
        private val mCurrencyString: Int,
        private val mProductPerPage: Int
    ) : PagerAdapter() {

        override fun getCount(): Int {
            return mData.size
        }

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view === obj
        }

        /**
         * Inflates a fresh view for each position, adds it to the container and returns the view
         * itself as the key. isViewFromObject then matches it by identity, and destroyItem removes
         * it.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val model = mData[position]
            val root = LayoutInflater.from(container.context)
                .inflate(R.layout.view_fashion_related, container, false)
            val imProduct = root.findViewById<MolImageView>(R.id.im_product)
            val btnBuy = root.findViewById<Button>(R.id.btn_buy)
            imProduct.loadImage(model.image)
            btnBuy.setOnClickListener { if (mWebListener != null) mWebListener.onWebOpen(model.url) }
            val tvPrice = root.findViewById<TextView>(R.id.tv_price)
            handlePrice(tvPrice, model, mCurrencyString)
            container.addView(root)
            return root
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }

        override fun getPageWidth(position: Int): Float {
            return 1f / mProductPerPage
        }

        /**
         * Counts the scroll positions at which the visible window is still full. For example, 5
         * products at 2 per page give 5 - 2 + 1 = 4. Fewer products than per page gives zero or
         * less; for example, 1 product at 3 per page gives -1.
         */
        val swipeCount: Int
            get() = count - mProductPerPage + 1
    }

    companion object {

        /**
         * Inflates the layout without attaching it to parent, so the caller must add it.
         */
        fun getView(context: Context, parent: ViewGroup?): View {
            return LayoutInflater.from(context).inflate(R.layout.view_article_item_fashion, parent, false)
        }

        /**
         * Formats the price into the currency string resource as its format argument and shows it.
         * An empty price hides the TextView, and a null tvPrice makes every step a no-op.
         */
        private fun handlePrice(tvPrice: TextView?, product: Product, currencyString: Int) {
            if (!TextUtils.isEmpty(product.price)) {
                val price = tvPrice?.resources?.getString(currencyString, product.price)
                tvPrice?.text = price
                tvPrice?.visibility = View.VISIBLE
            } else {
                tvPrice?.visibility = View.GONE
            }
        }
    }
}
