/*
 * A two-state preference shown as a SwitchCompat inside the shared preference row. The summary-on
 * and summary-off texts, the dependents flag and the track tint come from styled attributes.
 * onCreateView sets the switch widget layout before passing row creation to the superclass.
 * getView reuses any row it is given and rebinds it every time. onBindView sets the switch to the
 * checked state and applies the tint.
 */
package com.lanrezo.online.modules.settings.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.lanrezo.online.R;
import com.lanrezo.online.ResourceIds;

public class MolSwitchPreference extends MolTwoStatePreference {

    /**
     * Read from index 3 of the styled attributes; it stays null when the attribute is not set.
     */
    private ColorStateList trackTint;

    public MolSwitchPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readStyledAttributes(context, attrs, defStyleAttr);
    }

    public MolSwitchPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        readStyledAttributes(context, attrs, 0);
    }

    public MolSwitchPreference(Context context) {
        super(context);
        readStyledAttributes(context, null, 0);
    }

    /**
     * Indexes 0 to 3 are positions in ResourceIds.Styleable.MolSwitchPreference. getString gives
     * null for an unset text, and disableDependentsState defaults to false.
     */
    private void readStyledAttributes(final Context context, final AttributeSet attrs, int defStyle) {
        final TypedArray styledAttrs =
                context
                        .obtainStyledAttributes(attrs, ResourceIds.Styleable.MolSwitchPreference, defStyle,
                                0);

        setSummaryOn(styledAttrs.getString(0));
        setSummaryOff(styledAttrs.getString(1));
        setDisableDependentsState(styledAttrs.getBoolean(2, false));
        trackTint = styledAttrs.getColorStateList(3);

        // The TypedArray must be recycled after reading, and after that its values must not be
        // read again.
        styledAttrs.recycle();
    }

    @Override
    public View getView(View convertView, ViewGroup parent) {
        View view = convertView;
        // A view is created only when none is passed in; a recycled convertView is bound again, so
        // it shows this preference and not the one it last showed.
        if (view == null) {
            view = onCreateView(parent);
        }
        onBindView(view);

        return view;
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        // The widget layout is set before the superclass builds the row, so the switch layout is
        // in place when the row is created.
        setWidgetLayoutResource(R.layout.widget_preference_switch);
        return super.onCreateView(parent);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);

        // The row must contain a view with the preference_switch id, because the switch's checked
        // state is set from isChecked() on every bind.
        final SwitchCompat switchView = view.findViewById(R.id.preference_switch);
        switchView.setChecked(isChecked());
        switchView.setTrackTintList(trackTint);

        syncSummaryView(view);
    }

}
