/*
 * Shows HTML comment text cut to a line limit, ending in a bold tappable read-more label, and
 * expands to the full text when the label is tapped. A public setResizableText stores the source
 * text and line limit, then posts modifyText. modifyText renders the HTML, measures its lines,
 * builds a shortened HTML string ending in an ellipsis and the label, and passes it to
 * setClickableParts. That method attaches the tap span, link spans and the edited-label styling.
 * Tapping the label flips isViewCollapsed, lifts maxLines and runs modifyText again.
 */
package landaZo.core.view

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.util.Linkify
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.text.HtmlCompat
import androidx.core.text.HtmlCompat.FROM_HTML_MODE_LEGACY
import java.util.concurrent.atomic.AtomicBoolean
import landaZo.core.R
import landaZo.core.inerfaces.LandaZoErrorHandler
import landaZo.core.utils.configureUrlClicks

/**
 * TextView with "Read More" functionality
 * 1. add your text into TextView
 *      setResizableText(inputText, ...)
 *
 */
internal class ResizableTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AppCompatTextView(context, attrs, defStyleAttr) {
    var landaZoErrorHandler: LandaZoErrorHandler? = null

    private var sourceText: String = ""
    private val collapsedLabel: String = context.getString(R.string.landazo_core_read_more_b)
    private val editedLabel: String = context.getString(R.string.landazo_core_edited)
    private var isViewCollapsed = true
    /**
     * Room for the label plus the space before it, used when cutting the text so the label fits on
     * the last visible line.
     */
    private val charsToReplace = collapsedLabel.length + 1

    private var availableLines = MAX_LINES_FOR_CONVERSATION

    private var isTextEdited = false

    private var isViewCollapsedChangedListener:
        ((isViewCollapsed: Boolean) -> Unit)? = null
    /**
     * Set by the label's span and consumed by performClick, so a label tap doesn't also fire the
     * view's own click listener.
     */
    private val isResizeButtonClicked = AtomicBoolean(false)

    init {
        movementMethod = LinkMovementMethod.getInstance()
        maxLines = MAX_LINES_FOR_CONVERSATION
    }

    fun setIsViewCollapsedChangedListener(listener: (isViewCollapsed: Boolean) -> Unit) {
        isViewCollapsedChangedListener = listener
    }

    private fun toggleIsViewCollapsed() {
        isViewCollapsed = !isViewCollapsed
        isViewCollapsedChangedListener?.invoke(isViewCollapsed)
    }

    override fun performClick(): Boolean {
        // Calls the super implementation, which generates an AccessibilityEvent
        // and calls the onClick() listener on the view, if any
        return if (isResizeButtonClicked.getAndSet(false)) {
            true
        } else {
            super.performClick()
        }
    }

    /**
     * provide the original String text
     */
    fun setResizableText(
        inputText: String,
        isTextFromPreConv: Boolean,
        onClickOnUrl: ((url: String) -> Unit)? = null,
        isCommentEdited: Boolean,
    ) {
        // Chooses the line limit by where the text is shown and records whether the edited label
        // is appended.
        availableLines =
            if (isTextFromPreConv) MAX_LINES_FOR_PRE_CONVERSATION else MAX_LINES_FOR_CONVERSATION
        maxLines = availableLines
        isTextEdited = isCommentEdited
        setResizableText(inputText, onClickOnUrl)
    }

    fun setResizableText(
        inputText: String,
        textMaxLines: Int,
        onClickOnUrl: ((url: String) -> Unit)? = null
    ) {
        // Leaves isTextEdited as it was set by the last call to the other overload.
        availableLines = textMaxLines
        maxLines = textMaxLines
        setResizableText(inputText, onClickOnUrl)
    }

    private fun setResizableText(inputText: String, onClickOnUrl: ((url: String) -> Unit)? = null) {
        // New text always starts collapsed, and any pending label tap is dropped.
        isResizeButtonClicked.set(false)
        sourceText = inputText
        isViewCollapsed = true

        // modifyText reads layout and width, which need a finished layout pass, so it is run later
        // on the UI thread.
        post {
            modifyText(isViewCollapsed, availableLines, onClickOnUrl)
        }
    }

