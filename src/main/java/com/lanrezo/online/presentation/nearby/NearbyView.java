/*
 * Dialog content for finding articles shared nearby and importing a chosen subset. The Builder
 * wraps a new view in an AlertDialog, gives the dialog to the view for its close and cancel
 * buttons, routes the activity's results to the presenter's interactor and finishes the activity
 * on dismissal. The view builds its presenter with a readlater fetch config, attaches it while on
 * a window and, when removed, destroys the adapter and detaches the presenter. Panels move in
 * sequence: info slides out when the first articles arrive, and the article list gives way to the
 * done panel once the import finishes.
 */
package com.lanrezo.online.presentation.nearby;

import android.content.Context;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrezo.online.R;
import com.lanrezo.online.dependency.DependencyResolverImpl;
import com.lanrezo.online.presentation.base.BaseRichView;
import com.lanrezo.online.presentation.home.observables.ChannelGenericObservable;
import com.lanrezo.online.presentation.home.pojo.ChannelFetchConfig;
import com.lanrezo.online.presentation.home.pojo.ChannelItemData;
import com.lanrezo.online.presentation.nearby.adapter.ArticleSelectionAdapter;
import com.lanrezo.online.presentation.nearby.views.NearbySearchProgressView;
import com.lanrezo.online.presentation.utils.ContextProviderImpl;
import com.google.android.gms.common.ConnectionResult;

import java.util.List;

public class NearbyView extends BaseRichView implements NearbyPresenter.ViewContract {

    /**
     * Milliseconds per panel slide.
     */
    private static final long SLIDE_DURATION = 750L;

    private NearbyPresenter mPresenter;

    private View mBtnImport;
    private View mBtnClose;
    private Button mBtnSearch;
    private Button mBtnStop;
    private NearbySearchProgressView mNearbyImageView;
    private ProgressBar mProgressBar;
    private View mBtnSelectAll;

    private View mContainerInfo;
    private View mBtnCancelImport;
    private View mContainerArticles;
    private View mContainerAllDone;

    private AlertDialog mAlertDialog;
    private final NearbyActivity mNearbyActivity;
    private ArticleSelectionAdapter mAdapter;
    private RecyclerView mRecyclerView;

    public NearbyView(final NearbyActivity activity, final Context context) {
        super(context);
        mNearbyActivity = activity;
        setupPresenter();
        inflateLayout(context);
    }

    @Override
    protected void inflateLayout(final Context context) {
        inflate(context, R.layout.richview_nearby, NearbyView.this);
        onFinishInflate();
    }

    @Override
    protected void bindViews() {
        mNearbyImageView = (NearbySearchProgressView) findViewById(R.id.im_nearby);

        mBtnSearch = (Button) findViewById(R.id.btn_search_nearby);
        mBtnStop = (Button) findViewById(R.id.btn_stop);
        mProgressBar = (ProgressBar) findViewById(R.id.progress);

        mBtnImport = findViewById(R.id.btn_import);
        mBtnClose = findViewById(R.id.btn_close);
        mBtnCancelImport = findViewById(R.id.btn_cancel_import);

        mContainerInfo = findViewById(R.id.container_info);
        mContainerArticles = findViewById(R.id.container_articles);
        mContainerAllDone = findViewById(R.id.container_all_done);

        mBtnSelectAll = findViewById(R.id.ib_select_all);

        // Returns early when the layout has no search button, leaving the listeners, the initial
        // idle state and the list all unset.
        if (mBtnSearch == null) { return; }

        mBtnSearch.setOnClickListener(this::startNearby);
        mBtnStop.setOnClickListener(this::stopNearby);

        mBtnImport.setOnClickListener(this::importArticles);
        mBtnClose.setOnClickListener(v -> mAlertDialog.dismiss());
        mBtnCancelImport.setOnClickListener(v -> mAlertDialog.dismiss());
        mBtnSelectAll.setOnClickListener(v -> selectAll());
        // Starts idle: search shown, stop hidden, animation stopped.
        hideSearching();

        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        setupRecyclerView();
    }

    private void startNearby(View view){
        mPresenter.startNearby();
    }

