/*
 * An image button with no background that shows the pause animation while playing and the play
 * animation otherwise. Setting either drawable, or changing the playing flag, reapplies that
 * choice. A separate call shows a static replay icon instead.
 */
package com.lanrezo.online.presentation.videoplayer.view.mediacontrol;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;

import com.lanrezo.online.R;

public class PlayButton extends AppCompatImageButton {

    private AnimatedVectorDrawableCompat mPauseImageDrawable;
    private AnimatedVectorDrawableCompat mPlayImageDrawable;
    private boolean mPlaying = false;

    public PlayButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackground(null);
    }

    public PlayButton(Context context) {
        this(context, null);
    }

    public PlayButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setPauseImageResource(@DrawableRes int pauseIcon) {
        mPauseImageDrawable = AnimatedVectorDrawableCompat.create(getContext(), pauseIcon);
        applyState();
    }

    public void setPlayImageResource(@DrawableRes int playIcon) {
        mPlayImageDrawable = AnimatedVectorDrawableCompat.create(getContext(), playIcon);
        applyState();
    }

    /**
     * mPlaying is left unchanged, so the replay icon stays until a drawable setter runs or the
     * playing flag actually flips.
     */
    public void displayReplayImageResource() {
        setImageResource(R.drawable.ic_replay);
    }

    private void applyState() {
        if (mPlaying) {
            setImageDrawable(mPauseImageDrawable);
        } else {
            setImageDrawable(mPlayImageDrawable);
        }
    }

    public void setPlaying(boolean playing) {
        // Same-value calls return early and do not redraw, so they cannot clear a replay icon.
        if (mPlaying == playing)
            return;
        mPlaying = playing;
        applyState();
    }
}
