/*
 * A preference category header inflated from the app's own layout, whose title is set in Roboto
 * Medium and hidden when empty.
 */
package com.lanrezo.online.modules.settings.widget;

import android.content.Context;
import android.preference.PreferenceCategory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrezo.online.R;
import com.lanrezo.online.ui.typeface.FontUtil;

public class MolPreferenceCategory extends PreferenceCategory {

    public MolPreferenceCategory(Context context) {
        super(context);
    }

    public MolPreferenceCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MolPreferenceCategory(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with attachToRoot false, because the list that shows the preference adds the
        // row itself.
        return inflater.inflate(R.layout.widget_preference_category, parent, false);
    }

    @Override
    protected void onBindView(View view) {
        // super runs first, so the title text, visibility and font below replace whatever the
        // framework bound.
        super.onBindView(view);

        CharSequence title = getTitle();
        TextView titleView = view.findViewById(R.id.title);
        titleView.setText(title);
        // An empty or null title hides the label with GONE, so the header takes no space for its
        // text.
        titleView.setVisibility(!TextUtils.isEmpty(title) ? View.VISIBLE : View.GONE);
        FontUtil.applyFont(titleView, FontUtil.getFontId(getContext(), "font/Roboto-Medium.ttf"));
    }
}
