/*
 * Draws a filled circle bullet to the left of paragraph text and shifts the text right to make
 * room for it. calculateBullet sizes the bullet from the current text paint and padding, and runs
 * again on every measure. onDraw draws the text shifted by that margin, then draws the bullet
 * unshifted. Link taps go through an InterceptHyperlink movement method to an optional listener.
 * The bullet colour is the text colour unless one is set explicitly.
 */
package com.lanrezo.online.presentation.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Spannable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.article.views.ArticleItemParagraphView;
import com.lanrezo.online.presentation.touchdecorator.InterceptHyperlink;
import com.lanrezo.online.presentation.utils.ColorUtil;
import com.lanrezo.online.presentation.utils.LinkifyUtils;
import com.lanrezo.online.repository.api.pojo.article.content.ParagraphContentImpl;

import java.util.function.Function;

/**
 * TextView that supports a bullet point to the left of text.
 *
 * The Bullet is a circle which, unless a colour is set, has the same
 * colour as the text.
 **/
public class BulletTextView extends TextView {
    private static final float BULLET_RADIUS = 6f;
    private static final int BULLET_MARGIN_LEFT = 16;

    /**
     * Fill paint for the bullet; its colour is set from bulletColor on each draw.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Scratch rectangle reused by calculateBullet for text bounds.
     */
    private final Rect mTempRect = new Rect();
    /**
     * Bullet bounds in unshifted canvas coordinates.
     */
    private RectF mBulletRect;
    private float mRadius;
    private int mLeftMargin;
    /**
     * Null until the view is attached or setBulletColor runs; attaching falls back to the current
     * text colour.
     */
    private Integer bulletColor;
    /**
     * Receives the exact URI of a tapped link; its result is passed back as the openInBrowser
     * answer.
     */
    private Function<String,Boolean> mLinkClickListener;

    public BulletTextView(final Context context) {
        super(context);
        init(context);
    }

    public BulletTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (bulletColor == null) {
            // Only fills an unset colour, so a colour from setBulletColor is kept.
            bulletColor = getCurrentTextColor();
        }
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        canvas.save();
        // Text is drawn mLeftMargin pixels to the right; restore() undoes this so the bullet below
        // is drawn at its own coordinates.
        canvas.translate(mLeftMargin, 0);
        super.onDraw(canvas);
        canvas.restore();
        mPaint.setColor(bulletColor);
        canvas.drawOval(mBulletRect, mPaint);
    }

    @Override
    public int getCompoundPaddingRight() {
        // Adds the margin to the right padding so lines wrap that much earlier and the shifted
        // text still fits the view width.
        return mLeftMargin + super.getCompoundPaddingRight();
    }

    private synchronized void init(final Context context) {
        LinkifyUtils.linkifyHtml(this);
        setLinkTextColor(ColorUtil.getAttrColor(context.getTheme(), R.attr.articleHyperLink));
        setMovementMethod(
            new InterceptHyperlink(
                new InterceptHyperlink.Callbacks() {
                    @Override public boolean openInBrowser(final String text, final String exactUri) {
                        if (mLinkClickListener != null) {
                            // Returns the listener's answer, or false when no listener is set.
                            return mLinkClickListener.apply(exactUri);
                        }
                        return false;
                    }
                    @Override public void openComponent(final String exactUri) {
                    }
                }
            )
        );
        calculateBullet();
    }

    private void calculateBullet() {
        // Bounds of the first character only ("p"), at the paint's current text size.
        getPaint().getTextBounds("pal", 0 ,1, mTempRect);
        // Example: bounds 12 px tall give radius round(8.0) = 8 and a left margin of 16.
        mRadius = Math.round(mTempRect.height() / 1.5F);
        mLeftMargin = Math.round(2 * mRadius);
        // With height 12 and radius 8 the top is 12 - 4 + paddingTop, cast to int.
        final float top = (int)(mTempRect.height() - (mRadius / 2)  + getPaddingTop());
        // The oval spans mRadius pixels in both directions, starting 5 px from the left edge.
        mBulletRect = new RectF(5, top, mRadius + 5, top + mRadius);
    }

    @Override
    public void setText(final CharSequence text, final BufferType type) {
        if (text instanceof Spannable) {
            // Removes underlines from the Spannable in place before the framework stores it.
            ArticleItemParagraphView.stripUnderlines((Spannable) text);
        }
        super.setText(text, type);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Recomputed here so a changed text size or top padding moves the bullet before the text
        // is measured.
        calculateBullet();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setParagraphComponent(final ParagraphContentImpl paragraphComponent) {
        setText(ArticleItemParagraphView.createSpannableTexts(paragraphComponent, getContext(), 0));
    }

    public void setBulletColor(final Integer color) {
        if (color == null) {
            bulletColor = getCurrentTextColor();
        } else {
            bulletColor = color;
        }
    }

    public void setOnLinkClickListener(final Function<String, Boolean>listener) {
        mLinkClickListener = listener;
    }
}
