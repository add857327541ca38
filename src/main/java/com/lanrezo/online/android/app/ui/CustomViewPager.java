/*
 * Replaces, through reflection, the edge-glow objects in the private mLeftEdge and mRightEdge
 * fields of the parent class with EdgeEffectCompat subclasses that report each pull to an
 * OverscrollListener. Both constructors install both effects. If the field lookup or assignment
 * fails, the exception is printed and the default effects stay. The listener may be set or
 * replaced at any time, because the effects read it on each pull.
 */
package com.lanrezo.online.android.app.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.EdgeEffectCompat;
import android.util.AttributeSet;
import android.util.Log;

import java.lang.reflect.Field;

public class CustomViewPager extends ViewPager {

    /**
     * When this is null, pulls still show the glow but are not reported.
     */
    OverscrollListener overscrollListener;

    public CustomViewPager(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        installRightEdgeEffect(context);
        installLeftEdgeEffect(context);
    }

    public CustomViewPager(final Context context) {
        super(context);
        installRightEdgeEffect(context);
        installLeftEdgeEffect(context);
    }

    public void setOnOverscrollListener(final OverscrollListener listener) {
        overscrollListener = listener;
    }

    /**
     * Uses reflexion to replace the current edge effect class of Viewpager's private field
     * mRightEdge with a customized one.
     */
    private void installRightEdgeEffect(final Context context) {
        try {
            // getSuperclass() is taken from the runtime class, so the field is found only when the
            // direct parent declares it. On any failure the catch below keeps the stock effect.
            final Field field = this.getClass().getSuperclass().getDeclaredField("mRightEdge");
            field.setAccessible(true);
            final EdgeEffectCompat edgeEffect = new EdgeEffectCompat(context) {

                private Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
                private int width;
                private float pullDistance;
                {
                    p.setColor(Color.RED);
                }

                @Override
                public void setSize(final int width, final int height) {
                    super.setSize(width, height);
                    // Scales the width by what is left of the last pull. For width 720 and
                    // pullDistance 0.25, 720 × 0.75 = 540. The value is only logged.
                    this.width = (int) (width * (1f - pullDistance));
                    Log.i("CUSTOM_VIEWPAGER", "setSize width:" + this.width + "dist:" + pullDistance);
                }

                @Override
                public boolean onAbsorb(final int velocity) {
                    return super.onAbsorb(velocity);
                }

                @Override
                public boolean onPull(final float deltaDistance) {
                    // The stock glow behaviour runs first. The delta is then saved for setSize and
                    // forwarded as the right-side overscroll.
                    boolean result = super.onPull(deltaDistance);
                    pullDistance = deltaDistance;
                    if (overscrollListener != null) {
                        overscrollListener.onRightOverscroll(deltaDistance);
                    }
                    return result;
                }

                @Override
                public boolean onRelease() {
                    return super.onRelease();
                }

                @Override
                public boolean isFinished() {
                    return super.isFinished();
                }

                @Override
                public void finish() {
                    super.finish();
                }

            };
            field.set(this, edgeEffect);
            // Only access checking is turned off again; the field keeps the new effect object.
            field.setAccessible(false);
        } catch (final Exception ex) {
            ex.printStackTrace();
        }

    }

    private void installLeftEdgeEffect(final Context context) {
        try {
            // This mirrors the right edge, except that pulls are reported through
            // onLeftOverscroll.
            final Field field = this.getClass().getSuperclass().getDeclaredField("mLeftEdge");
            field.setAccessible(true);
            final EdgeEffectCompat edgeEffect = new EdgeEffectCompat(context) {

                private Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
                private int width;
                private float pullDistance;
                {
                    p.setColor(Color.RED);
                }

                @Override
                public void setSize(final int width, final int height) {
                    super.setSize(width, height);
                    this.width = (int) (width * (1f - pullDistance));
                    Log.i("CUSTOM_VIEWPAGER", "setSize width:" + this.width + "dist:" + pullDistance);
                }

                @Override
                public boolean onAbsorb(final int velocity) {
                    return super.onAbsorb(velocity);
                }

                @Override
                public boolean onPull(final float deltaDistance) {
                    boolean result = super.onPull(deltaDistance);
                    // The left-edge delta is saved and forwarded just as for the right edge.
                    pullDistance = deltaDistance;
                    if (overscrollListener != null) {
                        overscrollListener.onLeftOverscroll(deltaDistance);
                    }
                    return result;
                }

                @Override
                public boolean onRelease() {
                    return super.onRelease();
                }

                @Override
                public boolean isFinished() {
                    return super.isFinished();
                }

                @Override
                public void finish() {
                    super.finish();
                }

            };
            field.set(this, edgeEffect);
            field.setAccessible(false);
        } catch (final Exception ex) {
            ex.printStackTrace();
        }

    }
}
