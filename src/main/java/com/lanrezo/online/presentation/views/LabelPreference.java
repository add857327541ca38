/*
 * A preference whose row view is a single TextView created in the constructor from the same
 * attributes, so setText and getText work even before the row is shown.
 */
package com.lanrezo.online.presentation.views;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Preference whose view is a plain text label.
 *
 */

public class LabelPreference extends Preference {

    private final TextView mTextView;

    public LabelPreference(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        // The TextView gets the same attrs and defStyle, so XML attributes such as android:text
        // apply to the label.
        mTextView = new TextView(context, attrs, defStyle);
    }

    public LabelPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextView = new TextView(context, attrs);
    }

    @Override
    protected View onCreateView(final ViewGroup parent) {
        // Hands back the TextView made in the constructor instead of inflating a new one, so text
        // set earlier appears without a separate bind step.
        return mTextView;
    }


    public void setText(final int resid) {
        mTextView.setText(resid);
    }

    public void setText(final String text) {
        mTextView.setText(text);
    }

    public CharSequence getText() {
        return mTextView.getText();
    }
}
