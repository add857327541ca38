/*
 * Turns a text view's text into a string in which one phrase, chosen by a subclass, becomes a
 * tappable link tinted with the news blue color. The constructor asks the subclass for the phrase
 * and its click span. It then re-renders the text the view was inflated with through setSpanText.
 * getSpan runs inside this constructor, before any subclass field initializers, so an override
 * must not rely on its own fields being set yet.
 */
package com.lanrezo.online.presentation.comment.views;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Pair;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

import com.lanrezo.online.R;

public abstract class ClickSpannableTextView extends TextView {

    /**
     * The phrase to search for, paired with the span attached to it. It is fixed once at
     * construction and reused on every setSpanText call.
     */
    private final Pair<String, ClickableSpan> mSpan;

    public ClickSpannableTextView(Context context) {
        this(context, null);
    }

    public ClickSpannableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClickSpannableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must come before init, because init calls setSpanText, which reads mSpan.
        mSpan = getSpan(context);
        init(context);
    }

    private void init(Context context) {
        final String text = getText().toString();
        setSpanText(context, text);
    }

    public abstract Pair<String, ClickableSpan> getSpan(@NonNull Context context);

    public void setSpanText(Context context, String message) {
        final int startIndex = message.indexOf(mSpan.first);
        // When the phrase is absent, setText is never called, so the view keeps its previous text
        // rather than showing the new message.
        if (startIndex == -1) return;

        // Only the first occurrence is linked. For example, message "Read our rules" with phrase
        // "rules" gives start 9 and end 14.
        final int endIndex = startIndex + mSpan.first.length();
        int houseRuleColor = ResourcesCompat.getColor(getResources(), R.color.news_blue, context.getTheme());
        SpannableString ss = SpannableString.valueOf(message);
        ss.setSpan(mSpan.second, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(houseRuleColor), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(ss);

        // Without LinkMovementMethod, touches never reach the ClickableSpan. The check avoids
        // replacing one that is already installed.
        MovementMethod movementMethod = getMovementMethod();
        if ((movementMethod == null) || !(movementMethod instanceof LinkMovementMethod)) {
            setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    public void setSpanText(Context context, int resId) {
        setSpanText(context, context.getString(resId));
    }
}