    private fun modifyText(isCollapsed: Boolean, lines: Int, onClickOnUrl: ((url: String) -> Unit)? = null) {
        var text: String
        val disclaimerText: String = getResizeButtonLabel()

        // parse html
        text = sourceText

        val spanText: Spannable = SpannableString(HtmlCompat.fromHtml(text, FROM_HTML_MODE_LEGACY))

        // add links
        Linkify.addLinks(spanText, Linkify.WEB_URLS)
        // The full text is set first, and the line count and layout checked next come from it.
        setText(spanText, TextView.BufferType.SPANNABLE)

        if (lineCount >= availableLines && isCollapsed) {
            // hide lines
            val lastCharIndex = layout.getLineEnd(lines - 1)
            val endOfTrimmedTextLine = lines - 1
            val layout = layout

            val widthOfText = layout.getLineWidth(endOfTrimmedTextLine)

            val editedReplaceCount = if (isTextEdited) editedLabel.length else 0
            // If the label fits after the last visible line's width, nothing is cut for it.
            // Otherwise the cut makes room for the label, a space and the label again. Example:
            // with a 9-character label, unedited text and a last line that ends at index 120 and
            // doesn't fit, index is 120 - (10 + 9) = 101.
            val readMoreReplaceCount: Int = if (widthOfText + paint.measureText(disclaimerText) <= width) {
                0
            } else {
                (charsToReplace + disclaimerText.length)
            }
            val index = lastCharIndex - editedReplaceCount - readMoreReplaceCount
            try {
                // The kept prefix is HTML-escaped and its newlines become <br>, because the result
                // is parsed as HTML again below.
                text = "${
                TextUtils.htmlEncode(spanText.subSequence(0, index).toString()).replace("\n", "<br>")
                }... $disclaimerText"
            } catch (e: Exception) {
                // Reached when index is negative or past the end of the text. The error is
                // reported and the full source text gets the label appended instead.
                landaZoErrorHandler?.handleError(
                    e,
                    "Caught exception when collapsing comment text. Full text is: $sourceText"
                )

                text = "$text $disclaimerText"
            }
        }
        // The edited label is appended after cutting, and editedReplaceCount above reserved room
        // for its length.
        val finalText = HtmlCompat.fromHtml(if (isTextEdited) "$text$editedLabel" else text, FROM_HTML_MODE_LEGACY)
        setClickableParts(finalText, disclaimerText, isCollapsed, onClickOnUrl)
    }

    private fun setClickableParts(
        spanText: Spanned,
        btnText: String,
        isCollapsed: Boolean,
        onClickOnUrl: ((url: String) -> Unit)? = null
    ) {
        val spanTextAsString = spanText.toString()
        val spannableString = SpannableStringBuilder(spanText)
        Linkify.addLinks(spannableString, Linkify.WEB_URLS)
        // While expanded the label is empty, so no tap span is attached. lastIndexOf picks the
        // appended label rather than an identical word earlier in the comment.
        if (btnText.isNotEmpty() && spanTextAsString.contains(btnText)) {
            val start = spanTextAsString.lastIndexOf(btnText)
            val end = start + btnText.length
            spannableString.setSpan(
                object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        isResizeButtonClicked.set(true)
                        toggleIsViewCollapsed()
                        if (isCollapsed) {
                            // Expanding: maxLines is lifted and isViewCollapsed is now false, so
                            // modifyText shows the whole text with no label.
                            maxLines = Int.MAX_VALUE
                            modifyText(isViewCollapsed, availableLines, onClickOnUrl)
                        } else {
                            maxLines = availableLines
                            modifyText(isViewCollapsed, availableLines, onClickOnUrl)
                        }
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        // Leaves the paint unchanged so the label isn't drawn as a link
                    }
                },
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableString.setSpan(
                StyleSpan(Typeface.BOLD),
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        if (isTextEdited) {
            val typedValue = TypedValue()
            val theme = context.theme
            theme.resolveAttribute(R.attr.landazo_core_color_l5_d3, typedValue, true)
            val textColor = typedValue.data
            // Italic and the theme tint cover the last editedLabel.length characters, which is
            // where the edited label was appended.
            spannableString.setSpan(
                StyleSpan(Typeface.ITALIC),
                spannableString.length - editedLabel.length,
                spannableString.length,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE,
            )

            spannableString.setSpan(ForegroundColorSpan(textColor), spannableString.length -
                editedLabel.length, spannableString.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        }
        text = spannableString

        // URL taps are passed to the caller only when a handler was given.
        onClickOnUrl?.let { onUrlClick ->
            configureUrlClicks { url -> onUrlClick(url) }
        }
    }

    private fun getResizeButtonLabel(): String {
        // An empty label while expanded means modifyText adds no label and setClickableParts adds
        // no tap span.
        return if (isViewCollapsed) collapsedLabel else ""
    }

    companion object {
        const val MAX_LINES_FOR_PRE_CONVERSATION = 4
        const val MAX_LINES_FOR_CONVERSATION = 4
    }
}
