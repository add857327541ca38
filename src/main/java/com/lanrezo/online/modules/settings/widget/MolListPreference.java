/*
 * A list preference drawn in the app's own row layout, with the title and summary set in Roboto
 * Regular. onCreateView inflates the row and fills the widget frame only when a widget layout is
 * set. onBindView runs the framework binding first, then rewrites both labels and hides any that
 * are empty.
 */
package com.lanrezo.online.modules.settings.widget;

import android.content.Context;
import android.preference.ListPreference;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrezo.online.R;
import com.lanrezo.online.ui.typeface.FontUtil;

public class MolListPreference extends ListPreference {

    /**
     * Each bind replaces these with the label views from the row being bound.
     */
    private TextView titleView;
    private TextView summaryView;

    public MolListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MolListPreference(Context context) {
        super(context);
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View rootView = inflater.inflate(R.layout.widget_preference, parent, false);

        ViewGroup widgetFrameView = ((ViewGroup) rootView.findViewById(R.id.widget_frame));
        int layoutId = getWidgetLayoutResource();
        // Zero means no widget layout was set, so nothing is inflated into the frame and it is
        // hidden with GONE so it takes no space.
        if (layoutId != 0) {
            inflater.inflate(layoutId, widgetFrameView);
        }

        widgetFrameView.setVisibility(layoutId != 0 ? View.VISIBLE : View.GONE);

        return rootView;
    }

    @Override
    protected void onBindView(View view) {
        // super runs first, so the labels set below override what the framework bound into them.
        super.onBindView(view);

        int titleTypeface = FontUtil.getFontId(getContext(), "font/Roboto-Regular.ttf");
        CharSequence title = getTitle();

        titleView = view.findViewById(R.id.title);
        titleView.setText(title);
        titleView.setVisibility(!TextUtils.isEmpty(title) ? View.VISIBLE : View.GONE);
        FontUtil.applyFont(titleView, titleTypeface);

        CharSequence summary = getSummary();

        summaryView = view.findViewById(R.id.summary);
        summaryView.setText(summary);
        summaryView.setVisibility(!TextUtils.isEmpty(summary) ? View.VISIBLE : View.GONE);
        // The summary uses the same Regular font id as the title.
        FontUtil.applyFont(summaryView, titleTypeface);
    }
}
