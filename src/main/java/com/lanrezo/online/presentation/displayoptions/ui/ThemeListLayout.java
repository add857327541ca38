/*
 * A horizontal, spaced list of theme swatches that reports taps as theme tags. After inflation it
 * binds the RecyclerView, sets up its layout manager, spacing and ThemeListAdapter, then fills it
 * from R.array.theme_list through loadThemes. getThemeClicksObserver turns the adapter's click
 * pairs into tag strings. setSelectedTag passes the current selection to the adapter.
 */
package com.lanrezo.online.presentation.displayoptions.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.displayoptions.adapters.ThemeListAdapter;
import com.lanrezo.online.presentation.displayoptions.model.ThemeIconVO;
import com.lanrezo.online.presentation.rx.RxAdapterClick;
import com.lanrezo.online.presentation.rx.RxObservedAdapter;
import com.lanrezo.online.presentation.search.views.ItemSpacingDecoration;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

public class ThemeListLayout extends FrameLayout {
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private ThemeListAdapter adapter;

    public ThemeListLayout(Context context) {
        super(context);
        initAttributes(context);
    }

    public ThemeListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context);
    }

    public ThemeListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
        setUpRecyclerView();
        // Must follow setUpRecyclerView, which creates the adapter that setThumbs fills.
        setThumbs(loadThemes(R.array.theme_list));
    }

    protected void bindViews() {
        // The inflated layout must contain a RecyclerView with id android.R.id.list.
        recyclerView = (RecyclerView) findViewById(android.R.id.list);
    }

    private void setUpRecyclerView() {
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        adapter = new ThemeListAdapter();
        recyclerView.setLayoutManager(layoutManager);
        // Spaces items by the grid_6 dimension in pixels.
        recyclerView.addItemDecoration(new ItemSpacingDecoration(getResources().getDimensionPixelOffset(R.dimen.grid_6), ItemSpacingDecoration.HORIZONTAL, ItemSpacingDecoration.MIDDLE));
        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.setAdapter(adapter);
        // Each touch passes through onRecyclerTouch before the RecyclerView scrolls.
        recyclerView.setOnTouchListener(this::onRecyclerTouch);
    }

    private boolean onRecyclerTouch(View view, MotionEvent event) {
        // Keep the parent from intercepting touches until the gesture ends.
        recyclerView.getParent().requestDisallowInterceptTouchEvent(!(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL));
        // Returning false leaves the event for the RecyclerView to handle normally.
        return false;
    }

    public void setThumbs(List<ThemeIconVO> items) {
        adapter.setThemeList(items);
    }

    public void setSelectedTag(String tag) {
        adapter.setSelectedTag(tag);
    }

    public Observable<String> getThemeClicksObserver() {
        // Events whose first element is not CLICK are dropped; the rest are mapped to the tag held
        // in the second element.
        return RxObservedAdapter.clicks(adapter).filter(ThemeListLayout::isClick).map(click -> extractTag(click));
    }

    private static Boolean isClick(Pair<String, Object> click) {
        return click.first.equals(RxAdapterClick.CLICK);
    }

    private static String extractTag(Pair<String, Object> click) {
        // The payload of a CLICK event must be a String, or the cast throws.
        return (String) click.second;
    }

    /**
     * Each entry of themeListId must itself be an array resource holding the tag at index 0. The
     * adapter draws each swatch from its tag.
     */
    protected List<ThemeIconVO> loadThemes(int themeListId) {
        TypedArray themeList = getResources().obtainTypedArray(themeListId);
        int numberOfElements = themeList.length();
        List<ThemeIconVO> thumbs = new ArrayList<>(numberOfElements);
        for (int i = 0; i < numberOfElements; i++) {
            // An entry that is not a resource reference yields 0, which obtainTypedArray rejects
            // with Resources.NotFoundException.
            int theme = themeList.getResourceId(i, 0);
            TypedArray themeAttrs = getResources().obtainTypedArray(theme);
            thumbs.add(new ThemeIconVO(themeAttrs.getString(0)));
            // Each inner array is recycled inside the loop and the outer one after it. A
            // three-entry list yields three ThemeIconVO in resource order.
            themeAttrs.recycle();
        }
        themeList.recycle();
        return thumbs;
    }

    /**
     * Has no body, so every constructor reads no attributes.
     */
    private void initAttributes(Context context) {
    }
}
