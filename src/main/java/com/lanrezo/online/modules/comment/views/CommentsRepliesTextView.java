/*
 * Displays a formatted replies label in bold, colors the part after a marker, and draws an icon
 * beside it. Attributes supply the initial count, the icon and the margin. setRepliesCount builds
 * the spanned text, onLayout stores the view center and the icon's top, and onDraw measures the
 * text to place the icon just past its centered right edge.
 */
package com.lanrezo.online.modules.comment.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lanrezo.online.R;
import com.lanrezo.online.ResourceIds;
import com.lanrezo.online.ui.ThemeUtils;

/**
 * {@link android.widget.TextView} showing the replies count in bold, with an icon
 * drawn to the right of the centered text.
 */
public final class CommentsRepliesTextView extends TextView {

    private static final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final StyleSpan boldSpan;
    private final Rect textBounds;

    private int iconMargin;
    private int repliesCount;
    private int maxVisibleReplies;
    private Bitmap icon;
    private String repliesText;
    private ForegroundColorSpan actionColorSpan;

    private float centerX;
    private float centerY;
    private float iconY;

    public CommentsRepliesTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        repliesCount = 0;
        boldSpan = new StyleSpan(Typeface.BOLD);
        textBounds = new Rect();

        // Runs after boldSpan and textBounds are set, because it ends by calling setRepliesCount,
        // which uses boldSpan.
        readAttributes(context, attrs);
    }

    public CommentsRepliesTextView(Context context) {
        this(context, null);
    }

    public CommentsRepliesTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // Styleable indexes: 0 is the initial count, 1 the icon resource and 2 the icon margin
            // in pixels. Without attributes the count stays 0 and no icon is drawn.
            TypedArray array = context.getTheme().obtainStyledAttributes(attrs, ResourceIds.Styleable.RepliesCount, 0, 0);
            try {
                repliesCount = array.getInteger(0, 0);
                iconMargin = array.getDimensionPixelSize(2, 0);
                int resId = array.getResourceId(1, -1);
                if (resId != -1) {
                    this.icon = BitmapFactory.decodeResource(context.getResources(), resId);
                }
            } finally {
                array.recycle();
            }
        }


        // Read even when attrs is null, since every label is formatted with it.
        maxVisibleReplies = getResources().getInteger(R.integer.max_visible_replies);
        setRepliesCount(repliesCount);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        centerX = (right - left) * 0.5f;
        centerY = (bottom - top) * 0.5f;
        if (icon != null) {
            // Top edge that puts the icon's vertical center on the view's center.
            iconY = centerY - icon.getHeight() * 0.5f;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (repliesText != null && icon != null) {
            TextPaint paint = super.getPaint();

            paint.getTextBounds(repliesText, 0, repliesText.length(), textBounds);
            // Assumes the text is centered. For example, a 600-pixel-wide view gives centerX 300,
            // and text whose bounds end at 200 puts the icon at 300 + 100 + iconMargin.
            float iconX = centerX + textBounds.right * .5f + iconMargin;
            canvas.drawBitmap(icon, iconX, iconY, bitmapPaint);
        }
    }

    public void setRepliesCount(int repliesCount) {
        actionColorSpan = new ForegroundColorSpan(ThemeUtils.resolveColor(getContext().getTheme(),
                R.attr.commentsRepliesAction));
        this.repliesCount = repliesCount;
        repliesText = getResources().getString(R.string.replies, maxVisibleReplies, repliesCount);

        // For a label like "a|b c d", start is 1 and end is 3, so the color span covers "c d".
        // With no '|', the search starts at 0 and finds the first space; with no space, end is -1
        // and the color covers the whole text.
        int start = repliesText.indexOf('|');
        int end = repliesText.indexOf(' ', start);

        SpannableString spannable = SpannableString.valueOf(repliesText);
        spannable.setSpan(boldSpan, 0, repliesText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(actionColorSpan, end + 1, (int) repliesText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(spannable);
    }
}
