/*
 * Builds a styled notification line from a Notification: the user name in bold, then a bridge
 * string from resources, then the article title in a secondary colour. The colour comes from a
 * theme attribute, resolved once at construction, and falls back to steel grey when the theme
 * gives none.
 */
package landaZo.core.view.notificationsview

import android.content.Context
import android.graphics.Typeface.BOLD
import android.graphics.Typeface.NORMAL
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import landaZo.core.R
import landaZo.core.domain.model.Notification

internal class NotificationTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * The resource value is replaced in init by the theme colour or the same fallback.
     */
    private var articleTextColor = ContextCompat.getColor(context, R.color.landazo_core_steel_grey)

    init {
        articleTextColor = getColorFromCustomAttr()
    }

    fun setNotificationText(notification: Notification) {
        // The SPANNABLE buffer type keeps the bold and colour spans on the stored text.
        setText(getNotificationMessageStringBuilder(notification), TextView.BufferType.SPANNABLE)
    }

    private fun getNotificationMessageStringBuilder(notification: Notification): SpannableStringBuilder {
        val bridgeString =
            context.getString(R.string.landazo_core_reply_notification_message)
        val articleName =
            SpannableString(notification.articleTitle)
        // The colour span covers the whole title; the builder keeps it when the title is appended.
        articleName.setSpan(
            ForegroundColorSpan(articleTextColor),
            0,
            notification.articleTitle.length,
            0
        ) // set color
        val notificationTextStringBuilder =
            SpannableStringBuilder().append(notification.userName).append(" ").append(bridgeString)
                .append(" ").append(
                    articleName
                )
        // Example: for a user name of 5 characters, bold covers indices 0 to 5 and normal covers 5
        // to the end. Inclusive flags let text inserted at those edges take the same style.
        notificationTextStringBuilder.setSpan(
            StyleSpan(BOLD), 0, notification.userName.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        // The title keeps its colour span under this normal style.
        notificationTextStringBuilder.setSpan(
            StyleSpan(NORMAL), notification.userName.length,
            notificationTextStringBuilder.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )

        return notificationTextStringBuilder
    }

    private fun getColorFromCustomAttr(): Int {
        val typedValue = TypedValue()
        context.theme.resolveAttribute(
            R.attr.landazo_core_notification_secondary_text_color,
            typedValue,
            true
        )
        // A data value of 0 is taken as unresolved, so a colour whose int value is 0 also falls
        // back to steel grey.
        return if (typedValue.data == 0) ContextCompat.getColor(
            context,
            R.color.landazo_core_steel_grey
        ) else typedValue.data
    }
}
