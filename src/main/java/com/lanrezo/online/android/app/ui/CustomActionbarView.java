/*
 * Acts as a custom action bar title that shows a channel logo and a comment bubble (an image plus
 * a count), and colours the ActionBar background per channel. Construction loads the channel
 * drawables and decides whether the device has a hardware menu key. onFinishInflate then uses that
 * flag to pick one of two layouts and find the child views. setActionBar must be called before
 * setChannelConf or setChannelIcon, which throw otherwise. Those two hide the bubble, set the logo
 * and recolour the one ColorDrawable held in actionBarBackground.
 */
package com.lanrezo.online.android.app.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.lanrezo.online.R;
import com.lanrezo.online.android.app.settings.AppSettings;
import com.lanrezo.online.android.app.settings.ChannelConf;
import com.lanrezo.online.android.app.header.ChannelDrawables;
import uk.co.almelia.android.library.util.platform.VersionUtils;
import uk.co.almelia.android.library.util.ui.ViewFinder;

import java.util.Map;

public class CustomActionbarView extends RelativeLayout {

    private ImageView titleImage;
    private ImageView bubbleImage;
    private TextView bubbleText;

    private ActionBar actionBar;
    private Map<String, Drawable> channelDrawables;

    private ColorDrawable actionBarBackground;
    /**
     * It is protected so a subclass's detectMenuKey can set it. It is decided in the constructor,
     * before onFinishInflate reads it.
     */
    protected boolean menuKeyPresent;

    public CustomActionbarView(final Context context) {
        this(context, null);
    }

    public CustomActionbarView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(final Context context) {
        channelDrawables = ChannelDrawables.loadChannelDrawables(context);
        // An overriding detectMenuKey runs here, from the constructor, before any subclass
        // constructor body.
        detectMenuKey(context);
    }

    @SuppressLint("NewApi")
    protected void detectMenuKey(final Context context) {
        // There are three API ranges. Below 11 a menu key is assumed, from 11 to 13 none is
        // assumed, and from 14 up ViewConfiguration is asked.
        if (VERSION.SDK_INT < VERSION_CODES.HONEYCOMB) {
            menuKeyPresent = true;
        } else if (VERSION.SDK_INT >= VERSION_CODES.HONEYCOMB && VERSION.SDK_INT < VERSION_CODES.ICE_CREAM_SANDWICH) {
            menuKeyPresent = false;
        } else {
            final ViewConfiguration vc = ViewConfiguration.get(context);
            menuKeyPresent = vc.hasPermanentMenuKey();
        }
    }

    public boolean hasMenuKey() {
        return menuKeyPresent;
    }

    public void setActionBar(final ActionBar bar) {
        actionBar = bar;
        // The drawable is kept so that later channel changes can recolour it in place on API 11
        // and above.
        actionBarBackground = new ColorDrawable(Color.parseColor("#004DB3"));
        actionBar.setBackgroundDrawable(actionBarBackground);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (menuKeyPresent) {
            Log.d("View", "Device has a phisic key for menu.");
            LayoutInflater.from(getContext()).inflate(R.layout.layout_custom_actionbar_title, this);
        } else {
            Log.d("View", "Device has not a phisic key for menu.");
            LayoutInflater.from(getContext()).inflate(R.layout.layout_custom_actionbar_title_with_menu, this);
        }

        // Both layouts must contain these three ids, because the same lookups follow either
        // inflation.
        titleImage = (ImageView) ViewFinder.find(this, R.id.title_imageview);
        bubbleImage = (ImageView) ViewFinder.find(this, R.id.bubble_imageview);
        bubbleText = (TextView) ViewFinder.find(this, R.id.bubble_textview);
    }

