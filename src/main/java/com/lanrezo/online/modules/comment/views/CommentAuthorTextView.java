/*
 * Shows a comment's author line: author, location and role joined with commas. Only the author
 * part is bold and colored, using the replies-action color for highlighted comments and the author
 * color otherwise.
 */
package com.lanrezo.online.modules.comment.views;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.ab;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;

import com.lanrezo.online.R;
import com.lanrezo.online.modules.comment.model.ArticleComment;
import com.lanrezo.online.ui.StringUtils;
import com.lanrezo.online.ui.ThemeUtils;

/**
 * Visually handles comment's author
 */
public final class CommentAuthorTextView extends ab {

    /**
     * Static, so one bold span is created once and shared by every instance.
     */
    private static StyleSpan boldSpan;

    private ForegroundColorSpan repliesActionSpan;
    private ForegroundColorSpan authorSpan;

    public CommentAuthorTextView(Context context) {
        this(context, null);
        initSpans(context, null);
    }

    public CommentAuthorTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initSpans(context, attrs);
    }

    public CommentAuthorTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSpans(context, attrs);
    }

    private void initSpans(Context context, AttributeSet attrs) {
        // Colors are resolved from the current theme's attributes, and each call replaces the
        // previous color spans.
        authorSpan = new ForegroundColorSpan(ThemeUtils.resolveColor(getContext().getTheme(), R.attr.commentsAuthor));
        repliesActionSpan = new ForegroundColorSpan(ThemeUtils.resolveColor(getContext().getTheme(),
                R.attr.commentsRepliesAction));
        if (boldSpan == null) {
            boldSpan = new StyleSpan(Typeface.BOLD);
        }
    }

    public void setAuthorText(ArticleComment articleComment) {

        String authorText = articleComment.getAuthor();
        SpannableString spannable = SpannableString.valueOf( joinNonEmpty(", ",
                authorText,
                articleComment.getLocation(),
                articleComment.getRole())
                .toString());

        // Both spans cover only the first StringUtils.visibleLength(authorText) characters, so the
        // appended location and role keep the default style.
        int visibleLength = StringUtils.visibleLength(authorText);
        spannable.setSpan(articleComment.isHighlighted() ? repliesActionSpan : authorSpan, 0, visibleLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(boldSpan, 0, visibleLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(spannable);
    }

    /**
     * Appends each argument that StringUtils.isEmpty does not reject, adding the separator only
     * before the second and later ones; for example, (", ", "Ann", "", "Editor") gives "Ann,
     * Editor".
     */
    private static StringBuilder joinNonEmpty(String separator, String... arguments) {
        StringBuilder builder = new StringBuilder();
        for (String argument : arguments) {
            if (!StringUtils.isEmpty(argument)) {
                builder.append(builder.length() > 0 ? separator : "");
                builder.append(argument);
            }
        }
        return builder;
    }

}
