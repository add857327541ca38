/*
 * Always reports a hardware menu key, so the parent's onFinishInflate always inflates the layout
 * without the menu; the override runs from the parent constructor.
 */
package com.lanrezo.online.android.app.ui;

import android.content.Context;
import android.util.AttributeSet;

public class HackyCustomActionbarView extends CustomActionbarView {

    public HackyCustomActionbarView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public HackyCustomActionbarView(final Context context) {
        super(context);
    }

    @Override
    protected void detectMenuKey(final Context context) {
        menuKeyPresent = true;
    }

}
