/*
 * An entry for one channel in a horizontal bar. bindButton fills in the title, icon and badge from
 * ChannelSettings, and selectChannel recolours the entry later. updateColors picks the text and
 * icon tint from the selection and the active theme. onCreateDrawableState adds a custom
 * current-channel state that selectors can match.
 */
package com.lanrezo.online.presentation.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lanrezo.online.R;
import com.lanrezo.online.domain.settings.entities.ChannelSettings;
import com.lanrezo.online.presentation.drawables.ChannelBadgeIcon;
import com.lanrezo.online.presentation.utils.ColorUtil;
import com.lanrezo.online.presentation.utils.MOLThemeUtils;

/**
 * Button showing a channel's title and icon, tinted according to selection state and active theme.
 * Can show a pulsing badge icon.
 */
public class ChannelButton extends LinearLayout {

    /**
     * The extra drawable state merged while this button is the current channel.
     */
    private static final int[] STATE_CURRENT_CHANNEL = {R.attr.current_channel_state};

    private final TextView mTextView;
    private final ImageView mImageView;
    private final ImageView mBadgeView;
    private String mChannelCode;
    /**
     * The icon colour from settings, used as the selected tint only under the light theme.
     */
    private int mChannelColor;
    private boolean mCurrentChannel;

    public ChannelButton(Context context) {
        super(context);

        View view = LayoutInflater.from(context).inflate(R.layout.item_channel_horizontal_bar, this);

        mTextView = view.findViewById(R.id.channel_title);
        mImageView = view.findViewById(R.id.icon);
        mBadgeView = view.findViewById(R.id.badge);
        mCurrentChannel = false;
    }

    public void bindButton(final ChannelSettings channelSettings, final Drawable icon, boolean currentChannel, boolean showBadge) {

        // channelSettings must be non-null; every field is read from it.
        mChannelCode = channelSettings.getChannelCode();
        mChannelColor = channelSettings.getIconColour();
        mCurrentChannel = currentChannel;

        setShowBadge(showBadge);

        mTextView.setText(channelSettings.getTitle());
        mImageView.setImageDrawable(icon);

        updateColors();
    }

    private void setShowBadge(boolean showBadge) {

        if (showBadge) {


            // A new badge drawable is created each time a badge is requested.
            ChannelBadgeIcon alertDrawable = new ChannelBadgeIcon(getContext());
            alertDrawable.setPulse(2 * 2, 2000);
            mBadgeView.setImageDrawable(alertDrawable);

            // The badge starts fully transparent, then fades in after a 2000 ms start delay.
            mBadgeView.setAlpha(0f);
            mBadgeView.setVisibility(VISIBLE);
            mBadgeView.animate()
                    .setStartDelay(2000) // show after 2 secs
                    .alpha(1f);
        } else {
            // The alpha is reset here too, so a later show fades in from zero again.
            mBadgeView.setAlpha(0f);
            mBadgeView.setVisibility(GONE);
        }
    }

    @Override
    protected int[] onCreateDrawableState(final int extraSpace) {
        // Reserves one extra slot so STATE_CURRENT_CHANNEL can be merged into the array.
        final int[] result = super.onCreateDrawableState(extraSpace + 1);
        if (mCurrentChannel) {
            mergeDrawableStates(result, STATE_CURRENT_CHANNEL);
        }
        return result;
    }

    public void selectChannel(final boolean selected) {
        mCurrentChannel = selected;
        updateColors();
    }

    private void updateColors() {
        // The theme's navigationIconUp colour is the tint for an unselected button.
        int textColorAttr = ColorUtil.getAttrColor(getContext().getTheme(), R.attr.navigationIconUp);
        if (mCurrentChannel) {
            // For a selected button: LIGHT uses mChannelColor, DARK uses white, and any other
            // theme uses greySecondaryColor.
            if (MOLThemeUtils.MolTheme.LIGHT.equals(MOLThemeUtils.getActiveTheme())) {
                textColorAttr = mChannelColor;
            } else if (MOLThemeUtils.MolTheme.DARK.equals(MOLThemeUtils.getActiveTheme())) {
                textColorAttr = Color.WHITE;
            } else {
                textColorAttr = ContextCompat.getColor(getContext(), R.color.greySecondaryColor);
            }

        } else {
            // setColorFilter below still runs, so an unselected icon ends up tinted with the theme
            // colour.
            mImageView.clearColorFilter();
        }

        mTextView.setTextColor(textColorAttr);
        mImageView.setColorFilter(textColorAttr);
        // Requests focus on every recolour, both on bind and on selection.
        requestFocus();
    }

    public String getChannelCode() {
        return mChannelCode;
    }
}
