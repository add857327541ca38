/*
 * Shows a bold replies label built from a formatted string resource. It colors the part after the
 * first space that follows '|', and draws an optional bitmap to the right of the centered text.
 * The count, icon and icon padding come from XML attributes in init, which then renders the label
 * once. onLayout caches the view's center and the icon's top. onDraw measures the current label
 * and places the icon next to it. setRepliesCount rebuilds the text and colors whenever the count
 * changes.
 */
package com.lanrezo.online.presentation.comment.views;

import android.content.Context;
import android.content.res.Resources;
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

import androidx.annotation.Nullable;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.utils.ColorUtil;

public final class CommentsRepliesTextView extends TextView {

    /**
     * One static paint is shared by every instance and used only for drawing the icon bitmap.
     */
    private static final Paint ICON_PAINT = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final StyleSpan mBoldSpan;
    private ForegroundColorSpan mColorSpan;
    private final Rect mTextBounds;

    private int mCount = 0;

    private String mText;

    /**
     * mx and my are the view's center from the last layout. mTop is the icon's top edge, chosen so
     * the icon is vertically centered.
     */
    private float mx, my, mTop;
    private Bitmap mIcon;
    private int mIconPadding;
    private int mMaxVisibleReplies;

    public CommentsRepliesTextView(Context context) {
        this(context, null);
    }

    public CommentsRepliesTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentsRepliesTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mBoldSpan = new StyleSpan(Typeface.BOLD);
        mTextBounds = new Rect();

        init(context, attrs);
    }

    private void init(Context context, @Nullable AttributeSet attrs) {
        if (attrs != null) {
            final TypedArray arr = context.getTheme().obtainStyledAttributes(attrs,
                    R.styleable.RepliesCount, 0, 0);
            try {
                mCount = arr.getInteger(R.styleable.RepliesCount_replies_count, 0);
                mIconPadding = arr.getDimensionPixelSize(R.styleable.RepliesCount_replies_image_padding, 0);
                // -1 marks a missing attribute. mIcon then stays null and onDraw draws no icon.
                final int imageId = arr.getResourceId(R.styleable.RepliesCount_replies_image, -1);
                if (imageId != -1) {
                    mIcon = BitmapFactory.decodeResource(context.getResources(), imageId);
                }
            } finally {
                arr.recycle();
            }
        }

        // Must be read before setRepliesCount, which passes it as a format argument.
        mMaxVisibleReplies = getResources().getInteger(R.integer.max_visible_replies);
        setRepliesCount(mCount);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        final int width = right - left;
        final int height = bottom - top;

        mx = width * 0.5f;
        my = height * 0.5f;

        if (mIcon != null) {
            // For example, height 40 and icon height 24 give my 20 and mTop 8.
            mTop = my - mIcon.getHeight() * 0.5f;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Without an icon, this view draws exactly like a plain TextView.
        if ((mText == null) || (mIcon == null)) return;

        final TextPaint paint = super.getPaint();
        // The icon's x position assumes the text is horizontally centered. With width 200, text
        // bounds right 80 and padding 8, x is 100 + 40 + 8 = 148.
        paint.getTextBounds(mText, 0, mText.length(), mTextBounds);

        canvas.drawBitmap(mIcon, mx + mTextBounds.right * 0.5f + mIconPadding, mTop, ICON_PAINT);
    }

    public void setRepliesCount(int repliesCount) {
        // The color span is re-resolved from the theme on every call.
        mColorSpan = new ForegroundColorSpan(ColorUtil.getAttrColor(getContext().getTheme(),
                R.attr.commentsRepliesAction));
        mCount = repliesCount;
        final Resources resources = getResources();
        // The format string receives the maximum visible replies and the actual count.
        mText = resources.getString(R.string.replies, mMaxVisibleReplies, repliesCount);

        final int visibleEndIndex = mText.indexOf('|');
        // If there is no '|', the search starts from index 0. If no space follows, spaceIndex is
        // -1, and the color span then covers the whole text.
        final int spaceIndex = mText.indexOf(' ', visibleEndIndex);

        SpannableString ss = SpannableString.valueOf(mText);
        ss.setSpan(mBoldSpan, 0, mText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The whole label is bold, but only the part after that space is colored.
        ss.setSpan(mColorSpan, spaceIndex + 1, mText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(ss);
    }
}
