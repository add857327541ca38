/*
 * Image button with no background that shows a play or a pause image depending on a playing flag.
 * Callers set both image resources first. setPlaying then flips the flag and calls
 * updateImage(true), which fetches both drawables again from the stored resource ids. It shows the
 * drawable for the old state, starts it, and swaps in the image for the new state from a callback.
 */
package com.lanrezo.online.modules.videoplayer.view.mediacontrol;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.d.a.b_2;
import android.support.d.a.c;
import android.support.v7.widget.p;
import android.util.AttributeSet;

public class PlayButton extends p {

    private int pauseImageResource;
    private int playImageResource;
    private c playDrawable;
    private c pauseDrawable;
    /**
     * Starts false, so a first setPlaying(false) returns early and leaves the image untouched.
     */
    private boolean playing = false;

    public PlayButton(Context context) {
        this(context, null);
    }

    public PlayButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Clears the inherited background so only the image drawable is drawn.
        setBackground(null);
    }

    public void setPauseImageResource(int pauseImageResource) {
        this.pauseImageResource = pauseImageResource;
        pauseDrawable = c.a(getContext(), pauseImageResource);
        updateImage(false);
    }

    public void setPlayImageResource(int playImageResource) {
        this.playImageResource = playImageResource;
        playDrawable = c.a(getContext(), playImageResource);
        updateImage(false);
    }

    private void updateImage(boolean animate) {
        if (animate) {
            playDrawable = c.a(getContext(), playImageResource);
            pauseDrawable = c.a(getContext(), pauseImageResource);
        }

        // While playing, the pause image is the target. For example, setPlaying(true) shows
        // playDrawable, starts it, and then switches to pauseDrawable.
        if (playing) {
            final c nextDrawable = pauseDrawable;
            if (animate) animateTo(playDrawable, nextDrawable);
            else setImageDrawable(nextDrawable);
        } else {
            final c nextDrawable = playDrawable;
            if (animate) animateTo(pauseDrawable, nextDrawable);
            else setImageDrawable(nextDrawable);
        }
    }

    private void animateTo(c drawable, final c nextDrawable) {
        setImageDrawable(drawable);
        drawable.a();
        drawable.a(new b_2.a_2() {
            @Override
            public void b(Drawable drawable) {
                // Runs when the drawable calls b on the registered callback, and replaces the
                // started drawable with the image for the new state.
                setImageDrawable(nextDrawable);
            }
        });
        drawable.start();
    }

    public void setPlaying(boolean playing) {
        // An unchanged value returns before updateImage, so repeated calls don't restart the
        // transition.
        if (this.playing == playing) {
            return;
        }

        this.playing = playing;
        updateImage(true);
    }
}
