package com.lanrezo.online.presentation.comment.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * The purpose of this class is to WRAP UP compound button and make it behave in non default manner.
 * Button will not be toggled on user interaction.
 */
public final class CommentRateButton extends CompoundButton {

    public CommentRateButton(Context context) {
        super(context);
    }

    public CommentRateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentRateButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Left empty so a user tap never flips the checked state. The state changes only when code
     * calls setChecked.
     */
    @Override
    public void toggle() {
    }
}
