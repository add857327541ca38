/*
 * Preference that inflates the library's widget_preference layout and, on each bind, hides its
 * title or summary view when that text is null or empty, so blank rows collapse.
 */
package com.lanrezo.cmplib.presentation.settings;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.lanrezo.cmplib.R;

/**
 * Same as {@link Preference}, but with layout allowing similar styling as {@link MolPreferenceCategory}
 */
public class MolPreference extends Preference {

    /**
     * Holds the views found in the most recent bind; both fields are replaced on each
     * onBindViewHolder call.
     */
    @SuppressWarnings("FieldCanBeLocal")
    protected TextView mTitleView;

    @SuppressWarnings("FieldCanBeLocal")
    protected TextView mSummaryView;

    /**
     * The other constructors delegate here, so the custom layout is set however the preference is
     * created.
     */
    public MolPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutResource(R.layout.widget_preference);
    }

    public MolPreference(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MolPreference(Context context) {
        this(context, null, 0);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        // Both branches set visibility, so a row reused for another preference never keeps a stale
        // state; a null or empty title yields GONE, which also frees its space, unlike INVISIBLE.
        final CharSequence title = getTitle();
        mTitleView = holder.itemView.findViewById(android.R.id.title);
        mTitleView.setText(title);
        mTitleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);

        final CharSequence summary = getSummary();
        mSummaryView = holder.itemView.findViewById(android.R.id.summary);
        mSummaryView.setText(summary);
        mSummaryView.setVisibility(TextUtils.isEmpty(summary) ? View.GONE : View.VISIBLE);
    }

}
