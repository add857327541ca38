/*
 * Shows a replies count as styled text and, when an icon is set, draws that bitmap beside the
 * text. The XML attributes give the starting count, the icon and its padding, and the constructor
 * ends by applying the count through setRepliesCount. setRepliesCount keeps the plain string in
 * the text field and sets a spanned copy as the view's text. onLayout caches the centre positions,
 * and onDraw measures the plain text to place the icon after it.
 */
package com.lanrezo.online.android.app.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lanrezo.online.R;
import com.lanrezo.online.Styleables;

public final class CommentsRepliesTextView extends TextView {
    private int repliesCount = 0;
    private Bitmap icon;

    /**
     * One static paint is shared by every instance and used only to draw the icon bitmap.
     */
    private final static Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int iconPadding;
    private float iconX, iconY;
    private String text;
    private float centerY;

    /**
     * These two span objects are created once and attached again to each new SpannableString that
     * setRepliesCount builds.
     */
    private final StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
    private final ForegroundColorSpan colorSpan;
    private final Rect textBounds = new Rect();

    public CommentsRepliesTextView(Context context) {
        this(context, null);
    }

    public CommentsRepliesTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentsRepliesTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        int color = Color.parseColor("#004DB3");
        colorSpan = new ForegroundColorSpan(color);


        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            final TypedArray a = context.getTheme().obtainStyledAttributes(
                    attrs,
                    Styleables.RepliesCount, 0, 0);

            try {
                /*
                 * Numeric value of the replies count
                 */
                repliesCount = a.getInteger(0, 0);

                // The indices 0, 1 and 2 are positions in the Styleables.RepliesCount array. A
                // missing icon resource yields -1 and leaves icon null, so onDraw draws nothing
                // extra.
                iconPadding = a.getDimensionPixelSize(2, 0);

                int iconId = a.getResourceId(1, -1);
                if (iconId != -1){
                    icon = BitmapFactory.decodeResource(context.getResources(), iconId);
                }

            } finally {
                a.recycle();
            }
        }

        // This runs even when attrs is null, so a view built in code starts with count 0 and shows
        // the no-replies text.
        setRepliesCount(repliesCount);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        int width = right - left;
        int height = bottom - top;

        centerY = height * 0.5f;

        iconX = width * 0.5f;
        if (icon != null) {
            // Centres the bitmap vertically. For a 48 px tall view and a 20 px icon, iconY = 24 -
            // 10 = 14.
            iconY = centerY - icon.getHeight() * 0.5f;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        // text is null in the zero-replies case, so no icon is drawn then, even if one was
        // configured.
        if (text != null && icon != null){

            super.getPaint().getTextBounds(text, 0, text.length(), textBounds);

            // Starts at half the width plus half the measured text width plus the padding, which
            // is past the right end of horizontally centred text. For width 400, bounds.right 120
            // and padding 8, x = 200 + 60 + 8 = 268.
            canvas.drawBitmap(icon, iconX + textBounds.right * 0.5f + iconPadding, iconY, bitmapPaint);
        }
    }

    public void setRepliesCount(int count) {

        repliesCount = count;

        // No replies available
        if (repliesCount <= 0) {

            // Clearing text is what turns off the icon in onDraw.
            text = null;
            setText("No replies available");

        } else {

            if (repliesCount == 1){
                text = getContext().getString(R.string.one_reply);
            } else {
                text = getContext().getString(R.string.more_replies, repliesCount);
            }

            // The bold span covers everything up to the second space, and the colour span covers
            // the rest. For "ab cd ef", start is 3 and end is 5, so "ab cd" is bold and " ef" is
            // coloured. The text needs at least two spaces, or the end is -1 and setSpan rejects
            // the range.
            int nameStartPosition = text.indexOf(' ') + 1;
            int nameEndPosition = text.indexOf(' ', nameStartPosition);

            SpannableString s = SpannableString.valueOf(text);
            s.setSpan(boldSpan, 0, nameEndPosition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            s.setSpan(colorSpan, nameEndPosition, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            setText(s);
        }
    }
}
