package com.lanrezo.online.displayoptions.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.lanrezo.online.R;
import com.lanrezo.online.displayoptions.adapter.ThemeAdapter;
import com.lanrezo.online.displayoptions.model.Theme;
import com.lanrezo.online.modules.search.views.DividerDecoration;
import com.lanrezo.online.rx.RxAdapterEvents;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * Horizontal theme picker. Its items come from R.array.theme_list at inflation, and it reports the
 * tag of each clicked theme.
 */
public class ThemeListLayout extends FrameLayout {
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private ThemeAdapter adapter;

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
        // Order matters: setThumbs needs the adapter that setUpRecyclerView creates, and that
        // needs the bound RecyclerView.
        setThumbs(loadThemes(R.array.theme_list));
    }

    protected void bindViews() {
        recyclerView = (RecyclerView) findViewById(android.R.id.list);
    }

    private void setUpRecyclerView() {
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        adapter = new ThemeAdapter();
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerDecoration(getResources().getDimensionPixelOffset(R.dimen.grid_6), 1, LinearLayoutManager.VERTICAL));
        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnTouchListener(this::onRecyclerTouch);
    }

    private boolean onRecyclerTouch(View view, MotionEvent event) {
        // Keep the parent from intercepting touches until the gesture ends.
        recyclerView.getParent().requestDisallowInterceptTouchEvent(!(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL));
        // Returning false lets the RecyclerView still handle the event itself.
        return false;
    }

    public void setThumbs(List<Theme> items) {
        adapter.setItems(items);
    }

    public void setSelectedTag(String tag) {
        adapter.setSelectedTag(tag);
    }

    public Observable<String> getThemeClicksObserver() {
        // Only "CLICK" events pass, and each one is reduced to its tag, the second element of the
        // pair.
        return RxAdapterEvents.itemEvents(adapter).filter(ThemeListLayout::isClick).map(click -> extractTag(click));
    }

    private static Boolean isClick(Pair<String, String> click) {
        // The event type (first) must be non-null.
        return click.first.equals("CLICK");
    }

    private static String extractTag(Pair<String, String> click) {
        return click.second;
    }

    /**
     * Each entry of themeListId must itself be an array resource, holding the tag at index 0, the
     * reader background colour at 1 and the thumbnail drawable at 2.
     */
    protected List<Theme> loadThemes(int themeListId) {
        TypedArray themeList = getResources().obtainTypedArray(themeListId);
        int numberOfElements = themeList.length();
        List<Theme> thumbs = new ArrayList<>(numberOfElements);
        for (int i = 0; i < numberOfElements; i++) {
            int[] itemAttrs = { 0, 1, 2 };
            int theme = themeList.getResourceId(i, 0);
            TypedArray themeAttrs = getResources().obtainTypedArray(theme);
            String themeTag = themeAttrs.getString(itemAttrs[0]);
            int readerBackgroundColor = themeAttrs.getInt(itemAttrs[1], -65281);
            Drawable drawable = android.support.v4.a.a.b_2.a(getContext().getResources(), themeAttrs.getResourceId(itemAttrs[2], 0), getContext().getTheme());
            thumbs.add(new Theme(themeTag, readerBackgroundColor, drawable));
            // Each inner array is recycled inside the loop; the outer one is recycled only after
            // every entry has been read.
            themeAttrs.recycle();
        }
        themeList.recycle();
        return thumbs;
    }

    private void initAttributes(Context context) {
    }
}
