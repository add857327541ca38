// Stand-in for the landaZo SDK: small helpers on the SDK's views.
package landaZo.core.view

import android.content.res.ColorStateList
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

fun ViewBinding.setVisible(visible: Boolean) {
    root.visibility = if (visible) View.VISIBLE else View.GONE
}

fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

/**
 * Tints a button's background with the brand colour.
 */
fun Button.changeButtonColorDynamically(color: Int) {
    ViewCompat.setBackgroundTintList(this, ColorStateList.valueOf(color))
}

fun View.collapse() {
    visibility = View.GONE
    layoutParams?.height = 0
}

fun View.expand() {
    layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
    visibility = View.VISIBLE
    requestLayout()
}

/**
 * A list shown inside a scrolling parent: vertical, not scrolling itself.
 */
fun RecyclerView.staticVertical() {
    layoutManager = object : LinearLayoutManager(context, VERTICAL, false) {
        override fun canScrollVertically(): Boolean = false
    }
    isNestedScrollingEnabled = false
}

/**
 * The text with the given part in the brand colour.
 */
fun TextView.wrapWithBrandColor(text: String, coloredPart: String, color: Int) {
    val spannable = SpannableString(text)
    val start = text.indexOf(coloredPart)
    if (start >= 0) {
        spannable.setSpan(ForegroundColorSpan(color), start, start + coloredPart.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    setText(spannable)
}

/**
 * Tints the view (a button's fill, an edit field's line) with the brand colour; null leaves it as it is.
 */
fun android.view.View.wrapWithBrandColor(color: Int?) {
    color ?: return
    androidx.core.view.ViewCompat.setBackgroundTintList(this, android.content.res.ColorStateList.valueOf(color))
}
