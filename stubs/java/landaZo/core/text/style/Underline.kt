// Stand-in for the landaZo SDK: underlines a text view's text.
package landaZo.core.text.style

import android.graphics.Paint
import android.widget.TextView

fun TextView.underline() {
    paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
}
