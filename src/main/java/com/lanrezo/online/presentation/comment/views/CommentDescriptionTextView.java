/*
 * Link text view whose linked phrase is the localized house-rules string. A tap on the phrase is
 * forwarded to a listener that can be set at any time after construction.
 */
package com.lanrezo.online.presentation.comment.views;

import android.content.Context;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;

import androidx.annotation.NonNull;

import com.lanrezo.online.R;

public final class CommentDescriptionTextView extends ClickSpannableTextView {

    /**
     * Read at click time, not when the span is built, so a listener set after construction still
     * takes effect. It may stay null.
     */
    private View.OnClickListener mHouseClickListener;

    public CommentDescriptionTextView(Context context) {
        super(context);
    }

    public CommentDescriptionTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentDescriptionTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setHouseRulesClickListener(View.OnClickListener listener) {
        mHouseClickListener = listener;
    }

    @Override
    public Pair<String, ClickableSpan> getSpan(@NonNull Context context) {
        ClickableSpan span = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                final Context context = widget.getContext();
                // Taps are ignored while no listener is set. The listener receives this view, not
                // the widget argument.
                if ((context != null) && (mHouseClickListener != null)) {
                    mHouseClickListener.onClick(CommentDescriptionTextView.this);
                }
            }
        };
        final String houseRules = context.getString(R.string.house_rules);
        return new Pair<>(houseRules, span);
    }
}