    @TargetApi(11)
    public void setChannelConf(final ChannelConf channelConf) {

        if (actionBar == null) {
            throw new RuntimeException("You should provide an ActionBar reference: setActionBar(ActionBar bar)");
        }

        // Every channel change hides the bubble; setCommentCount, setCommentEnabled or
        // setCommentVisibility make it visible again.
        bubbleImage.setVisibility(View.GONE);
        bubbleText.setVisibility(View.GONE);

        if (channelConf != null) {

            Drawable logo;

            // The "deep_link" key shows the default channel's logo from AppSettings. Any
            // exception, or a key absent from the map, gives a null logo, which clears the image.
            if ("deep_link".equals(channelConf.key)) {
                try {
                    logo = channelDrawables.get(AppSettings.getInstance(getContext()).getDefaultChannel());
                } catch (Exception e) {
                    e.printStackTrace();
                    logo = null;
                }
            } else {
                logo = channelDrawables.get(channelConf.key);
            }

            titleImage.setImageDrawable(logo);

            // On API 11 and above the existing drawable is recoloured. Older versions get a new
            // drawable assigned to the bar. The color is stored without '#', so "FF0000" becomes
            // "#FF0000", and a string that is not valid hex makes parseColor throw
            // IllegalArgumentException.
            if (VersionUtils.isAtLeast(11)) {
                actionBarBackground.setColor(Color.parseColor("#" + channelConf.color));
            } else {
                actionBarBackground = new ColorDrawable(Color.parseColor("#" + channelConf.color));
                actionBar.setBackgroundDrawable(actionBarBackground);
            }
        } else {
            // A null conf resets only the colour and leaves the current logo unchanged.
            if (VersionUtils.isAtLeast(11)) {
                actionBarBackground.setColor(Color.parseColor("#004DB3"));
            } else {
                actionBarBackground = new ColorDrawable(Color.parseColor("#004DB3"));
                actionBar.setBackgroundDrawable(actionBarBackground);
            }
        }
    }

    @TargetApi(11)
    public void setChannelIcon(final ChannelConf channelConf, final int iconId) {

        if (actionBar == null) {
            throw new RuntimeException("You should provide an ActionBar reference: setActionBar(ActionBar bar)");
        }

        bubbleImage.setVisibility(View.GONE);
        bubbleText.setVisibility(View.GONE);

        if (channelConf != null) {
            // This works like setChannelConf, but the logo comes from a resource id instead of the
            // channel map. With a null conf the icon is not applied.
            titleImage.setImageDrawable(getResources().getDrawable(iconId));

            if (VersionUtils.isAtLeast(11)) {
                actionBarBackground.setColor(Color.parseColor("#" + channelConf.color));
            } else {
                actionBarBackground = new ColorDrawable(Color.parseColor("#" + channelConf.color));
                actionBar.setBackgroundDrawable(actionBarBackground);
            }
        } else {
            if (VersionUtils.isAtLeast(11)) {
                actionBarBackground.setColor(Color.parseColor("#004DB3"));
            } else {
                actionBarBackground = new ColorDrawable(Color.parseColor("#004DB3"));
                actionBar.setBackgroundDrawable(actionBarBackground);
            }
        }
    }

    public void setCommentCount(final int totalComments) {
        bubbleImage.setVisibility(View.VISIBLE);
        // A negative count keeps the bubble image and hides the number, while keeping its space.
        // The text is still set, for example to "-1".
        bubbleText.setVisibility(totalComments < 0 ? View.INVISIBLE : View.VISIBLE);
        bubbleText.setText(String.valueOf(totalComments));
    }

    public void setCommentEnabled(final boolean enabled) {
        bubbleImage.setVisibility(View.VISIBLE);
        bubbleImage.setEnabled(enabled);
    }

    public void setCommentVisibility(final boolean visible) {
        bubbleText.setVisibility(visible ? View.VISIBLE : View.GONE);
        bubbleImage.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setCommentClickListener(final OnClickListener listener) {
        // Click and long-click listeners attach only to the bubble image, not to the count text.
        bubbleImage.setOnClickListener(listener);
    }

    public void setCommentLongClickListener(final OnLongClickListener listener) {
        bubbleImage.setOnLongClickListener(listener);
    }
}
