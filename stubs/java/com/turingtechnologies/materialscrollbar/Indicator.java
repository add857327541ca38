// Stand-in for MaterialScrollBar: the bubble beside the scroll bar that names the element scrolled to.
package com.turingtechnologies.materialscrollbar;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public abstract class Indicator extends FrameLayout {
    private final TextView label;

    public Indicator(Context context) {
        super(context);
        label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        label.setTextColor(Color.WHITE);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setBackgroundColor(Color.DKGRAY);
        setVisibility(GONE);
    }

    /** Width and height in dp, text size in sp. */
    protected abstract int getIndicatorWidth();

    protected abstract int getIndicatorHeight();

    protected abstract int getTextSize();

    void show(INameableAdapter adapter, int element) {
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, getTextSize());
        label.setText(String.valueOf(adapter.getCharacterForElement(element)));
        setVisibility(VISIBLE);
    }
}
