/*
 * Renders a bullet-list article component as a vertical LinearLayout row for ArticleDetailAdapter.
 * bind and setDataProvider both store the component and then call notifyDataChanged; bind also
 * stores the channel settings and callbacks. notifyDataChanged drops every child and creates one
 * BulletTextView per non-null paragraph, so the children always mirror the last stored data. In
 * the layout editor, three sample bullets are shown.
 */
package com.lanrezo.online.presentation.article.views

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.lanrezo.online.R
import com.lanrezo.online.domain.settings.entities.ChannelSettings
import com.lanrezo.online.presentation.article.adapter.ArticleDetailAdapter
import com.lanrezo.online.presentation.article.interfaces.ArticleContentCallbacks
import com.lanrezo.online.presentation.utils.ColorUtil
import com.lanrezo.online.presentation.utils.FontResizeManager
import com.lanrezo.online.presentation.views.BulletTextView
import com.lanrezo.online.repository.api.pojo.article.BaseComponent
import com.lanrezo.online.repository.api.pojo.article.BulletComponent
import com.lanrezo.online.repository.api.pojo.article.content.ParagraphContentImpl

class ArticleItemBlobView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr), ArticleDetailAdapter.ArticleViewContract {
    /**
     * Text colour for every bullet. It is read on each rebuild, so a new value shows only after
     * the next bind or setDataProvider.
     */
    var textColor: Int
    private val fontResizeManager: FontResizeManager
    /**
     * Stays null until bind runs, so views built in init or by setDataProvider get a null bullet
     * colour.
     */
    private var channelSettings: ChannelSettings? = null
    private var contentCallbacks: ArticleContentCallbacks? = null
    private var bulletComponent: BulletComponent? = null

    init {
        fontResizeManager = FontResizeManager.get(context.applicationContext)
        textColor = ColorUtil.getAttrColor(context.theme, R.attr.articleCalloutBody)
        // RecyclerView item params make the row fill the list width and wrap its bullets in
        // height.
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Keeps an id given in XML and falls back to R.id.bullets only when none was set.
        if (id == NO_ID) {
            id = R.id.bullets
        }
        if (isInEditMode) {
            bulletComponent = BulletComponent(listOf(
                    ParagraphContentImpl("Bullet 1"),
                    ParagraphContentImpl("Bullet 2"),
                    ParagraphContentImpl("Bullet 3")
            ))
        }
        notifyDataChanged()
    }

    fun setDataProvider(model: BulletComponent?) {
        bulletComponent = model
        notifyDataChanged()
    }

    override fun bind(channelSettings: ChannelSettings, component: BaseComponent?, callbacks: ArticleContentCallbacks?) {
        this.channelSettings = channelSettings
        // The cast requires component to be a non-null BulletComponent; any other value throws
        // before callbacks are stored.
        this.bulletComponent = component as BulletComponent
        this.contentCallbacks = callbacks
        notifyDataChanged()
    }

    /**
     * Rebuilds from scratch: removeAllViews runs first, so repeated calls never stack duplicate
     * bullets.
     */
    private fun notifyDataChanged() {
        val bulletEnd = resources.getDimension(R.dimen.spacing_medium).toInt()
        val bulletStart = resources.getDimension(R.dimen.spacing_medium).toInt()
        val bulletTop = resources.getDimension(R.dimen.spacing_medium).toInt()
        val bulletBottom = resources.getDimension(R.dimen.spacing_medium).toInt()
        val bulletBulletBottom = resources.getDimension(R.dimen.grid_3).toInt()
        removeAllViews()
        orientation = VERTICAL
        setPadding(bulletStart, bulletTop, bulletEnd, bulletBottom)
        val data = bulletComponent
        // A null component or null content gives a count of 0, so no bullets are added but the
        // padding still applies. Null entries are skipped one by one, so three entries with a null
        // middle one yield two bullets.
        val components = if (data != null) data.content else null
        val count: Int = components?.size ?: 0
        run {
            var i = 0
            while (i < count) {
                if (components != null) {
                    val item = components[i]
                    if (item != null) {
                        val textView = BulletTextView(context)
                        textView.isClickable = true
                        val childParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        textView.layoutParams = childParams
                        // getDimension already returns pixels, so the size is passed as PX to
                        // avoid scaling it a second time.
                        textView.setTextSize(
                                TypedValue.COMPLEX_UNIT_PX,
                                textView.resources.getDimension(R.dimen.article_detail_bullet_size))
                        // Only bottom padding (grid_3) separates one bullet from the next; the
                        // outer spacing comes from this layout's own padding.
                        textView.setPadding(0, 0, 0, bulletBulletBottom)
                        textView.setTypeface(null, Typeface.BOLD)
                        textView.setBulletColor(channelSettings?.channelColour)
                        textView.setTextColor(textColor)
                        textView.setParagraphComponent(item)
                        textView.setTextIsSelectable(item.hyperlinks.isEmpty())
                        // contentCallbacks is read when a link is tapped, not when the view is
                        // built. The listener returns true only after handing the link to the web
                        // listener.
                        textView.setOnLinkClickListener { link ->
                            return@setOnLinkClickListener if (contentCallbacks?.webListener != null) {
                                contentCallbacks?.webListener?.onWebOpen(link)
                                true
                            } else {
                                false
                            }
                        }
                        addView(textView)
                        fontResizeManager.register(textView)
                    }
                }
                i++
            }
        }
    }

    companion object {
        /**
         * Builds the view with only a context, so it shows no bullets until bind or
         * setDataProvider supplies data.
         */
        fun getView(context: Context): View {
            return ArticleItemBlobView(context)
        }
    }
}
