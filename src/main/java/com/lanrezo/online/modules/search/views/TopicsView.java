/*
 * Builds one TextView per topic plus a trailing more TextView, and hands measuring and layout to
 * FlowLayoutHelper through the LayoutHost callbacks. The helper reads children by index, so topic
 * views must sit at indices 0 to itemCount-1 with the more view after them. TopicsState carries
 * the topic list, the selected topic and the expanded flag. setState rebuilds the children from
 * it, expanding marks it and lifts the row cap, and a topic click hands the listener a SearchItem
 * holding a copy with that topic selected. The helper keeps the row cap, overflow index and row
 * offsets between passes until reset() restores the cap and removes every child.
 */
package com.lanrezo.online.modules.search.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanrezo.online.R;
import com.lanrezo.online.ResourceIds;
import com.lanrezo.online.modules.search.model.SearchItem;
import com.lanrezo.online.recycler.listener.ItemClickListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Lays out a list of topics in rows. When the topics do not fit in the maximum number of lines,
 * a "more" view is shown which expands the list when clicked.
 */
public class TopicsView extends FrameLayout {

    /**
     * Sentinel for "no row cap" and the default for the maxLines attribute; visibleLimit - 1 is
     * then -2, which no row count equals, so the helper never checks for overflow while it is set.
     */
    private static final int NO_VISIBLE_LIMIT = -1;

    /**
     * Background tint for the topic that equals the state's selected topic; read with a default of
     * 0.
     */
    private int selectedColor;
    /**
     * Tint for every other topic and for the more view; blue when the attribute is absent.
     */
    private int unselectedColor;

    private View moreView;
    private int horizontalSpacing;
    private int verticalSpacing;
    private int textSize;
    private int horizontalPadding;
    private int verticalPadding;
    private int backgroundResId;
    private ColorStateList textColors;
    private FlowLayoutHelper flowHelper;
    /**
     * Starts with an empty list, no selected topic and not expanded, until setState replaces it.
     */
    private TopicsState state = new TopicsState(new LinkedList<String>());
    /**
     * Lets the static helper reach this view's protected ViewGroup methods, such as
     * measureChildWithMargins, and its padding.
     */
    private LayoutHost layoutHost = new LayoutHost() {
        @Override
        public void removeChildren() {
            removeAllViews();
        }

        @Override
        public int getLeftPadding() {
            return getPaddingLeft();
        }

        @Override
        public int getRightPadding() {
            return getPaddingRight();
        }

        @Override
        public View getChild(int index) {
            return getChildAt(index);
        }

        @Override
        public void measureChildView(View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
            // measureChildWithMargins needs MarginLayoutParams; the FrameLayout.LayoutParams given
            // in setTopics are of that type.
            measureChildWithMargins(child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed);
        }

        @Override
        public int getSpecSize(int widthMeasureSpec) {
            return MeasureSpec.getSize(widthMeasureSpec);
        }
    };

    private ItemClickListener onItemClickListener;

    private int maxLines;

    public TopicsView(Context context) {
        super(context);
        init(context, null, R.attr.topicsViewStyle);
    }

