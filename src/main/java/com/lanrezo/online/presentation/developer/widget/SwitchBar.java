/*
 * A horizontal row, centred vertically, holding a label and a SwitchCompat inflated from
 * SwitchBarBinding. It starts GONE. The margin setters cast and edit the layout parameters that
 * the two views already hold, and then request a layout so the change is applied.
 */
package com.lanrezo.online.presentation.developer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.lanrezo.online.databinding.SwitchBarBinding;

/**
 * A bar holding a label and a switch, hidden until show() is called. Callers listen on the switch
 * itself.
 */
public class SwitchBar extends LinearLayout {
    private final TextView mLabel;
    private final SwitchCompat mSwitch;

    public SwitchBar(Context context) {
        this(context, null);
    }

    public SwitchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The binding is inflated with this bar as its parent, so switchText and switchWidget
        // become the bar's own children.
        SwitchBarBinding binding = SwitchBarBinding.inflate(LayoutInflater.from(context), this);
        mLabel = binding.switchText;
        mSwitch = binding.switchWidget;
        // The label takes the free width, so the switch sits at the end.
        mLabel.setLayoutParams(new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        setVisibility(GONE);
    }

    public SwitchCompat getSwitch() {
        return mSwitch;
    }

    public void setLabelColor(int color) {
        mLabel.setTextColor(color);
    }

    public void setStartMargin(int margin) {
        ((MarginLayoutParams) mLabel.getLayoutParams()).setMarginStart(margin);
        // The cast holds because the constructor gave the label LinearLayout parameters, which are
        // margin parameters. Editing them in place does not trigger a layout, so one is requested
        // here.
        mLabel.requestLayout();
    }

    public void setEndMargin(int margin) {
        ((MarginLayoutParams) mSwitch.getLayoutParams()).setMarginEnd(margin);
        // The switch's parameters come from being inflated into this LinearLayout, so they are
        // margin parameters too. As with the label, requestLayout applies the edit.
        mSwitch.requestLayout();
    }

    public void show() {
        setVisibility(VISIBLE);
    }
}
