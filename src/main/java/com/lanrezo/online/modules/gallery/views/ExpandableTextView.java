/*
 * Shows text cut to a set number of lines with an ellipsis at the end, and switches between that
 * limit and no limit on every click. The constructor installs the toggle as the real click handler
 * through the superclass, so a listener later passed to setOnClickListener is only stored and runs
 * after each toggle.
 */
package com.lanrezo.online.modules.gallery.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.lanrezo.online.ResourceIds;

public class ExpandableTextView extends TextView {

    private final int maxCollapsedLines;
    /**
     * Starts true while the line limit applies; the first click turns it false and lifts the
     * limit, and the next click restores it.
     */
    private boolean expanded = true;
    private View.OnClickListener clickListener;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray attributes = context.obtainStyledAttributes(attrs, ResourceIds.Styleable.ExpandableTextView);
        maxCollapsedLines = attributes.getInt(0, 3);
        setMaxLines(maxCollapsedLines);
        attributes.recycle();
        setEllipsize(TextUtils.TruncateAt.END);

        // Clicks toggle the line limit first, then reach the listener set from outside
        super.setOnClickListener(this::toggleExpanded);
    }

    private void toggleExpanded(View v) {
        expanded = !expanded;
        setMaxLines(expanded ? maxCollapsedLines : Integer.MAX_VALUE);

        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        clickListener = l;
    }
}
