/*
 * Shows a solid colour and fades to a new one, using a two-layer TransitionDrawable made of
 * ColorDrawables. Both layers start with the same colour. Each startTransition(endColor, duration)
 * copies the previous end colour into the bottom layer, sets the new end colour on the top layer
 * and runs the transition, so calls chain from the last target colour.
 */
package com.lanrezo.online.presentation.drawables;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;

public class ColorTransitionDrawable extends TransitionDrawable {
    private ColorDrawable mColorStart;
    private ColorDrawable mColorEnd;

    public ColorTransitionDrawable() {
        // A colour of 0 is fully transparent in ARGB.
        this(0);
    }

    public ColorTransitionDrawable(int initialColor) {
        super(new Drawable[] { new ColorDrawable(), new ColorDrawable() });
        initialize(initialColor);
    }

    private void initialize(int startColor) {
        mColorStart = (ColorDrawable) this.getDrawable(0);
        mColorEnd = (ColorDrawable) this.getDrawable(1);

        mColorStart.setColor(startColor);
        mColorEnd.setColor(startColor);
    }

    public void startTransition(int endColor, int durationMillis) {
        // Starts from the last target colour, not from what is on screen. A call in the middle of
        // a fade therefore jumps to the old target first.
        mColorStart.setColor(mColorEnd.getColor());
        mColorEnd.setColor(endColor);
        // With cross-fade off, the bottom layer stays opaque while the top layer fades in over it.
        setCrossFadeEnabled(false);
        startTransition(durationMillis);
    }

    public int getStartColor() {
        return mColorStart.getColor();
    }

    public int getEndColor() {
        return mColorEnd.getColor();
    }
}
