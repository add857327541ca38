/*
 * A FrameLayout whose three constructors pass the superclass whatever ContextUtil.getActivity
 * returns for the given context, rather than the context itself, and pass attributes and style on
 * unchanged.
 */
package com.lanrezo.online.presentation.videoplayer.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.lanrezo.online.presentation.utils.ContextUtil;

public class AdFrameLayout extends FrameLayout {

    public AdFrameLayout(final Context context) {
        super(ContextUtil.getActivity(context));
    }

    public AdFrameLayout(final Context context, final AttributeSet attrs) {
        super(ContextUtil.getActivity(context), attrs);
    }

    public AdFrameLayout(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(ContextUtil.getActivity(context), attrs, defStyleAttr);
    }
}
