/*
 * A dialog preference that edits two stored flags, image sync on WiFi and on mobile data, each
 * kept in AccountManager2 as the text "true" or "false". Building the dialog view reads the
 * account's country to choose US or UK wording and sets both switches from the stored flags. It
 * also shows a data-usage warning each time the mobile switch is turned on. Closing with a
 * positive result saves both switch values and calls the change listener; cancelling saves
 * nothing. The dialog view must be built before it closes, because that is where the switches and
 * settings are assigned.
 */
package com.lanrezo.online.android.app.settings.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanrezo.online.R;
import com.lanrezo.online.accounts.storage.AccountManager2;
import com.lanrezo.online.android.app.LogTags;
import com.lanrezo.online.android.app.ui.AdaptableSwitcher;
import com.lanrezo.online.android.app.ui.ValueChangeListener;
import uk.co.almelia.android.library.util.ui.ViewFinder;

/**
 * Preference for synchronising images when the phone is either on a wireless network
 * of mobile data. This actually holds preferences for two properties: **data** and **wifi**.
 */
public class SyncImagesPreference extends DialogPreference {

    private static final String TAG = LogTags.forClass(SyncImagesPreference.class);

    public AccountManager2 settings;

    /** Switch for the WiFi network */
    private AdaptableSwitcher wifiSwitch;

    /** Switch for Mobile networks **/
    private AdaptableSwitcher edgeSwitch;

    /**
     * {@inheritDoc}
     */
    public SyncImagesPreference(final Context context, final AttributeSet attrs,
            final int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * {@inheritDoc}
     */
    public SyncImagesPreference(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /*
     * {@inheritDoc}
     */
    @Override
    protected View onCreateDialogView() {

        settings = AccountManager2.getInstance(getContext());

        // Read once and captured by the listener below, so the warning's wording matches the
        // label.
        final String country = settings.getValue(this.getContext(), "com.lanrezo.online.accountskey.COUNTRY_KEY");

        final LayoutInflater inflater = LayoutInflater.from(getContext());
        final ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.dialog_sync_images, null);

        this.wifiSwitch = ViewFinder.find(viewGroup, R.id.settings_wifi_item);
        this.edgeSwitch = ViewFinder.find(viewGroup, R.id.settings_edge_3g_item);

        // Only the exact text "US" selects US wording; any other value, including null, gets the
        // UK strings.
        if ("US".equals(country)) {
            edgeSwitch.setLabel(getContext().getResources().getString(R.string.settings_edge_3g));
        } else {
            edgeSwitch
                    .setLabel(getContext().getResources().getString(R.string.settings_edge_3g_uk));
        }
        // Display the currently selected values in the switches
        final String wifiValue = settings.getValue(getContext(), "com.lanrezo.online.accounts.key.SYNC_ON_WIFI");
        // Anything other than exactly "true", such as null or "TRUE", shows as off.
        wifiSwitch.setValue(Boolean.TRUE.toString().equals(wifiValue));

        final String value = settings.getValue(getContext(), "com.lanrezo.online.accounts.key.SYNC_ON_3G_EDGE");
        edgeSwitch.setValue(Boolean.TRUE.toString().equals(value));
        // Only turning the switch on raises the warning. Its OK button just closes the alert, and
        // the switch keeps its new value.
        edgeSwitch.setOnValueChangedListener(new ValueChangeListener() {
            @Override
            public void onValueChanged(final int id, final String label, final boolean newValue) {
                if (newValue) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
                            .setTitle(R.string.datausage_edge_3g_alert_title).setPositiveButton(
                                    R.string.message_ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(final DialogInterface dialog,
                                                final int which) {
                                        }
                                    });
                    if ("US".equals(country)) {
                        builder.setMessage(R.string.datausage_edge_3g_alert_message);
                    } else {
                        builder.setMessage(R.string.datausage_edge_3g_alert_message_uk);
                    }
                    builder.create().show();
                }
            }
        });

        return viewGroup;
    }

    /*
     * {@inheritDoc}
     */
    @Override
    protected void onDialogClosed(final boolean positiveResult) {

        if (positiveResult) {
            // in case the user confirmed the dialog, then we apply the changes
            // from the
            // switches
            Log.d(TAG, "Changes confirmed. We update the settings for the user!");
            // Boolean.toString gives "true" or "false", the same form the dialog compares against
            // when it reads the flags back.
            final String wifiValue = Boolean.toString(wifiSwitch.getCurrentValue());
            settings.setValue(getContext(), "com.lanrezo.online.accounts.key.SYNC_ON_WIFI", wifiValue);

            // also save the current value for edge
            final String value = Boolean.toString(edgeSwitch.getCurrentValue());
            // Both flags are saved before the change listener runs, so a listener that reads the
            // stored flags sees the new values. The listener receives null, not a value.
            settings.setValue(getContext(), "com.lanrezo.online.accounts.key.SYNC_ON_3G_EDGE", value);

            // and notify any listeners
            callChangeListener(null);
        } else {
            Log.d(TAG, "Changes canceled! We do nothing!");
            // leave the switches as they were (dismiss and let them recreate
            // the dialog!
        }
        // The superclass is called on both paths, after any saving is done.
        super.onDialogClosed(positiveResult);
    }

}