    private void stopNearby(View view){
        mPresenter.stopNearby();
    }

    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);

        mAdapter = createAdapter(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }


    private ArticleSelectionAdapter createAdapter(final RecyclerView.LayoutManager layoutManager) {
        ArticleSelectionAdapter adapter = new ArticleSelectionAdapter(getContext());
        // The adapter gets the layout manager through this supplier rather than holding it.
        adapter.setLayoutManagerCallback(() -> layoutManager);
        return adapter;
    }

    @Override
    public void clearDataProvider() {
    }

    private void setupPresenter() {
        getContext().getResources().getString(R.string.channel_showbiz_image_type);
        mPresenter = NearbyPresenter.newInstance(DependencyResolverImpl.getInstance(),
                ContextProviderImpl.newInstance(getContext()),
                new ChannelGenericObservable());
        // The articles offered come from the readlater channel, passed to the presenter before it
        // has a view.
        ChannelFetchConfig channelFetchConfig = new ChannelFetchConfig("readlater");
        mPresenter.setChannelConfig(channelFetchConfig);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        mPresenter.attachView(this);
    }

    @Override
    public void onDetachedFromWindow() {
        // Tears down the adapter, then the presenter, which stops searching and disposes any
        // import in progress.
        mAdapter.onDestroy();
        mPresenter.detachView();
        super.onDetachedFromWindow();
    }

    @Override
    public void showSearching() {
        mBtnSearch.setVisibility(View.GONE);
        mBtnStop.setVisibility(View.VISIBLE);
        mNearbyImageView.startNearbyAnimation();
    }

    @Override
    public void hideSearching() {
        mBtnSearch.setVisibility(View.VISIBLE);
        mBtnStop.setVisibility(View.GONE);
        mNearbyImageView.stopNearbyAnimation();
    }

    @Override
    public void showProgress(final int progress, final int max) {
        mProgressBar.setVisibility(View.VISIBLE);
        mProgressBar.setMax(max);
        mProgressBar.setProgress(progress);
    }

    /**
     * countFailed is not read here: the done panel slides over the article list whatever the
     * count.
     */
    @Override
    public void importCompleted(final int countFailed) {
        mProgressBar.setVisibility(View.INVISIBLE);
        animateContainers(mContainerAllDone, mContainerArticles);
    }

    @Override
    public void showError(final ConnectionResult connectionResult) {

    }

    @Override
    public void showSelectArticlesHint() {
        Toast.makeText(getContext().getApplicationContext(), R.string.nearby_select_articles_toast, Toast.LENGTH_LONG).show();
    }

    @Override
    public void disableImportButton() {
        mBtnImport.setEnabled(false);
    }

    /**
     * Only the first non-empty delivery into an empty adapter swaps panels; sizes 0 then 5 slide
     * the list in, while a later 5 then 8 just refreshes the items. The previous count is read
     * before setDataProvider replaces the data.
     */
    @Override
    public void setDataProvider(final List<ChannelItemData> channelData) {
        int adapterPreviousSize = mAdapter.getItemCount();
        mAdapter.setDataProvider(channelData);
        if (adapterPreviousSize == 0 && channelData.size() > 0) {
            animateContainers(mContainerArticles, mContainerInfo);
        }
    }

    /**
     * Moves containerLeave left by its measured width while containerEnter is placed one width to
     * the right, shown, and slid back to 0. With 480 px panels the entering view goes from 480 to
     * 0 over SLIDE_DURATION.
     */
    private void animateContainers(View containerEnter, View containerLeave) {
        containerLeave
                .animate()
                .translationXBy(-containerLeave.getMeasuredWidth())
                .setInterpolator(new DecelerateInterpolator())
                .setDuration(SLIDE_DURATION);

        containerEnter.setTranslationX(containerEnter.getMeasuredWidth());
        containerEnter.setVisibility(VISIBLE);
        containerEnter
                .animate()
                .translationXBy(-containerEnter.getMeasuredWidth())
                .setInterpolator(new DecelerateInterpolator())
                .setDuration(SLIDE_DURATION);
    }

    private void selectAll() {
        mAdapter.selectAll();
    }

    /**
     * The selection is read at click time; the presenter answers an empty one with a hint.
     */
    private void importArticles(View v) {
        mPresenter.importArticles(mAdapter.getSelectedArticles());
    }

    public void setAlertDialog(final AlertDialog alertDialog) {
        mAlertDialog = alertDialog;
    }

    /**
     * Wraps a NearbyView as the dialog content and, in create, ties the dialog to the view, the
     * activity's results to the presenter and dismissal to finishing the activity.
     */
    public static class Builder extends AlertDialog.Builder {
        private final NearbyActivity mNearbyActivity;
        NearbyView mNearbyView;

        public Builder(final NearbyActivity activity, final Context context) {
            super(context);
            this.mNearbyActivity = activity;

            setView(mNearbyView = new NearbyView(activity, context));
        }

        @Override
        public AlertDialog create() {
            AlertDialog alertDialog = super.create();

            mNearbyView.setAlertDialog(alertDialog);
            // Registers the presenter's interactor as the activity's result listener, so results
            // that NearbyActivity forwards reach it.
            mNearbyActivity.setOnActivityResultListener(mNearbyView.getPresenter().getActivityResultListener());
            // Any dismissal, including from the close and cancel buttons, finishes the activity.
            alertDialog.setOnDismissListener(dialog -> mNearbyActivity.finish());

            return alertDialog;
        }
    }

    public NearbyPresenter getPresenter() {
        return mPresenter;
    }
}
