/*
 * A dialog preference for choosing between the CLASSIC and ANDROID navigation styles stored in
 * AppSettings. Both constructors call updateSummary, which caches the settings object and sets the
 * summary text from the stored style. onCreateView and onBindView build the row and hide an empty
 * title or summary. onCreateDialogView builds the two radio buttons, checks the one that matches
 * the stored style and makes them exclude each other. onDialogClosed writes the chosen style and
 * saves the settings when the dialog is confirmed.
 */
package com.lanrezo.online.modules.settings.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.preference.DialogPreference;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lanrezo.online.R;
import com.lanrezo.online.dependency.Dependencies;
import com.lanrezo.online.navigation.NavigationStyle;
import com.lanrezo.online.preferences.settings.AppSettings;
import com.lanrezo.online.utils.AppLogger;

/**
 * A dialog preference for choosing the navigation style.
 */
public class NavigationOptionPreference extends DialogPreference
{
    private static final String TAG = AppLogger.makeLogTag(NavigationOptionPreference.class);

    private TextView titleView;
    private TextView summaryView;

    /**
     * Assigned only in onCreateDialogView, so they are null until the dialog has been built once;
     * onDialogClosed reads classicButton.
     */
    RadioButton classicButton;
    RadioButton androidButton;

    /**
     * Filled in by updateSummary during construction and later read by onCreateDialogView.
     */
    private AppSettings settings;

    public NavigationOptionPreference(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        updateSummary();
    }

    public NavigationOptionPreference(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        updateSummary();
    }

    private void updateSummary()
    {
        settings = Dependencies.getInstance().getSettings();
        NavigationStyle navigationStyle = settings.getNavigationStyle();
        // Only CLASSIC and ANDROID set a summary; any other style leaves the summary unchanged.
        switch (navigationStyle)
        {
            case CLASSIC:
                setSummary(R.string.navigation_classic);
                break;
            case ANDROID:
                setSummary(R.string.navigation_android);
                break;
        }
    }

    /**
     * Creates the root view for the preference.
     */
    @Override
    protected View onCreateView(ViewGroup parent)
    {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.widget_preference, parent, false);

        ViewGroup widgetFrame = (ViewGroup) view.findViewById(R.id.widget_frame);
        int widgetLayoutResId = getWidgetLayoutResource();
        // A resource id of 0 means there is no widget layout, so nothing is inflated into the
        // frame and it is set to GONE so it takes no space.
        if (widgetLayoutResId != 0)
        {
            inflater.inflate(widgetLayoutResId, widgetFrame);
        }
        widgetFrame.setVisibility(widgetLayoutResId != 0 ? View.VISIBLE : View.GONE);

        return view;
    }

    @Override
    protected void onBindView(View view)
    {
        super.onBindView(view);

        CharSequence title = getTitle();
        titleView = (TextView) view.findViewById(R.id.title);
        titleView.setText(title);
        // An empty or null title hides its view instead of leaving a blank line; the summary below
        // is handled the same way.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);

        CharSequence summary = getSummary();
        summaryView = (TextView) view.findViewById(R.id.summary);
        summaryView.setText(summary);
        summaryView.setVisibility(TextUtils.isEmpty(summary) ? View.GONE : View.VISIBLE);
    }

    /**
     * Creates the dialog content with the navigation style choices.
     *
     * @return The root View of the dialog layout.
     */
    @SuppressLint("InflateParams")
    @Override
    protected View onCreateDialogView()
    {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_navigation_options, null);

        RadioGroup radioGroup = (RadioGroup)view.findViewById(R.id.navigation_radiogroup);

        classicButton = (RadioButton) radioGroup.findViewById(R.id.settings_navigation_style_classic);
        androidButton = (RadioButton) radioGroup.findViewById(R.id.settings_navigation_style_android);

        // The style is read again each time the dialog is built, so a dialog reopened after a save
        // shows the newly saved choice.
        NavigationStyle navigationStyle = settings.getNavigationStyle();

        classicButton.setChecked(navigationStyle == NavigationStyle.CLASSIC);
        androidButton.setChecked(navigationStyle == NavigationStyle.ANDROID);

        // Checking one button unchecks the other. That call makes the other listener fire with
        // isChecked false, which does nothing, so the two listeners don't loop.
        classicButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    androidButton.setChecked(false);
                }
            }
        });
        androidButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    classicButton.setChecked(false);
                }
            }
        });

        return view;
    }

    /**
     * Saves the chosen navigation style when the dialog is confirmed.
     */
    @Override
    protected void onDialogClosed(boolean positiveResult)
    {
        if (positiveResult)
        {
            AppSettings settings = Dependencies.getInstance().getSettings();
            // Any state other than classic being checked, including neither button checked, saves
            // ANDROID.
            if (classicButton.isChecked())
            {
                setSummary(R.string.navigation_classic);
                // The enum's string form is stored under the navigation-style key, and the summary
                // is updated at the same time so the row matches the saved value.
                settings.putString("com.lanrezo.online.accounts.key.NAVIGATION_STYLE", NavigationStyle.CLASSIC.toString());
            } else {
                setSummary(R.string.navigation_android);
                settings.putString("com.lanrezo.online.accounts.key.NAVIGATION_STYLE", NavigationStyle.ANDROID.toString());
            }
            // The value is written with putString and then persisted by save, so save must follow
            // the put.
            settings.save();
        } else {
            AppLogger.log(TAG, "Changes canceled! We do nothing!");
        }

        super.onDialogClosed(positiveResult);

        // Runs after every close, whether confirmed or cancelled, and passes null as the new
        // value.
        callChangeListener(null);
    }
}
