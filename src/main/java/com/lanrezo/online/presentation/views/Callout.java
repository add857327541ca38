/*
 * A vertical layout that, from a JSON model, shows an optional title view tinted with the channel
 * colour taken from the settings store. Each setModel call removes all children and rebuilds them,
 * so the view holds only what the latest model describes.
 */
package com.lanrezo.online.presentation.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrezo.online.R;
import com.lanrezo.online.dependency.DependencyResolverImpl;
import com.lanrezo.online.domain.settings.SettingsStore;
import com.lanrezo.online.domain.settings.entities.ChannelSettings;

import org.json.JSONObject;

import timber.log.Timber;

public class Callout extends LinearLayout {

    private interface Const {
        String TITLE = "title";
        String CHANNEL_CODE = "channelCode";
    }

    private JSONObject mModel;
    private SettingsStore mUserSettingsManager;
    private ChannelSettings mChannelSettings;

    public Callout(final Context context, final JSONObject model) {
        super(context);
        setOrientation(VERTICAL);
        setModel(model);
    }

    public void setModel(final JSONObject model) {
        mModel = model;
        buildView();
    }

    private void buildView() {
        removeAllViews();
        if (mModel != null) {
            // A model without channelCode uses the "home" channel's settings.
            String channelCode = mModel.optString(Const.CHANNEL_CODE, "home");
            mUserSettingsManager = DependencyResolverImpl.getInstance().getSettingStore();
            mChannelSettings = mUserSettingsManager.getChannelSettings(channelCode);

            LayoutInflater inflater = LayoutInflater.from(getContext());
            String calloutTitle = mModel.optString(Const.TITLE);
            // An absent or empty title adds no view, leaving the callout empty.
            if (!TextUtils.isEmpty(calloutTitle)) {
                TextView titleView = (TextView) inflater.inflate(R.layout.view_article_item_callout_title, null);
                titleView.setText(calloutTitle);
                // Without channel settings, the title keeps the background from its layout.
                if (mChannelSettings != null) titleView.setBackgroundColor(mChannelSettings.getChannelColour());
                addView(titleView);
            }
        } else {
            // A null model leaves the layout empty and only logs a warning.
            Timber.w("Callout model is null!!");
        }
    }
}
