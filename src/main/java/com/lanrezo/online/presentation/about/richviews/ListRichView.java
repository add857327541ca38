/*
 * Base view that inflates a layout holding a list and hands its RecyclerView to subclasses for
 * setup. Every constructor inflates the layout, which then runs bindViews, so configRecyclerView
 * runs during construction of the superclass.
 */
package com.lanrezo.online.presentation.about.richviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.interfaces.RichView;

import java.util.List;

public abstract class ListRichView extends FrameLayout implements RichView {
    public ListRichView(Context context) {
        super(context);
        inflateLayout(context);
    }

    public ListRichView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
    }

    public ListRichView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout(context);
    }

    protected void inflateLayout(Context context) {

        LayoutInflater.from(context).inflate(R.layout.about_list_richview, this, true);

        // Called explicitly so bindViews runs as soon as the children exist, including when the
        // view is created in code.
        onFinishInflate();
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
    }

    protected void bindViews() {
        // The inflated layout must contain a RecyclerView with the id android.R.id.list.
        final RecyclerView listRecyclerView = findViewById(android.R.id.list);
        configRecyclerView(listRecyclerView);
    }

    /**
     * Runs from the superclass constructor, before subclass field initialisers, so implementations
     * must not depend on their own fields.
     */
    protected abstract void configRecyclerView(RecyclerView rv);

    protected abstract List<?> readResourcesFromArray(int resId);

}
