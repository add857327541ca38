// Stand-in for MaterialScrollBar: a bar beside the RecyclerView of its parent; dragging it scrolls the list.
package com.turingtechnologies.materialscrollbar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

public class DragScrollBar extends FrameLayout {
    private RecyclerView recyclerView;
    private Indicator indicator;

    public DragScrollBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragScrollBar setIndicator(Indicator indicator, boolean addSpaceForIndicator) {
        if (this.indicator != null) {
            removeView(this.indicator);
        }
        this.indicator = indicator;
        addView(indicator, new LayoutParams(dp(indicator.getIndicatorWidth()), dp(indicator.getIndicatorHeight()),
                Gravity.CENTER_HORIZONTAL));
        return this;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewGroup parent = (ViewGroup) getParent();
        for (int i = 0; recyclerView == null && i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i) instanceof RecyclerView) {
                recyclerView = (RecyclerView) parent.getChildAt(i);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        RecyclerView.Adapter<?> adapter = recyclerView == null ? null : recyclerView.getAdapter();
        if (adapter == null || adapter.getItemCount() == 0) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (indicator != null) {
                indicator.setVisibility(GONE);
            }
            return true;
        }
        float fraction = Math.max(0f, Math.min(1f, event.getY() / Math.max(1, getHeight())));
        int element = Math.round(fraction * (adapter.getItemCount() - 1));
        recyclerView.scrollToPosition(element);
        if (indicator != null && adapter instanceof INameableAdapter) {
            indicator.setTranslationY(fraction * (getHeight() - indicator.getHeight()));
            indicator.show((INameableAdapter) adapter, element);
        }
        return true;
    }

    private int dp(int value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics()));
    }
}
