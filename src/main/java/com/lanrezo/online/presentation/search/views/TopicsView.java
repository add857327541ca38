/*
 * Renders topic strings as clickable text rows inside this LinearLayout, each row followed by a
 * thin divider. Padding, colors and background come from style attributes read at construction.
 * setState stores a State and renders its topics. Clicking a row builds a TOPICS SearchItem
 * labelled with that topic and attaches a copy of the current State as its data. The item then
 * goes to the callback set through setOnItemClickListener.
 */
package com.lanrezo.online.presentation.search.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.rx.RxAdapterClick;
import com.lanrezo.online.presentation.search.model.SearchItem;

import java.util.LinkedList;
import java.util.List;

public class TopicsView extends LinearLayout {

    private ColorStateList textColor;
    private int textPaddingH;
    private int textPaddingV;
    private int dividerColor;
    private RxAdapterClick.OnItemClickCallback listener;
    /**
     * Starts with an empty topic list, so a click before setState still has a State to copy.
     */
    private TopicsView.State state = new TopicsView.State(new LinkedList<>());
    private int chipBackground;

    public static class State {

        private final List<String> topics;

        public State(List<String> topics) {
            this.topics = topics;
        }

        /**
         * Wraps the same list object instead of duplicating it, so later changes to that list show
         * in every copy.
         */
        public TopicsView.State copy() {
            return new State(topics);
        }

        public List<String> getTopics() {
            return topics;
        }
    }

    /**
     * Create a new instance of the widget from code
     */
    public TopicsView(Context context) {
        super(context);
        // With no AttributeSet, only the topicsViewStyle theme attribute and the fallback values
        // in obtainStyledAttributes apply.
        initialize(context, null, R.attr.topicsViewStyle);
    }

    /**
     * Create a new instance of the widget from xml
     */
    public TopicsView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.topicsViewStyle);
    }

    /**
     * Create a new instance of the widget from xml with custom style
     */
    public TopicsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs, defStyleAttr);
    }

    private void initialize(Context context, AttributeSet attrs, int defStyleAttr) {
        obtainStyledAttributes(context, attrs, defStyleAttr);
    }

    private void obtainStyledAttributes(Context context, AttributeSet attrs, int defStyleAttr) {

        // Paddings fall back to the small font size in pixels, and both colors to white, when the
        // style leaves them unset. The TypedArray must be recycled once read.
        int defaultPadding = getResources().getDimensionPixelSize(R.dimen.font_size_small);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TopicsView, defStyleAttr, 0);
        this.textPaddingH = ta.getDimensionPixelSize(R.styleable.TopicsView_textPaddingHoriz, defaultPadding);
        this.textPaddingV = ta.getDimensionPixelSize(R.styleable.TopicsView_textPaddingVert, defaultPadding);
        this.textColor = ta.getColorStateList(R.styleable.TopicsView_textColorTopics);
        this.chipBackground = ta.getColor(R.styleable.TopicsView_chipBackground, Color.WHITE);
        this.dividerColor = ta.getColor(R.styleable.TopicsView_topicsDivider, Color.WHITE);
        ta.recycle();

    }

    public void clear() {
        removeAllViews();
    }

    /**
     * Appends views to whatever children already exist, and clear() removes them all. Each topic
     * adds two children, a text row and a divider, so 3 topics add 6 views.
     */
    public void setTopics(List<String> topics) {

        Context context = getContext();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        for (String topic : topics) {
            TextView textView = new TextView(context);
            // Pixel units keep the resource's pixel size as it is instead of scaling it again.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.font_size_small));
            textView.setTextColor(textColor);
            textView.setBackgroundColor(chipBackground);
            textView.setPadding(textPaddingH, textPaddingV, textPaddingH, textPaddingV);
            textView.setText(topic);
            textView.setTypeface(ResourcesCompat.getFont(getContext(), R.font.inter_semi_bold));
            textView.setOnClickListener(v -> {
                SearchItem item = new SearchItem(topic, SearchItem.TOPICS);
                // Reads the state field at click time, not at render time, so the data matches the
                // latest setState.
                item.setData(state.copy());
                listener.onClick(item);
            });
            addView(textView, layoutParams);

            View divider = new View(context);
            LayoutParams dividerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // Height is fixed at 2 pixels, replacing WRAP_CONTENT.
            dividerParams.height = 2;
            divider.setBackgroundColor(dividerColor);
            divider.setLayoutParams(dividerParams);
            addView(divider);
        }

    }

    public void setOnItemClickListener(RxAdapterClick.OnItemClickCallback listener) {
        this.listener = listener;
    }

    public void setState(TopicsView.State state) {
        this.state = state;
        setTopics(state.topics);
    }
}
