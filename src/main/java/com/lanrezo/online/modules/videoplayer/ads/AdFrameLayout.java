/*
 * All three constructors pass the incoming context through ActivityHelper.wrapContext before
 * handing it to FrameLayout. Creation in code and inflation from XML therefore both get the
 * wrapped context.
 */
package com.lanrezo.online.modules.videoplayer.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.lanrezo.online.utils.ActivityHelper;

public class AdFrameLayout extends FrameLayout {

    public AdFrameLayout(Context context) {
        super(ActivityHelper.wrapContext(context));
    }

    public AdFrameLayout(Context context, AttributeSet attrs) {
        super(ActivityHelper.wrapContext(context), attrs);
    }

    public AdFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(ActivityHelper.wrapContext(context), attrs, defStyleAttr);
    }
}
