package com.lanrezo.online.views;

import android.content.Context;
import android.util.AttributeSet;

import com.lanrezo.online.R;
import com.lanrezo.online.widget.MolImageView;
import com.lanrezo.online.widget.PlayGraphicsOverlay;

/**
 * Image view that is used to present video content in different views.
 * It provides play sign overlay and facilities to show and hide this play sign.
 * It depends on channel color to paint play sign with proper color.
 */
public class PlayVideoImageView extends MolImageView {

    private boolean showPlayGraphics = true;
    private final PlayGraphicsOverlay overlay;

    public PlayVideoImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The overlay size is fixed here in pixels from grid_6 and never changes afterwards.
        overlay = new PlayGraphicsOverlay(getResources().getDimensionPixelSize(R.dimen.grid_6));
        setCanvasOverlay(overlay);
    }

    public PlayVideoImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Redraws at once, but the colour shows only while the overlay is attached.
     */
    public void setChannelColor(int color) {
        overlay.setColor(color);
        invalidate();
    }

    /**
     * Passing false detaches the overlay, and its colour and gravity stay set for the next true.
     */
    public void setShowPlayGraphics(boolean showPlayGraphics) {
        this.showPlayGraphics = showPlayGraphics;

        if (this.showPlayGraphics) {
            setCanvasOverlay(overlay);
        } else {
            setCanvasOverlay(null);
        }

        invalidate();
    }

    public void setOverlayGravity(int gravity) {
        overlay.setGravity(gravity);
        invalidate();
    }
}