    public TopicsView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.topicsViewStyle);
    }

    public TopicsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * Values are read by position in the ResourceIds.Styleable.TopicsView array, so each index
     * must match that array's order. Dimension defaults are raw pixels, not dp.
     */
    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray attributeArray = context.obtainStyledAttributes(attrs, ResourceIds.Styleable.TopicsView, defStyleAttr, 0);
        unselectedColor = attributeArray.getColor(4, Color.BLUE);
        selectedColor = attributeArray.getColor(5, 0);

        // Kept in pixels and applied with COMPLEX_UNIT_PX in setTopics, so it is not scaled a
        // second time.
        textSize = attributeArray.getDimensionPixelSize(0, 15);
        horizontalPadding = attributeArray.getDimensionPixelSize(9, 15);
        verticalPadding = attributeArray.getDimensionPixelSize(10, 15);
        horizontalSpacing = attributeArray.getDimensionPixelSize(7, 0);
        verticalSpacing = attributeArray.getDimensionPixelSize(8, 0);
        textColors = attributeArray.getColorStateList(1);
        backgroundResId = attributeArray.getResourceId(3, 0);
        maxLines = attributeArray.getInteger(2, NO_VISIBLE_LIMIT);
        // recycle() hands the array back for reuse, so it must come after the last read.
        attributeArray.recycle();

    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        readAttributes(context, attrs, defStyleAttr);
        // Must run after readAttributes, because the helper copies maxLines and both spacings
        // here; the spacings are final in the helper, so later changes do not reach it. centered
        // is false, so every row starts at x = 0.
        flowHelper = new FlowLayoutHelper(layoutHost, maxLines, verticalSpacing, horizontalSpacing, false);
    }

    /**
     * setTopics only appends views; this removes them all, puts back the saved cap and forgets any
     * earlier overflow.
     */
    public void reset() {
        flowHelper.reset();
    }

    public void setTopics(List<String> topics) {
        Context context = getContext();
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The count excludes the more view, which is added last and so sits at index
        // topics.size().
        flowHelper.setItemCount(topics.size());
        for (String topic : topics) {
            TextView topicView = new TextView(context);
            topicView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            topicView.setTextColor(textColors);

            // mutate() gives each view its own drawable state, so the color filter below tints
            // only this topic and not other drawables loaded from the same resource.
            Drawable bkgd = ResourcesCompat.getDrawable(getResources(), backgroundResId, getContext().getTheme()).mutate();

            // SRC_ATOP paints the color only over the drawable's existing pixels, keeping its
            // shape. The match uses equals, so when a topic string appears twice and is selected,
            // both copies are tinted.
            bkgd.setColorFilter(new PorterDuffColorFilter(
                    topic.equals(state.getSelectedTopic()) ? selectedColor : unselectedColor,
                    PorterDuff.Mode.SRC_ATOP));

            topicView.setBackground(bkgd);
            topicView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);

            topicView.setText(topic);
            // The lambda captures this iteration's topic, so each view reports its own string.
            topicView.setOnClickListener((view) -> onTopicClicked(topic, view));

            addView(topicView, params);
        }

        // Added after the topics so it is the last child; its measured width decides where the
        // helper cuts the last allowed row.
        moreView = createMoreView();
        addView(moreView, params);
        flowHelper.setMoreView(moreView);
    }

    private void onTopicClicked(String topic, View view) {
        SearchItem item = new SearchItem(topic, 7);

        // Copying leaves this view's state untouched; the copy shares the same topics list and
        // keeps the expanded flag.
        TopicsState itemState = state.copy();
        itemState.setSelectedTopic(topic);
        item.setTopicsState(itemState);

        // Used without a null check, so setOnItemClickListener must be called before the first
        // topic click.
        onItemClickListener.onItemClick(item);
    }

    /**
     * Sets both the current cap and the saved cap in the helper. No layout is requested here, so
     * the new cap takes effect on the next measure pass.
     */
    public void setMaxLines(int max) {
        maxLines =max;
       flowHelper.setVisibleLimit(max);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        flowHelper.measure(widthMeasureSpec, heightMeasureSpec);
        // The width is the spec size less horizontal padding. The height is the row count times
        // the last child's height plus the spacings; the height spec is only passed on to the
        // children.
        setMeasuredDimension(flowHelper.getMeasuredWidth(), flowHelper.getMeasuredHeight());

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Only right - left is used. Children are placed from this view's origin, and padding only
        // narrows the usable width.
        flowHelper.layout(changed, left, top, right, bottom);
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        onItemClickListener = listener;
    }

    /**
     * Built like a topic view, but it always gets the unselected tint and no text size is set, so
     * it keeps the TextView default.
     */
    private TextView createMoreView() {
        Context context = getContext();
        String text = getResources().getString(R.string.topics_more);
        TextView view;

        Drawable bkgd = ResourcesCompat.getDrawable(getResources(), backgroundResId, getContext().getTheme()).mutate();
        view = new TextView(context);
        view.setTextColor(textColors);
        bkgd.setColorFilter(new PorterDuffColorFilter(unselectedColor,PorterDuff.Mode.SRC_ATOP));
        view.setBackground(bkgd);
        view.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        view.setText(text);

        view.setOnClickListener((v) -> onMoreClicked(v));
        return view;
    }

    private void onMoreClicked(View view) {
        expand();
    }

    /**
     * With the cap cleared and overflowIndex back at -1, the next measure counts every row and
     * hides the more view. The flag lets a copied state reopen expanded through setState.
     */
    private void expand() {
        flowHelper.clearLimit();
        state.expanded = true;
        requestLayout();
    }

    public void setState(TopicsState topicsState) {
        state = topicsState;
        // The cap is lifted before setTopics, so the first measure of the new children already
        // shows every row. setTopics adds views without removing existing ones.
        if (state.expanded) {
            flowHelper.clearLimit();
        }
        setTopics(topicsState.topics);
    }

    public static class TopicsState {
        private final List<String> topics;
        private boolean expanded;
        private String selectedTopic;

        public TopicsState(List<String> topics) {
            this.topics = topics;
        }

        /**
         * Shallow copy: both states point at the same list object, so changing the topics of one
         * changes the other.
         */
        public TopicsState copy() {
            TopicsState tempState = new TopicsState(topics);
            tempState.expanded = expanded;
            tempState.selectedTopic = selectedTopic;
            return tempState;
        }

        public String getSelectedTopic() {
            return selectedTopic;
        }

        public void setSelectedTopic(String topic) {
            selectedTopic = topic;
        }
    }

    interface LayoutHost {
        void removeChildren();

        int getLeftPadding();

        int getRightPadding();

        View getChild(int index);

        void measureChildView(View child, int widthMeasureSpec, int widthUsed, int heightMeasureSpec, int heightUsed);

        int getSpecSize(int widthMeasureSpec);
    }

    /**
     * Wraps children into rows during measure and records a centering offset for each row. In
     * layout it places them again, comparing each child's right edge with the usable width. When a
     * cap is set and the items run past the last allowed row, it stops at the first item that does
     * not fit alongside the more view, and the more view is placed instead.
     */
    public static final class FlowLayoutHelper {
        private final LayoutHost host;
        private final int verticalSpacing;
        private final int horizontalSpacing;
        private final boolean centered;
        /**
         * One entry per row, filled by measure: the left offset that would center that row. layout
         * removes them only when centered is true.
         */
        private List<Integer> rowOffsets;
        private View moreView;
        /**
         * Index of the first topic replaced by the more view, or -1. It carries over between
         * measure passes; only reset() and clearLimit() set it back to -1.
         */
        private int overflowIndex = -1;
        /**
         * Current row cap. savedLimit holds the configured cap that reset() restores after
         * clearLimit(), or an overflow-free measure, has dropped it.
         */
        private int visibleLimit = NO_VISIBLE_LIMIT;
        private int savedLimit;
        private int measuredWidth = 0;
        private int measuredHeight = 0;
        private int itemCount = 0;

        public FlowLayoutHelper(LayoutHost host, int maxLines, int verticalSpacing, int horizontalSpacing, boolean centered) {
            this.host = host;
            visibleLimit = maxLines;
            savedLimit = maxLines;
            this.verticalSpacing = verticalSpacing;
            this.horizontalSpacing = horizontalSpacing;
            this.centered = centered;
        }

        public void setMoreView(View view) {
            moreView = view;
        }

        public void measure(int widthMeasureSpec, int heightMeasureSpec) {
            int widthUsed = 0;
            int heightUsed = 0;

            int maxWidth = host.getSpecSize(widthMeasureSpec) - (host.getLeftPadding() + host.getRightPadding());
            int moreWidth = 0;

            if (rowOffsets == null) {
                rowOffsets = new ArrayList<>();
            } else {
                rowOffsets.clear();
            }

            // Measured first, because its width decides where the last allowed row must stop.
            if (moreView != null) {
                host.measureChildView(moreView, widthMeasureSpec, 0, heightMeasureSpec, 0);
                moreWidth = moreView.getMeasuredWidth();
            }

            // heightUsed ends as the last measured child's height, and that height is used for
            // every row.
            for (int index = 0; index < itemCount; index++) {
                final View child = host.getChild(index);
                host.measureChildView(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
                int childWidth = child.getMeasuredWidth();
                heightUsed = child.getMeasuredHeight();

                widthUsed += childWidth;
                // rowOffsets.size() is the number of finished rows, so this holds only while the
                // last allowed row is being filled. Example: cap 1, width 300, spacing 10, more
                // view 60 px wide, three 100 px topics. After two topics widthUsed is 220. The
                // third makes it 320, and 320 + 10 + 60 > 300, so widthUsed becomes 220 + 60 = 280
                // and overflowIndex becomes 2.
                if (visibleLimit - 1 == rowOffsets.size()) {
                    if (widthUsed == maxWidth) {
                        //the last allowed row is exactly full
                        if (index == itemCount - 1) {
                            //this is the last item, don't just add more
                            //remain unmore
                            break;

                        } else if (index < itemCount - 1) {
                            //we are one above the maxLines and if we don't show the more text
                            //the last item in the row will be clipped and not useful as a
                            //clue to scroll.
                            //Replace this item with a more.
                            widthUsed = showMoreButton(widthUsed - childWidth, moreWidth, index);
                            break;
                        }

                    } else if (widthUsed + horizontalSpacing + moreWidth > maxWidth) {
                        // widthUsed - childWidth still holds the spacing after the previous item,
                        // so the more view is spaced like a topic.
                        widthUsed = showMoreButton(widthUsed - childWidth, moreWidth, index);
                        break;
                    }
                }

                // Example: with width 300, spacing 10 and three 100 px topics, the third topic
                // brings widthUsed to 320. The finished row is 320 - 100 - 10 = 210 px wide, its
                // offset is (300 - 210) / 2 = 45, and the new row starts at 110, spacing included.
                if (widthUsed > maxWidth) {
                    //spill over - add a row
                    int offsetLeft = (maxWidth - (widthUsed - childWidth - horizontalSpacing)) / 2;
                    rowOffsets.add(offsetLeft);
                    widthUsed = childWidth + horizontalSpacing;
                } else {
                    // No spacing is added after the last item; a row that was started by wrapping
                    // already holds one.
                    if (index < itemCount - 1) {
                        widthUsed += horizontalSpacing;
                    }
                }
            }

            //moreView has not been shown
            if (overflowIndex == -1 && moreView != null) {
                //show no more
                visibleLimit = NO_VISIBLE_LIMIT;
                // With nothing cut off, the cap is dropped and later passes stay uncapped until
                // reset() or setVisibleLimit(). Before setTopics() there is no more view, and the
                // cap is kept.
                moreView.setVisibility(View.INVISIBLE);
            }

            // Offset of the row still open after the loop; in the 300 px example it is (300 - 110)
            // / 2 = 95.
            int offsetLeft = (maxWidth - widthUsed) / 2;
            rowOffsets.add(offsetLeft); //add the last row
            // Always the full usable width, not the width of the widest row.
            measuredWidth = maxWidth;
            // While a cap is set, the height covers savedLimit rows; otherwise it covers the rows
            // actually built.
            int resolvedMax = visibleLimit == NO_VISIBLE_LIMIT ?
                    rowOffsets.size() : savedLimit;
            // For example, 3 rows of 40 px with 8 px spacing give 40*3 + 8*2 = 136. With no topics
            // the height is 0; before setTopics() a capped view has only the spacings.
            measuredHeight = heightUsed * resolvedMax + (verticalSpacing * (resolvedMax - 1));
        }

        /**
         * Adds the more view's width to the row, records where the topics stop and makes the more
         * view visible; layout then skips topics from this index on.
         */
        private int showMoreButton(int widthUsed, int moreWidth, int index) {
            widthUsed += moreWidth;
            overflowIndex = index;
            moreView.setVisibility(View.VISIBLE);
            return widthUsed;
        }

        /**
         * Relies on rowOffsets and the measured sizes from the preceding measure. Each new row
         * moves down by the child height plus the vertical spacing.
         */
        public void layout(boolean changed, int left, int top, int right, int bottom) {
            int widthUsed = 0;
            int heightUsed = 0;
            int maxRight = right - left;
            maxRight -= host.getLeftPadding() + host.getRightPadding();

            widthUsed = centered ? rowOffsets.remove(0) : 0;
            // Topics from overflowIndex on are not laid out here; with no overflow, all itemCount
            // topics are placed.
            final int lastIndex = overflowIndex >= 0 ? overflowIndex : itemCount;
            for (int index = 0; index < lastIndex; index++) {
                final View child = host.getChild(index);
                final int childWidth = child.getMeasuredWidth();
                final int childHeight = child.getMeasuredHeight();
                final int childRight = widthUsed + childWidth;

                // The size check only matters when centered is true and offsets are being removed:
                // once every row's offset is taken, no further wrap happens.
                if (childRight > maxRight && rowOffsets.size() > 0) {
                    //spill over
                    widthUsed = centered ? rowOffsets.remove(0) : 0;
                    heightUsed += verticalSpacing + childHeight;
                    child.layout(widthUsed, heightUsed, widthUsed + childWidth, heightUsed + childHeight);
                    widthUsed += childWidth + horizontalSpacing;
                } else {
                    child.layout(widthUsed, heightUsed, widthUsed + childWidth, heightUsed + childHeight);
                    widthUsed += childWidth + horizontalSpacing;
                }
            }

            // Placed right after the last laid-out topic on the current row, at the spacing that
            // followed it.
            if (moreView != null && moreView.getVisibility() == View.VISIBLE) {
                int childWidth = moreView.getMeasuredWidth();
                int childHeight = moreView.getMeasuredHeight();
                moreView.layout(widthUsed, heightUsed, widthUsed + childWidth, heightUsed + childHeight);
            }
        }

        /**
         * Also removes the more view. itemCount keeps its value until the next setItemCount.
         */
        public void reset() {
            if (rowOffsets != null) {
                rowOffsets.clear();
                rowOffsets = null;
            }
            visibleLimit = savedLimit;
            overflowIndex = -1;
            host.removeChildren();
        }

        public void clearLimit() {
            visibleLimit = NO_VISIBLE_LIMIT;
            overflowIndex = -1;
        }

        /**
         * Sets both the cap and the value that reset() restores; overflowIndex is left as it is.
         */
        public void setVisibleLimit(int limit) {
            visibleLimit = limit;
            savedLimit = limit;
        }

        public void setItemCount(int count) {
            this.itemCount = count;
        }

        public int getMeasuredWidth() {
            return measuredWidth;
        }

        public int getMeasuredHeight() {
            return measuredHeight;
        }
    }
}
