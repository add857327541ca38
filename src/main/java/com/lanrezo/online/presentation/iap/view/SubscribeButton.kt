/*
 * A paywall subscribe button that inflates its own layout into itself and passes clicks and text
 * on to child views in that layout. Setting text keeps the raw string, renders it as HTML, and
 * draws the part after the last line break at 12dp.
 */
package com.lanrezo.online.presentation.iap.view

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.lanrezo.online.R
import com.lanrezo.online.presentation.extensions.fromHtml

class SubscribeButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Keeps the unstyled string, so the getter returns exactly what was set rather than the
     * rendered spans.
     */
    private var _text = ""

    init {
        LayoutInflater.from(context).inflate(R.layout.paywall_subscribe_button, this)
    }

    private fun applyStyledText(textView: TextView?, agree: String) {
        textView?.let {
            val ss = SpannableString(agree.fromHtml())
            // Text after the last line break is drawn smaller
            ss.lastIndexOf('\n').let {
                // With no line break nothing is resized. For example, if the rendered text is
                // "Subscribe\nMonthly", the break is at index 9, so the small size covers index 9
                // to the end.
                if (it > -1) {
                    ss.setSpan(
                        AbsoluteSizeSpan(12, true),
                        it,
                        ss.length,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                }
            }
            it.text = ss
        }
    }

    override fun setOnClickListener(l: OnClickListener?) {
        // The listener goes to the inner button, not to this frame, so it fires only for taps on
        // that child.
        findViewById<View>(R.id.btnSubscribe).setOnClickListener(l)
    }

    var text: String
        get() = _text
        set(value) {
            _text = value
            val tv = findViewById<TextView>(R.id.tvSubscribe)
            applyStyledText(tv, value)
        }
}
