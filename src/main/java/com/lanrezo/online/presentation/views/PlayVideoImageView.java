/*
 * Image view that draws a play graphic over its image through a canvas overlay. The overlay is
 * built once and kept, so its colour and gravity persist while it is hidden and return when it is
 * shown again. Each setter invalidates the view to repaint.
 */
package com.lanrezo.online.presentation.views;

import android.content.Context;
import android.util.AttributeSet;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.widget.MolImageView;
import com.lanrezo.online.presentation.widget.PlayCanvasOverlay;

public class PlayVideoImageView extends MolImageView {
    // Play graphics are shown by default
    private boolean mShowPlayGraphics = true;

    /**
     * Built from the grid_6 dimension in pixels and shared by all setters below.
     */
    private final PlayCanvasOverlay mCanvasOverlay
            = new PlayCanvasOverlay(getResources().getDimensionPixelSize(R.dimen.grid_6));

    public PlayVideoImageView(Context context) {
        this(context, null);
    }

    public PlayVideoImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayVideoImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The overlay is attached from construction, matching the default of showing play
        // graphics.
        setCanvasOverlay(mCanvasOverlay);
    }

    public void setChannelColor(int channelColor) {
        mCanvasOverlay.setPlayColor(channelColor);
        invalidate();
    }

    public void setShowPlayGraphics(boolean showPlayGraphics) {
        mShowPlayGraphics = showPlayGraphics;
        if (showPlayGraphics) {
            setCanvasOverlay(mCanvasOverlay);
        } else {
            // Detaches the overlay; the instance stays in the field for later reuse.
            setCanvasOverlay(null);
        }
        invalidate();
    }

    public void setOverlayGravity(int overlayGravity) {
        mCanvasOverlay.setGravity(overlayGravity);
        invalidate();
    }
}
