/*
 * An AppCompatEditText that, each time its window gains focus, takes input focus and then asks the
 * input method manager to show the soft keyboard for itself.
 */
package landaZo.core.view

import android.content.Context
import android.util.AttributeSet
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.AppCompatEditText

class FloatingInputEditText
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : AppCompatEditText(context, attrs, defStyleAttr) {
        override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
            if (hasWindowFocus) {
                requestFocus()
                // The keyboard request is posted to the view's message queue, so it runs after the
                // focus request.
                post {
                    with(context) {
                        getSystemService(InputMethodManager::class.java)
                            .showSoftInput(this@FloatingInputEditText, 0)
                    }
                }
            }
        }
    }
