/*
 * Draws dividers over a channel RecyclerView using the theme's list-divider drawable. Every child
 * except a FooterView gets a vertical line along its right edge. A child also gets a horizontal
 * line across its top when its item is a ChannelItemData whose layout asks for a top divider and
 * the child starts at the parent's left edge.
 */
package com.lanrezo.online.presentation.home.editoriallayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lanrezo.online.presentation.home.generics.ChannelAdapter;
import com.lanrezo.online.presentation.home.pojo.ChannelItemData;
import com.lanrezo.online.presentation.home.views.FooterView;

public class MolDividers extends RecyclerView.ItemDecoration
{

    private static final int[] ATTRS = new int[] { android.R.attr.listDivider };
    private final Drawable mDivider;

    /**
     * The drawable is read once from the context theme's listDivider attribute, and the TypedArray
     * is recycled straight away.
     */
    public MolDividers(Context context)
    {
        super();
        final TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
        mDivider = styledAttributes.getDrawable(0);
        styledAttributes.recycle();
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state)
    {
        super.onDrawOver(c, parent, state);

        for (int i = 0; i < parent.getChildCount(); i++)
        {
            final View child = parent.getChildAt(i);

            if (child instanceof FooterView)
            {
                continue;
            }

            // The adapter must be a ChannelAdapter, otherwise this cast throws.
            ChannelAdapter adapter = (ChannelAdapter) parent.getAdapter();
            Object item = adapter.getItem(parent.getChildAdapterPosition(child));

            if(item instanceof ChannelItemData)
            {
                ChannelItemData itemData = (ChannelItemData) item;

                // Requiring getLeft() == 0 limits the top line to children in the first column.
                // The line spans from the child's left padding to the parent's right edge minus
                // the child's right padding, so it can run under neighbouring columns.
                if (itemData.getLayout().hasTopDivider() && child.getLeft() == 0)
                {
                    mDivider.setBounds(child.getPaddingLeft(),
                            child.getTop(),
                            parent.getRight() - child.getPaddingRight(),
                            child.getTop() + mDivider.getIntrinsicHeight());

                    mDivider.draw(c);
                }
            }

            // The vertical line starts at the child's right edge and is as wide as the drawable's
            // intrinsic width. Its top and bottom are inset by the child's padding.
            mDivider.setBounds(child.getRight(),
                    child.getTop() + child.getPaddingTop(),
                    child.getRight() + mDivider.getIntrinsicWidth(),
                    child.getBottom() - child.getPaddingBottom());

            mDivider.draw(c);
        }
    }
}
