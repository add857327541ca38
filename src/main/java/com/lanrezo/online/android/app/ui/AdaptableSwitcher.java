/*
 * Builds a one-row toggle widget: an optional image pinned left, a label beside it, and a Switch
 * or CheckBox pinned right. The constructor reads image, label and subtitle from XML attributes,
 * then initViews creates the children, so setLabel and setValue work only after construction.
 * Checked changes, from the user or from setValue, update the value field and are passed to the
 * listener with the view id and subtitle.
 */
package com.lanrezo.online.android.app.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.lanrezo.online.R;
import com.lanrezo.online.Styleables;
import uk.co.almelia.android.library.util.device.VersionUtils;

/**
 * This class represents a platform-adaptable component that
 * shows a switch component for api 14 and above and a checkbox below that.
 * This widget offers a label and an optional image.
 */

@TargetApi(14)
public class AdaptableSwitcher extends RelativeLayout {

    /**
     * Fixed per instance; every later cast of toggleView to Switch or CheckBox relies on this flag
     * matching the type created in initViews.
     */
    final private boolean useSwitch = VersionUtils.isAtLeast(14);

    private ImageView leftImage;
    private TextView labelView;
    private View toggleView;

    private String labelText;

    private Drawable image;

    /**
     * Never shown in the layout; it is only passed to the listener as the second argument on each
     * checked change.
     */
    String subtitle;

    /**
     * Mirrors the toggle's checked state; written by setValue and by both change callbacks, read
     * by getCurrentValue.
     */
    boolean value;

    ValueChangeListener listener;

    public AdaptableSwitcher(Context context, AttributeSet attrs) {

        super(context, attrs);

        final TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleables.AdaptableSwitcher);

        // Index 1 holds the label. A literal string wins, then a string resource id is tried; with
        // neither, the constructor throws at runtime but uses placeholder text in the layout
        // editor so previews still render.
        this.labelText = typedArray.getString(1);

        if (TextUtils.isEmpty(this.labelText)) {
            final int res = typedArray.getResourceId(1, -1);

            if (res == -1)
                if (!isInEditMode())
                    throw new IllegalArgumentException("Label is mandatory for this component!");
                else
                    this.labelText = "Insert a mandatory label here!!!";
            else
                this.labelText = getResources().getString(res);
        }

        // Index 0 is an optional drawable. -1 means absent, which leaves image null and drops the
        // image view from the layout.
        final int imageRes = typedArray.getResourceId(0, -1);

        if (imageRes != -1)
            this.image = getResources().getDrawable(imageRes);

        //Init subtitleText
        this.subtitle = typedArray.getString(2);

        // Index 2 is the optional subtitle, resolved like the label but left null when neither
        // form is given.
        if (TextUtils.isEmpty(this.subtitle)) {
            final int res = typedArray.getResourceId(2, -1);

            if (res != -1)
                this.subtitle = getResources().getString(res);
        }

        // Recycled before initViews, because the three values have already been copied into
        // fields.
        typedArray.recycle();

        this.initViews(context, attrs, R.style.AdaptableSwitchTheme);
    }

    /**
     * Set the value listener to grab the button toggle.
     *
     * @param listener the value listener.
     */

    public void setOnValueChangedListener(ValueChangeListener listener) {
        this.listener = listener;
    }

    public void setLabel(String labelText) {
        this.labelText = labelText;
        this.labelView.setText(this.labelText);
    }

    private void initViews(Context context, AttributeSet attrs, int style) {

        RelativeLayout.LayoutParams relLay;

        int[] textAttrs = new int[]{
                android.R.attr.textColor,
                android.R.attr.textSize
        };

        TypedArray typedArray = null;

        if (!isInEditMode()) typedArray = context.obtainStyledAttributes(style, textAttrs);

        if (this.image != null) {
            relLay = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            relLay.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
            relLay.addRule(RelativeLayout.CENTER_VERTICAL, -1);

            leftImage = new ImageView(context);
            leftImage.setImageDrawable(this.image);
            leftImage.setLayoutParams(relLay);
            leftImage.setId(R.id.left_image_id);
            this.addView(leftImage);

        }

        // Passing attrs lets the label also apply TextView attributes written on this widget in
        // XML, such as text size.
        labelView = new TextView(context, attrs);
        labelView.setId(R.id.label_id);
        labelView.setText(this.labelText);

        relLay = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        relLay.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        // Margins are in pixels, so this 5 px gap does not scale with screen density.
        relLay.setMargins(5, 0, 0, 0);

        // With an image, the label is placed right of it by id, which is why the image was given
        // an id first; otherwise the label hugs the parent's left edge.
        if (this.image != null)
            relLay.addRule(RelativeLayout.RIGHT_OF, R.id.left_image_id);
        else
            relLay.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);

        labelView.setLayoutParams(relLay);
        this.addView(labelView);

        if (this.useSwitch) {
            toggleView = new Switch(context);
            ((Switch)toggleView).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // CompoundButton calls this only on a real state change, so setValue with the
                    // current value stays silent.
                    value = isChecked;
                    if (listener != null) {
                        listener.onValueChanged(getId(), subtitle, isChecked);
                    }
                }
            });
        } else {
            toggleView = new CheckBox(context);
            ((CheckBox)toggleView).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    value = isChecked;
                    if (listener != null) {
                        listener.onValueChanged(getId(), subtitle, isChecked);
                    }
                }
            });
        }

        relLay = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        relLay.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        relLay.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        toggleView.setLayoutParams(relLay);

        this.addView(toggleView);

        if (!isInEditMode()) typedArray.recycle();
    }

    /**
     * Programmatically set the toggle value of this widget.
     *
     * @param value true or false.
     */

    public void setValue(boolean value) {
        // The field is set before setChecked, so getCurrentValue is already correct when the
        // change callback fires and notifies the listener.
        this.value = value;
        if (this.useSwitch) {
            ((Switch)toggleView).setChecked(value);
        } else {
            ((CheckBox)toggleView).setChecked(value);
        }
    }

    public boolean getCurrentValue() {
        return this.value;
    }
}
