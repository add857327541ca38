// Stand-in for MaterialScrollBar: an indicator that shows the letter of the element scrolled to.
package com.turingtechnologies.materialscrollbar;

import android.content.Context;

public class AlphabetIndicator extends Indicator {
    public AlphabetIndicator(Context context) {
        super(context);
    }

    @Override
    protected int getIndicatorWidth() {
        return 40;
    }

    @Override
    protected int getIndicatorHeight() {
        return 40;
    }

    @Override
    protected int getTextSize() {
        return 24;
    }
}
