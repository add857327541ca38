/*
 * Shows channel buttons in a horizontal strip, keeps one of them marked as current and scrolls it
 * into view. setChannelConfs rebuilds a LinearLayout of ChannelButtons, one per ChannelConf, and
 * records weak references to them by channel key. Clicks, setFirstItem and setChannelSelected each
 * move the mark by unmarking the old button and marking the new one. The container is created in
 * onFinishInflate, so setChannelConfs needs inflation first. A click also dispatches a
 * "fetchChannel" command when a refresh is due.
 */
package com.lanrezo.online.android.app.ui;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.lanrezo.online.android.app.MolApplication;
import com.lanrezo.online.android.app.command.CommandFactory;
import com.lanrezo.online.android.app.header.ChannelDrawables;
import com.lanrezo.online.android.app.settings.ChannelConf;
import uk.co.almelia.android.command.CommandDispatcher;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class HorizontalChannelsScrollView extends HorizontalScrollView {

    private LinearLayout channelContainer;
    /**
     * This is the one button marked as current. It is read and written by the shared click
     * listener as well as the selection methods.
     */
    ChannelButton selectedButton;
    ChannelClickListener channelClickListener;
    private Map<String, Drawable> channelDrawables;
    /**
     * The map does not keep buttons alive itself; the container does. A lookup yields null for an
     * unknown key or a cleared reference.
     */
    Map<String, WeakReference<ChannelButton>> buttonsByChannel = new HashMap<String, WeakReference<ChannelButton>>();

    public HorizontalChannelsScrollView(final Context context) {
        this(context, null);
    }

    public HorizontalChannelsScrollView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalChannelsScrollView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(final Context context) {
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        channelDrawables = ChannelDrawables.getChannelDrawables(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        channelContainer = new LinearLayout(getContext());
        channelContainer.setOrientation(LinearLayout.HORIZONTAL);

        // The LinearLayout is the scroll view's single child and holds every button.
        addView(channelContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Use this callback to monitor interaction with the channel header view.
     */
    public void setChannelClickListener(final ChannelClickListener listener) {
        channelClickListener = listener;
    }

    /**
     * Marks the button of the given channel as current and scrolls to it
     * without animation, once the view has been laid out.
     */
    public void setFirstItem(final ChannelConf first) {
        if (first != null) {
            // Posting defers the lookup until after pending layout, so scrollToChild sees real
            // positions. The previously selected button is not unmarked here.
            post(new Runnable() {
                @Override
                public void run() {
                    final WeakReference<ChannelButton> reference = buttonsByChannel.get(first.key);
                    final ChannelButton button = reference == null ? null : reference.get();

                    if (button != null) {
                        button.setCurrentChannel(true);
                        scrollToChild(button, false);
                        selectedButton = button;
                    }
                }
            });
        }
    }

    public void setChannelSelected(final ChannelConf conf) {

        // conf must not be null because its key is read directly. The old button is unmarked
        // whenever it differs from the found one, including when none is found.
        final WeakReference<ChannelButton> buttonRef = buttonsByChannel.get(conf.key);
        final ChannelButton newSelectedButton = buttonRef == null ? null : buttonRef.get();

        if (selectedButton != null && selectedButton != newSelectedButton) {
            selectedButton.setCurrentChannel(false);
        }

        // We won't try to select a channel that we can't find.
        if (newSelectedButton != null) {
            newSelectedButton.setCurrentChannel(true);
            selectedButton = newSelectedButton;
            scrollToChild(selectedButton, true);
        }
    }

    final void scrollToChild(final View child, final boolean smooth) {

        final Point offset = new Point();

        // Sums the child's left and top through each parent up to this view, giving its position
        // in the scrolled content. A button at left 300 inside the container at left 0 gives x =
        // 300.
        accumulateOffset(child.getParent(), child, offset);

        final Rect rect = new Rect(offset.x, offset.y, offset.x + child.getWidth(), offset.y + child.getHeight());

        // The result is the horizontal scroll needed to bring the rectangle on screen, or 0 when
        // it already is.
        final int diff = computeScrollDeltaToGetChildRectOnScreen(rect);

        if (smooth) {
            smoothScrollBy(diff, 0);
        } else {
            scrollBy(diff, 0);
        }
    }

    /**
     * The recursion stops only on reaching this view, so the child must be one of its descendants.
     */
    private void accumulateOffset(final ViewParent parent, final View child, final Point offset) {
        offset.x += child.getLeft();
        offset.y += child.getTop();

        if (parent != this) {
            accumulateOffset(parent.getParent(), (View) parent, offset);
        }
    }

    public void setChannelConfs(final List<ChannelConf> channels) {
        // Each call drops all old buttons and keys. A null list leaves the strip empty.
        channelContainer.removeAllViews();
        buttonsByChannel.clear();

        if (channels != null) {

            final OnClickListener buttonListener = new OnClickListener() {
                @Override
                public void onClick(final View v) {

                    final ChannelConf channelConf = (ChannelConf) v.getTag();

                    final Context context = v.getContext();

                    // The refresh check runs on every click, including a click on the already
                    // selected channel.
                    if (MolApplication.isRefreshDue(context, channelConf.key)) {
                        // Refresh is due, fetch the channel
                        CommandDispatcher.dispatch(context, "fetchChannel", CommandFactory
                            .create(channelConf.key).build());
                    }

                    // A click on the current button changes nothing else and does not notify the
                    // listener.
                    if (selectedButton != v) {

                        if (selectedButton != null) {
                            selectedButton.setCurrentChannel(false);
                        }

                        if (v instanceof ChannelButton) {
                            selectedButton = (ChannelButton) v;
                            selectedButton.setCurrentChannel(true);
                        }

                        if (channelClickListener != null) {
                            channelClickListener.onChannelClick(v, channelConf);
                        }
                    }
                }
            };

            for (final ChannelConf channelConf : channels) {
                final ChannelButton b = new ChannelButton(getContext());
                // The drawable is null when the key has no entry in the channel drawables map.
                b.setContent(channelConf.title, channelDrawables.get(channelConf.key));
                b.setTag(channelConf);
                b.setOnClickListener(buttonListener);

                // With duplicate keys both buttons are shown, but the map keeps only the later
                // one.
                buttonsByChannel.put(channelConf.key, new WeakReference<ChannelButton>(b));

                channelContainer.addView(b);
            }
        }
    }
}
