/*
 * A self-inflating topic picker: a toolbar, a search field and a list with an alphabetical drag
 * scroll bar. It builds its own presenter from the dependency resolver's stores. It attaches that
 * presenter when added to the window and saves and detaches it when removed. Search text and
 * adapter selections go to the presenter as intents, and each rendered state is handed to the
 * adapter in full.
 */
package com.lanrezo.online.presentation.settings.usersetting.channelreorder.topics;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.uk.almelia.android.framework.tracking.TrackEvent;

import com.lanrezo.online.R;
import com.lanrezo.online.dependency.DependencyResolverImpl;
import com.lanrezo.online.presentation.base.BaseRichView;
import com.lanrezo.online.presentation.search.widget.RxSearchView;
import com.lanrezo.online.presentation.search.widget.SearchViewQueryTextEvent;
import com.lanrezo.online.presentation.settings.SettingsToolbarHelper;
import com.lanrezo.online.presentation.settings.usersetting.channelreorder.model.UserTopicState;
import com.lanrezo.online.presentation.utils.ContextUtil;
import com.turingtechnologies.materialscrollbar.AlphabetIndicator;
import com.turingtechnologies.materialscrollbar.DragScrollBar;

import io.reactivex.Observable;

public class TopicsView extends BaseRichView implements TopicsPresenter.ViewContract {

    private final TopicsPresenter mPresenter;
    private SearchView mSearchView;
    private Toolbar mToolbar;
    private RecyclerView mRecyclerView;
    private TopicsAdapter mAdapter;
    private DragScrollBar mDragScrollBar;


    public TopicsView(Context context) {
        this(context, null);
    }

    public TopicsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here, so every instance gets a presenter and inflates its layout.
     */
    public TopicsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        DependencyResolverImpl resolver = DependencyResolverImpl.getInstance();
        mPresenter = TopicsPresenter.newInstance(resolver.getTopicsStore(), resolver.getSettingStore());
        initialize();
    }

    private void initialize() {
        inflateLayout(getContext());
    }

    @Override
    protected void inflateLayout(Context context) {
        // The layout is inflated into this view itself, and onFinishInflate is then called
        // directly after inflating it.
        inflate(context, R.layout.richview_topics, this);
        this.onFinishInflate();
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        // The top system inset becomes the search field's top margin, so the field sits below the
        // status bar.
        int insetTop = insets.getSystemWindowInsetTop();
        setMarginTopOnView(mSearchView, insetTop);
        return super.onApplyWindowInsets(insets);
    }

    private void setMarginTopOnView(View view, int topMargin) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        layoutParams.setMargins(layoutParams.leftMargin, topMargin, layoutParams.rightMargin, layoutParams.bottomMargin);
    }

    @Override
    protected void bindViews() {
        mToolbar = findViewById(R.id.toolbar);
        // The toolbar's navigation action passes back presses to the hosting activity.
        SettingsToolbarHelper.configToolbar(getContext().getTheme(), mToolbar, "", view -> {
            ContextUtil.getActivity(getContext()).onBackPressed();
        });
        mSearchView = findViewById(R.id.searchView);
        mRecyclerView = findViewById(R.id.recyclerView);
        mDragScrollBar = findViewById(R.id.dragScrollBar);
        // The recycler view and scroll bar fields must be set by the lookups above before this
        // runs.
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(createAdapter());
        // The indicator's size and font size come from integer resources; its letters come from
        // the adapter's getCharacterForElement.
        AlphabetIndicator indicator = new AlphabetIndicator(getContext()) {
            @Override
            protected int getIndicatorHeight() {
                return getResources().getInteger(R.integer.topics_quick_scroll_size);
            }

            @Override
            protected int getIndicatorWidth() {
                return getResources().getInteger(R.integer.topics_quick_scroll_size);
            }

            @Override
            protected int getTextSize() {
                return getResources().getInteger(R.integer.topics_quick_scroll_font_size);
            }
        };
        mDragScrollBar.setIndicator(indicator, false);
    }

    private RecyclerView.Adapter createAdapter() {
        // The field is kept because topicSelectionIntent and render both use this same adapter.
        mAdapter = new TopicsAdapter(getContext());
        return mAdapter;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mPresenter.attachView(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The chosen topics are saved first, then the presenter's subscriptions are cleared.
        mPresenter.saveTopics();
        mPresenter.detachView();
    }

    @Override
    public Observable<CharSequence> queryIntent() {
        // Each query text change event is reduced to its text.
        return RxSearchView.queryTextChangeEvents(mSearchView).map(SearchViewQueryTextEvent::queryText);
    }

    @Override
    public Observable<UserTopicState> topicSelectionIntent() {
        // Each selection coming from the adapter is tracked before the presenter sees it.
        return mAdapter.getSelectionObservable().doOnNext(this::trackTopicSelection);
    }

    private void trackTopicSelection(UserTopicState userTopicState) {
        // The event name depends on the new selected flag, and the topic title is sent both as a
        // channel path under /topic/ and on its own.
        TrackEvent.create(userTopicState.isSelected() ? "onUserTopicSelected" : "onUserTopicRemoved")
                .local("channel", "/topic/" +userTopicState.getUserTopic().title)
                .local("topic",userTopicState.getUserTopic().title)
                .build()
                .fire(getContext().getApplicationContext());
    }

    @Override
    public void render(TopicsState state) {
        // The presenter calls this on the main scheduler, and every state replaces the adapter's
        // whole list.
        mAdapter.setData(state);
    }
}
