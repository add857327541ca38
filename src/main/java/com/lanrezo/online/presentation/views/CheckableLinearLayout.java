/*
 * Wraps a LinearLayout as a Checkable whose checked flag shows up in its drawable state, so
 * state-list backgrounds can render a checked look. setChecked and toggle change the flag and
 * refresh the drawable state. The refresh then runs onCreateDrawableState, which adds the checked
 * attribute.
 */
package com.lanrezo.online.presentation.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.LinearLayout;

/**
 * This {@link LinearLayout} provides a way to notify the checked state
 * of any {@link android.view.View} supporting drawable states.
 */
public class CheckableLinearLayout extends LinearLayout implements Checkable {
    /**
     * Single-entry state set that is merged into the drawable state whenever the layout is
     * checked.
     */
    private static final int[] CHECKED_STATE = new int[]{android.R.attr.state_checked};
    private boolean checked;

    public CheckableLinearLayout(Context context) {
        super(context);
    }

    public CheckableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckableLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CheckableLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Asks for one slot more than the caller requested so mergeDrawableStates has room to
        // append the checked attribute; without it the merge could run past the end of the array.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE);
        }

        return drawableState;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
    }

    @Override
    public void setChecked(boolean checked) {
        // Refreshes only on a real change, so repeated calls with the same value skip the
        // drawable-state rebuild.
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }
}
