/*
 * TextView that starts clipped to a configured number of lines with an ending ellipsis. Each click
 * toggles it between that limit and unlimited lines. It installs its own click handler on the
 * superclass, keeps any listener set from outside and calls that listener after the toggle.
 */
package com.lanrezo.online.presentation.gallery.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lanrezo.online.R;

public class ExpandableTextView extends TextView {
    private boolean mIsTrimmed = true;
    private OnClickListener mOnClickListener;
    private final int mMaxLines;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ExpandableTextView);
        // Reads index 0 of the ExpandableTextView styleable, defaulting to 3 lines; the value is
        // kept so collapsing can restore it.
        mMaxLines = ta.getInt(0, 3);
        setMaxLines(mMaxLines);
        ta.recycle();
        setEllipsize(TextUtils.TruncateAt.END);
        super.setOnClickListener(v -> {
            mIsTrimmed = !mIsTrimmed;
            setMaxLines(mIsTrimmed ? mMaxLines : Integer.MAX_VALUE);
            if (mOnClickListener != null) {
                mOnClickListener.onClick(v);
            }
        });
    }

    /**
     * Stores the listener rather than replacing the internal toggle handler, which stays
     * registered on the superclass.
     */
    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }
}
