/*
 * Inflates the subscribe-button layout into this FrameLayout, sends click listeners to the inner
 * btnSubscribe frame and shows the text property in tvSubscribe. The text goes through
 * HtmlText.format before it is shown, and from its first line break on it is drawn smaller.
 */
package com.lanrezo.online.modules.iap.view

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.lanrezo.online.R
import com.lanrezo.online.text.HtmlText

class SubscribeButton @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    init {
        LayoutInflater.from(context).inflate(R.layout.paywall_subscribe_button, this)
    }

    override
    /**
     * Only the inner btnSubscribe frame gets the listener; the outer FrameLayout itself gets none.
     */
    fun setOnClickListener(l: View.OnClickListener?) {
        findViewById<FrameLayout>(R.id.btnSubscribe).setOnClickListener(l)
    }

    var text: String = ""
        set(value) {
            field = value
            findViewById<TextView>(R.id.tvSubscribe).setStyledText(value)
        }

    fun TextView?.setStyledText(agree: String) {
        if (this == null) {
            return
        }
        val description: Spannable = SpannableString(HtmlText.format(agree));
        val breaker: Char = '\n';
        // If the formatted text is "Start trial\nNow", breakerIndex is 11, so the span covers
        // indices 11 to the end at 12dp (the true argument means dip); text with no newline gets
        // no span.
        val breakerIndex = description.indexOf(breaker); // 0 indexed

        // Everything from the line break on is drawn smaller
        if (breakerIndex >= 0) {
            description.setSpan(
                    AbsoluteSizeSpan(12, true),
                    breakerIndex,
                    description.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            );
        }

        this.text = description
    }

}
