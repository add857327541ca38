/*
 * Supplies LinkTextView with the house rules label and a clickable span. A click on the span is
 * forwarded to the listener set through setHouseRulesClickListener, with this view passed as the
 * clicked view.
 */
package com.lanrezo.online.modules.comment.views;

import android.content.Context;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;

import com.lanrezo.online.R;

public final class CommentDescriptionTextView extends LinkTextView {

    /**
     * Null until setHouseRulesClickListener is called; onClick reads it at click time, so a later
     * replacement takes effect at once.
     */
    private OnClickListener houseRulesClickListener;

    public CommentDescriptionTextView(Context context) {
        super(context);
    }

    public CommentDescriptionTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentDescriptionTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setHouseRulesClickListener(OnClickListener houseRulesClickListener) {
        this.houseRulesClickListener = houseRulesClickListener;
    }

    @Override
    public Pair<String, ClickableSpan> createHouseRulesSpan(Context context) {
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // A click before any listener is set, or from a view with no context, does
                // nothing.
                if (widget.getContext() == null || houseRulesClickListener == null) {
                    return;
                }
                houseRulesClickListener.onClick(CommentDescriptionTextView.this);
            }
        };

        String houseRules = context.getString(R.string.house_rules);
        return new Pair<>(houseRules, clickableSpan);
    }
}
