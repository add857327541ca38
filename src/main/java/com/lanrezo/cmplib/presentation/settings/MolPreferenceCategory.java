/*
 * Preference category that inflates widget_preference_category and hides its title view on bind
 * when the title is null or empty.
 */
package com.lanrezo.cmplib.presentation.settings;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceViewHolder;

import com.lanrezo.cmplib.R;

/**
 * Alternative to {@link PreferenceCategory} using its own layout
 */
public class MolPreferenceCategory extends PreferenceCategory {

    public MolPreferenceCategory(Context context) {
        this(context, null, 0);
    }

    public MolPreferenceCategory(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors delegate here, so the custom layout is applied on every creation
     * path.
     */
    public MolPreferenceCategory(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutResource(R.layout.widget_preference_category);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        // Runs after super, so these text and visibility values are the ones that stay on the row.
        final CharSequence title = getTitle();
        final TextView titleView = (TextView) holder.itemView.findViewById(android.R.id.title);
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }
}
