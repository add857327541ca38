/*
 * A plain preference drawn in the app's own row layout, with the title and summary in Roboto
 * Regular. onCreateView inflates the row and fills the widget frame only when a widget layout
 * resource is set. onBindView runs the framework binding first, then rewrites the labels, hiding
 * any that are empty. The label views are kept in protected fields for subclasses.
 */
package com.lanrezo.online.modules.settings.widget;

import android.content.Context;
import android.preference.Preference;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrezo.online.R;
import com.lanrezo.online.ui.typeface.FontUtil;

public class MolPreference extends Preference {

    /**
     * Protected so subclasses can reach the label views from the most recent bind. Each onBindView
     * call replaces them.
     */
    protected TextView titleView;
    protected TextView summaryView;

    public MolPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MolPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MolPreference(Context context) {
        super(context);
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View rootView = inflater.inflate(R.layout.widget_preference, parent, false);

        ViewGroup widgetFrameView = ((ViewGroup) rootView.findViewById(R.id.widget_frame));
        int layoutId = getWidgetLayoutResource();
        // A widget layout id of zero means none was set. The frame then stays empty and is hidden
        // below.
        if (layoutId != 0) {
            inflater.inflate(layoutId, widgetFrameView);
        }

        // GONE rather than INVISIBLE, so an empty frame takes no space in the row.
        widgetFrameView.setVisibility(layoutId != 0 ? View.VISIBLE : View.GONE);

        return rootView;
    }

    @Override
    protected void onBindView(View view) {
        // super runs first, so the text, visibility and font set below win over the framework's
        // binding.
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
        // The summary reuses the Regular font id resolved for the title.
        FontUtil.applyFont(summaryView, titleTypeface);
    }
}
