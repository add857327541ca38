/*
 * Shows a custom share sheet: a title with optional icon, a grid of target apps and a
 * copy-to-clipboard action, all configured from extras packed by createIntent. onCreate wires
 * views, the grid adapter, the presenter and touch handling, then attaches itself as the
 * presenter's view; each onResume rebuilds a ShareTargetConfig from the extras and hands it to the
 * presenter, which fetches apps and pushes them back through setDataProvider. Tapping an app first
 * records an analytics event built from extras on the wrapped share intent, then lets the
 * presenter launch or delegate the share. Taps that no child consumes dismiss the sheet.
 */
package com.lanrezo.online.presentation.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.GestureDetectorCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.uk.almelia.android.framework.tracking.TrackEvent;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.application.tracking.util.TrackingUtil;
import com.lanrezo.online.presentation.share.adapters.AppsAdapter;
import com.lanrezo.online.presentation.share.data.AppInfo;
import com.lanrezo.online.presentation.share.data.HeaderInfo;
import com.lanrezo.online.presentation.share.data.ShareTargetConfig;
import com.lanrezo.online.presentation.utils.ContextProviderImpl;
import com.lanrezo.online.presentation.utils.ScreenRouterImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ChooserActivity extends FragmentActivity
    implements ChooserPresenter.ViewContract {

    /**
     * Keys for the extras createIntent writes and onCreate and onResume read back.
     */
    public static final String EXTRA_SHARE_INTENT = "android.intent.extra.SHARE_INTENT";
    public static final String EXTRA_ICON = "android.intent.extra.ICON";
    public static final String EXTRA_TITLE = "android.intent.extra.TITLE";
    public static final String EXTRA_FILTER = "android.intent.extra.FILTER";
    public static final String EXTRA_HEADER = "android.intent.extra.HEADER";
    private TextView mTitle;
    private TextView mCopyToClipboard;
    private GridLayoutManager mLayoutManager;
    private RecyclerView mRecyclerView;
    private CoordinatorLayout mContent;
    private GestureDetectorCompat mGestureDetector;
    private AppsAdapter mAdapter;
    private ChooserPresenter mPresenter;

    public static Intent createIntent(Context context,
        Intent intent,
        int icon,
        CharSequence title,
        HeaderInfo headerInfo,
        ArrayList<String> filter) {

        Intent target = new Intent(context, ChooserActivity.class);

        target.putExtra(EXTRA_SHARE_INTENT, intent);

        // Icon, title, header and filter are stored only when set; configTitle falls back to 0 for
        // a missing icon, which setCompoundDrawablesWithIntrinsicBounds treats as no drawable, and
        // onResume gets null for the others.
        if (icon != 0) {
            target.putExtra(EXTRA_ICON, icon);
        }
        if (title != null) {
            target.putExtra(EXTRA_TITLE, title);
        }
        if (headerInfo != null) {
            target.putExtra(EXTRA_HEADER, headerInfo);
        }
        if (filter != null) {
            target.putStringArrayListExtra(EXTRA_FILTER, filter);
        }

        return target;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setNavigationBarColor(getResources().getColor(R.color.black));
        setContentView(R.layout.activity_chooser);
        this.getWindow().setStatusBarColor(Color.TRANSPARENT);

        // Order matters: views must be bound before they are configured, the gesture detector must
        // exist before setTouchActions uses it, and the adapter and presenter are ready before
        // attachView lets results arrive.
        bindViews();
        configTitle();
        configRecyclerView();
        configPresenter();
        configGestureRecogniser();
        setTouchActions();

        mPresenter.attachView(this);
    }

    private void configGestureRecogniser() {
        mGestureDetector = new GestureDetectorCompat(this, new GestureDetector.SimpleOnGestureListener(){
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // A single tap reaching the content frame's touch listener closes the chooser.
                finish();
                return true;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Built on every resume rather than once, so coming back to this screen re-runs the app
        // query through setTargetConfig.
        ShareTargetConfig config = new ShareTargetConfig.Builder()
            .setShareIntent(getIntent().getParcelableExtra(EXTRA_SHARE_INTENT))
            .setHeaderInfo(getIntent().getParcelableExtra(EXTRA_HEADER))
            .setFilter(getIntent().getStringArrayListExtra(EXTRA_FILTER))
            .build();
        mPresenter.setTargetConfig(config);
    }

    @Override
    protected void onDestroy() {
        mPresenter.detachView();
        super.onDestroy();
    }

    private void bindViews() {
        mContent = findViewById(R.id.content_frame);
        mTitle = findViewById(R.id.title_bar);
        mCopyToClipboard = findViewById(R.id.copy_to_clipboard);
        mRecyclerView = findViewById(R.id.apps_system);
    }

    private void setTouchActions() {
        // A click not consumed by any child of the window's content root dismisses the chooser.
        findViewById(android.R.id.content)
            .setOnClickListener(v -> finish());

        mContent.setOnTouchListener((v, event) -> {
            mGestureDetector.onTouchEvent(event);
            // Returning false leaves the event unconsumed, so normal touch handling continues
            // after the detector has seen it.
            return false;
        });

        mCopyToClipboard.setOnClickListener(v -> mPresenter.onCopyToClipboard());
    }

    private void configPresenter() {
        mPresenter = ChooserPresenter.newInstance(
            ContextProviderImpl.newInstance(this),
            ScreenRouterImpl.newInstance(this)
        );
    }

    private void configTitle() {
        int icon = getIntent().getIntExtra(EXTRA_ICON, 0);
        CharSequence title = getIntent().getCharSequenceExtra(EXTRA_TITLE);

        mTitle.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        mTitle.setText(title);
    }

    private void configRecyclerView() {
        // The same column count goes to the layout manager and the adapter, whose span lookup then
        // decides how many columns each item takes.
        int cols = getResources().getInteger(R.integer.share_app_grid_cols);
        mLayoutManager = new GridLayoutManager(this, cols);

        mAdapter = new AppsAdapter(cols);
        mAdapter.setAppClickListener(appInfo -> {
            trackShare(appInfo);
            mPresenter.onAppSelect(appInfo);
        });
        mLayoutManager.setSpanSizeLookup(mAdapter.getSpanSizeLookup());

        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void trackShare(AppInfo appInfo) {
        // Tracking reads its details from extras on the wrapped share intent, not from this
        // activity's own intent.
        Intent shareIntent = getIntent().getParcelableExtra(EXTRA_SHARE_INTENT);

        ShareableData shareable = (ShareableData) shareIntent.getSerializableExtra("shareable");
        String socialPlacement = shareIntent.getStringExtra("socialPlacement");
        String actionType = shareIntent.getStringExtra("actionType");
        long articleId = shareIntent.getLongExtra("articleId", 0L);

        String shareType = null;
        if (shareable != null) {
            shareType = shareable.getShareType();
        }

        // Only image and article shares are tracked; any other share type, or a missing shareable,
        // records nothing.
        if ("image".equals(shareType)) {
            trackImageShare(appInfo.getLabel(), shareable, socialPlacement, articleId, actionType);
        }
        else if ("article".equals(shareType)) {
            trackArticleShared(appInfo.getLabel(), socialPlacement, articleId, actionType);
        }
    }

    private void trackArticleShared(String appLabel, String socialPlacement, long articleId, String actionType) {
        // For example placement top and app label My App give social_site generic_my_app and
        // social_site_omniture article_share_top_generic_my_app.
        String articleSharePrefix = "article_share" + "_"
            + socialPlacement + "_";

        String socialSite = createSocialSite(appLabel);

        TrackEvent.create("trackArticleShared")
            .local("article_id", Long.toString(articleId))
            .local("social_action", actionType)
            .local("social_placement", socialPlacement)
            .local("social_site", socialSite)
            .local("social_site_omniture", articleSharePrefix + socialSite)
            .build()
            .fire(this);
    }

    private void trackImageShare(String appLabel, ShareableData shareable, String socialPlacement, long articleId, String actionType) {
        String socialSite = createSocialSite(appLabel);

        TrackingUtil.trackImageShare(this, socialSite, socialPlacement, actionType, articleId, shareable);

    }

    private String createSocialSite(String appLabel) {
        return "generic" + "_" +
            filterName(appLabel);
    }

    private String filterName(String name) {
        // A fixed locale keeps the lowercasing independent of the device language; only spaces
        // become underscores, and other punctuation is kept.
        return name.toLowerCase(Locale.UK)
            .replaceAll(" ", "_");
    }

    @Override
    public void setDataProvider(List<Object> dataProvider) {
        mAdapter.setDataProvider(dataProvider);
    }

    @Override
    public void clearDataProvider() {
        // Passing null clears the grid by handing the adapter no data.
        mAdapter.setDataProvider(null);
    }

    @Override
    public void showAlert(int alert) {
        Toast.makeText(this, alert, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showAlert(String alert) {
        Toast.makeText(this, alert, Toast.LENGTH_LONG).show();
    }
}
