/*
 * Renders a comment byline as "alias, location, date", with the alias in bold and colored. The
 * alias color depends on whether the comment belongs to the current user. Two public overloads
 * adapt two different comment types to one private formatter. That formatter joins the non-empty
 * parts and spans the first alias-length characters. The color spans are built in init from theme
 * attributes, so they must exist before any setAuthorText call.
 */
package com.lanrezo.online.presentation.comment.views;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.comment.pojo.Comment;
import com.lanrezo.online.presentation.utils.ColorUtil;
import com.lanrezo.online.presentation.utils.TextUtils;

public final class CommentAuthorTextView extends AppCompatTextView {

    /**
     * Static and created lazily once, so every instance shares the same bold span.
     */
    private static StyleSpan BOLD_SPAN;
    /**
     * The color spans are per instance because their colors come from this view's theme.
     */
    private ForegroundColorSpan COLOR_SPAN;
    private ForegroundColorSpan MY_COLOR_SPAN;

    public CommentAuthorTextView(Context context) {
        this(context, null);
        init(context, null);

    }

    public CommentAuthorTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        init(context, attrs);
    }

    public CommentAuthorTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, @Nullable AttributeSet attrs) {
        COLOR_SPAN = new ForegroundColorSpan(ColorUtil.getAttrColor(getContext().getTheme(),
                R.attr.commentsAuthor));

        MY_COLOR_SPAN = new ForegroundColorSpan(ColorUtil.getAttrColor(getContext().getTheme(),
                R.attr.commentsRepliesAction));

        if (BOLD_SPAN == null) {
            BOLD_SPAN = new StyleSpan(Typeface.BOLD);
        }
    }

    public void setAuthorText(@NonNull Comment comment) {
        setAuthorText(comment.getUserAlias(), comment.getUserLocation(), comment.getFormattedDateAndTime(), comment.isMyComment());
    }

    public void setAuthorText(@NonNull com.lanrezo.online.repository.api.dto.pojo.Comment comment) {
        setAuthorText(comment.getUserAlias(), comment.getUserLocation(), comment.getFormattedDateAndTime(), comment.getMyComment());
    }

    /**
     * The spans start at 0 and cover the alias length, which assumes the alias is the first
     * non-empty part of the joined string.
     */
    private void setAuthorText(final String alias, final String location, final String dateAndTime, final boolean isMyComment) {
        final CharSequence formatted = concat(", ",
                alias,
                location,
                dateAndTime);
        SpannableString ss = SpannableString.valueOf(formatted.toString());
        final int aliasLength = TextUtils.length(alias);
        // The user's own comments use the replies-action color; all others use the author color.
        Object colorSpan = isMyComment ? MY_COLOR_SPAN : COLOR_SPAN;
        ss.setSpan(colorSpan, 0, aliasLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(BOLD_SPAN, 0, aliasLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        setText(ss);
    }

    /**
     * A separator goes only between non-empty values. For example, ("Sam", "", "2h") gives "Sam,
     * 2h", and alias "Sam" spans 0 to 3.
     */
    private static StringBuilder concat(String separator, String... values) {
        StringBuilder result = new StringBuilder();

        for (String value : values) {
            if (!TextUtils.isEmpty(value)) {
                result.append(result.length() > 0 ? separator : "");
                result.append(value);
            }
        }
        return result;
    }
}
