/*
 * Fills a row of article metadata: the comment count, the time since publication, and up to two
 * author avatars with an author label. bind() does all the work in one pass from the values passed
 * in. The comment count is hidden when either the content or the caller asks for it. With more
 * than one author, the second avatar is loaded through coil with a darkening transformation and
 * the label shows the author count; otherwise the first author's name is used. The companion
 * formatText gives the count text alone.
 */
package com.lanrezo.online.presentation.home.views.article

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LightingColorFilter
import android.graphics.Matrix
import android.graphics.Paint
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import coil.load
import coil.size.Size
import coil.transform.CircleCropTransformation
import coil.transform.Transformation
import com.lanrezo.online.R
import com.lanrezo.online.databinding.ViewArticleMetaDataBinding
import com.lanrezo.online.domain.rules.DateManager
import com.lanrezo.online.presentation.utils.ArticleUtility
import com.lanrezo.online.presentation.utils.getDrawableAttribute
import com.lanrezo.online.repository.api.pojo.article.content.AuthorInfo
import com.lanrezo.online.repository.api.pojo.article.content.CommentStatusContent
import com.lanrezo.online.repository.api.pojo.article.content.CreatedContent
import java.util.concurrent.TimeUnit

class ArticleMetaDataView @JvmOverloads constructor(context : Context,
                                                    attrs : AttributeSet? = null,
                                                    defStyle : Int = 0) : LinearLayout(context, attrs, defStyle) {

    private val binding = ViewArticleMetaDataBinding.inflate(LayoutInflater.from(context), this, true)

    fun bind(commentStatusContent : CommentStatusContent, createdContent : CreatedContent?, authors : List<AuthorInfo> ,hideComments:Boolean = false) {
        binding.comments.text = formatText(commentStatusContent.count)
        // Either flag alone hides the count; it is shown only when both are false.
        binding.comments.visibility = if (commentStatusContent.hideComments || hideComments)  View.GONE else View.VISIBLE
        binding.comments.setCompoundDrawablesWithIntrinsicBounds(context.theme.getDrawableAttribute(R.attr.profileCommentCountEmpty), null, null, null)

        val now = System.currentTimeMillis()
        // A missing createdContent or publish date falls back to 0, so elapsed becomes the whole
        // epoch offset, far beyond 90 days, and the time and dot are hidden.
        val time = createdContent?.published?.time ?: 0
        val elapsed = now - time

        // Elapsed time is only shown for content published within the last 90 days
        if (elapsed < TimeUnit.DAYS.toMillis(90)) {
            // A publish time in the future makes elapsed negative, which still passes the 90-day
            // check and is passed on unchanged.
            binding.timeAgo.text = DateManager.formatElapsedTimeSingleLine(elapsed)
            binding.timeAgo.visibility = View.VISIBLE
            binding.dot.visibility = View.VISIBLE
        } else {
            binding.timeAgo.visibility = View.GONE
            binding.dot.visibility = View.GONE
        }
        // An empty author list makes the label null and hides both avatars; a single author shows
        // that name and hides the second avatar.
        binding.author.text = if(authors.size > 1) {
            val photo = authors[1].photo
            // A null photo loads the default profile drawable instead of leaving the view blank.
            binding.imAuthor2.load(photo ?: R.drawable.profile_photo){
                transformations(CircleCropTransformation(), darken)
            }
            binding.imAuthor2.visibility = View.VISIBLE
            resources.getString(R.string.channel_authors_multiple, authors.size)
        }
        else {
            binding.imAuthor2.visibility = View.GONE
            authors.firstOrNull()?.name
        }
        // The first avatar is shown whenever at least one author exists, whatever the branch above
        // chose for the label.
        authors.firstOrNull()?.let { author ->
            val photo = author.photo
            binding.imAuthor1.load(photo ?: R.drawable.profile_photo){
                transformations(CircleCropTransformation())
            }
            binding.imAuthor1.visibility = View.VISIBLE
        } ?: binding.imAuthor1.run { visibility = View.GONE }
    }

    // Tints the second author's photo so it sits behind the first one
    private val darken = object : Transformation {

        // The fixed key lets coil cache the darkened result separately from the plain
        // circle-cropped one.
        override val cacheKey = "darken"

        // The bitmap is drawn onto itself, so the tint is applied in place and the same instance
        // is returned; Canvas requires the input to be mutable.
        override suspend fun transform(input: Bitmap, size: Size): Bitmap {
            val canvas = Canvas(input)
            val paint = Paint(Color.RED)
            // With an add value of 0, each color channel is only multiplied by the matching
            // channel of the light color, which can only darken the pixels.
            paint.colorFilter = LightingColorFilter(resources.getColor(R.color.w89_light),0)
            canvas.drawBitmap(input, Matrix(), paint)

           return input
        }


    }

    companion object {

        /**
         * Unlike ArticleCommentsButton.formatText, zero gets no special wording here and there is
         * no compact option; the result is just the formatted count.
         */
        fun formatText (count: Int) = buildString {
            append(ArticleUtility.formatSharebarCount(count))
        }
    }
}
