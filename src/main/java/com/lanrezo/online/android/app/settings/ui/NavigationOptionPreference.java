/*
 * A dialog preference for choosing between the CLASSIC and ANDROID navigation styles. The choice
 * is stored as the enum's name under a navigation-style key in AccountManager2, and a missing
 * value counts as CLASSIC. The constructor reads the stored value to set the summary. Opening the
 * dialog reads it again to check one of two radio buttons, whose listeners uncheck each other.
 * Closing with a positive result writes the checked choice and updates the summary.
 */
package com.lanrezo.online.android.app.settings.ui;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lanrezo.online.R;
import com.lanrezo.online.accounts.NavigationStyle;
import com.lanrezo.online.accounts.storage.AccountManager2;
import com.lanrezo.online.android.app.LogTags;
import uk.co.almelia.android.library.util.ui.ViewFinder;

public class NavigationOptionPreference extends DialogPreference {

    private static final String TAG = LogTags.forClass(NavigationOptionPreference.class);

    public AccountManager2 settings;
    RadioButton classicButton;
    RadioButton androidButton;

    public NavigationOptionPreference(final Context context, final AttributeSet attrs,
            final int defStyle) {
        super(context, attrs, defStyle);
        loadNavigationStyle(context);
    }

    public NavigationOptionPreference(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        loadNavigationStyle(context);
    }

    private void loadNavigationStyle(final Context context) {
        settings = AccountManager2.getInstance(context);

        // Null falls back to CLASSIC; any other text must exactly match a NavigationStyle constant
        // name, or valueOf throws.
        String navigationStyleString = settings.getValue(getContext(),
                "com.lanrezo.online.accounts.key.NAVIGATION_STYLE");
        NavigationStyle navigationStyle = NavigationStyle.CLASSIC;
        if (navigationStyleString != null) {
            navigationStyle = NavigationStyle.valueOf(navigationStyleString);
        }

        // ANDROID falls through into default, which only breaks, so it has the same effect as a
        // break. Any other style leaves the summary unchanged.
        switch (navigationStyle) {
        case CLASSIC:
            setSummary(R.string.navigation_classic);
            break;
        case ANDROID:
            setSummary(R.string.navigation_android);
        default:
            break;
        }
    }

    /*
     * {@inheritDoc}
     */
    @Override
    protected View onCreateDialogView() {

        // The settings are looked up again each time the dialog view is built, not only in the
        // constructor.
        settings = AccountManager2.getInstance(getContext());

        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.dialog_navigation_options, null);
        RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.navigation_radiogroup);

        classicButton = (RadioButton) ViewFinder.find(radioGroup,
                R.id.settings_navigation_style_classic);
        androidButton = (RadioButton) ViewFinder.find(radioGroup,
                R.id.settings_navigation_style_android);

        // Display the currently selected value in the checkbox
        String navigationStyleString = settings.getValue(getContext(),
                "com.lanrezo.online.accounts.key.NAVIGATION_STYLE");

        NavigationStyle navigationStyle = NavigationStyle.CLASSIC; 
        if (navigationStyleString != null) {
            navigationStyle = NavigationStyle.valueOf(navigationStyleString);
        }

        // Because the value defaults to CLASSIC, exactly one button starts checked for either
        // known style.
        classicButton.setChecked(navigationStyle == NavigationStyle.CLASSIC);
        androidButton.setChecked(navigationStyle == NavigationStyle.ANDROID);

        // The two listeners keep the buttons exclusive: checking one unchecks the other. That
        // fires the other listener with false, which does nothing, so there is no loop.
        classicButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    androidButton.setChecked(false);
                }
            }
        });

        androidButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    classicButton.setChecked(false);
                }
            }
        });

        return view;
    }

    @Override
    protected void onDialogClosed(final boolean positiveResult) {
        if (positiveResult) {
            // in case the user confirmed the dialog, then we apply the changes
            // from the switches
            if (classicButton.isChecked()) {
                setSummary(R.string.navigation_classic);
                settings.setValue(getContext(), "com.lanrezo.online.accounts.key.NAVIGATION_STYLE",
                        NavigationStyle.CLASSIC.toString());
                Log.d(TAG, "Changes confirmed. We update the settings for the user as : " + NavigationStyle.CLASSIC);
            } else {
                // This branch runs whenever CLASSIC is unchecked, so ANDROID is also saved if
                // neither button is checked.
                setSummary(R.string.navigation_android);
                settings.setValue(getContext(), "com.lanrezo.online.accounts.key.NAVIGATION_STYLE",
                        NavigationStyle.ANDROID.toString());
                Log.d(TAG, "Changes confirmed. We update the settings for the user as : " + NavigationStyle.ANDROID);
            }
        } else {
            // Nothing is written, and the buttons are rebuilt from the stored value the next time
            // the dialog opens.
            Log.d(TAG, "Changes canceled! We do nothing!");
            // leave the switches as they were (dismiss and let them recreate the dialog!
        }
        super.onDialogClosed(positiveResult);
    }
}
