/*
 * Stacks a large upper label, a smaller lower label and an optional one-pixel divider vertically,
 * all set up from XML attributes in the constructor. The upper label is required outside the
 * layout editor. The lower label may be absent, in which case its view stays in place but is
 * invisible. The setters replace the texts later.
 */
package com.lanrezo.online.android.app.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrezo.online.Styleables;

public class LabelValueTextView extends LinearLayout {

    private TextView upperTextView;
    private TextView lowerTextView;

    public LabelValueTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        setOrientation(LinearLayout.VERTICAL);
        // These padding values are raw pixels, not dp.
        setPadding(7, 2, 2, 5);

        final TypedArray array = context.obtainStyledAttributes(attrs, Styleables.LabelValueTextView);

        // Index 0 is read as a literal string first, and as a string resource id only when that is
        // empty.
        String upperLabel = array.getString(0);

        if (TextUtils.isEmpty(upperLabel)) {
            final int upperLabelResId = array.getResourceId(0, -1);

            if (upperLabelResId == -1) {
                if (!isInEditMode()) {
                    // Inflating without an upper label fails at runtime. The layout editor gets a
                    // placeholder instead.
                    throw new IllegalArgumentException("Upper Label is mandatory for this component!");
                } else {
                    upperLabel = "Upper Label";
                }
            } else {
                upperLabel = getResources().getString(upperLabelResId);
            }
        }

        // The 20sp default is converted to pixels and then applied as PX, so it is scaled only
        // once; at a scale of 2.0 it gives 40 px.
        final float upperLabelTextSize = array.getDimension(1,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, getResources().getDisplayMetrics()));

        // Both child TextViews are built with the same attrs, so they also pick up ordinary
        // TextView attributes from this element.
        upperTextView = new TextView(getContext(), attrs);

        upperTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, upperLabelTextSize);
        upperTextView.setText(upperLabel);

        addView(upperTextView);

        String lowerLabel = array.getString(2);

        if (TextUtils.isEmpty(lowerLabel)) {
            final int lowerLabelResId = array.getResourceId(2, -1);

            if (lowerLabelResId == -1) {
                if (isInEditMode()) {
                    lowerLabel = "Lower Label";
                }
            } else {
                lowerLabel = getResources().getString(lowerLabelResId);
            }
        }

        final float lowerLabelTextSize = array.getDimension(3,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));

        lowerTextView = new TextView(getContext(), attrs);

        lowerTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, lowerLabelTextSize);
        lowerTextView.setText(lowerLabel);

        addView(lowerTextView);
        
        // INVISIBLE rather than GONE keeps the lower label's height in the layout.
        if (lowerLabel == null){
            lowerTextView.setVisibility(View.INVISIBLE);
        }

        // -1 is the "no divider" value. Opaque white (0xFFFFFFFF) also equals -1, so a white
        // divider is treated as absent.
        final int dividerColor = array.getColor(4, -1);

        if (dividerColor != -1) {
            final View divisor = new View(getContext(), attrs);
            divisor.setBackgroundColor(dividerColor);
            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
            divisor.setLayoutParams(params);
            addView(divisor);
        }

        // Recycling comes after the last attribute read; the array must not be used afterwards.
        array.recycle();
    }

    public void setUpperLabel(final String upperLabel) {
        upperTextView.setText(upperLabel);
    }

    public void setLowerLabel(final String lowerLabel) {
        lowerTextView.setText(lowerLabel);
        // A null label hides the view but keeps its space, and any non-null label shows it again.
        if (lowerLabel == null){
            lowerTextView.setVisibility(View.INVISIBLE);
        } else {
            lowerTextView.setVisibility(View.VISIBLE);
        }
    }
}
