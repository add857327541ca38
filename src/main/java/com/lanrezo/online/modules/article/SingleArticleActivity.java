package com.lanrezo.online.modules.article;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

import com.lanrezo.online.R;
import com.lanrezo.online.alerts.AlertHelper;
import com.lanrezo.online.api.UrlUtils;
import com.lanrezo.online.api.pojo.article.related.RelatedItem;
import com.lanrezo.online.api.pojo.article.share.CommentStatusContent;
import com.lanrezo.online.dependency.AppDependencies;
import com.lanrezo.online.modules.article.data.ArticleData;
import com.lanrezo.online.modules.article.presenter.ArticlePresenter;
import com.lanrezo.online.modules.article.view.ArticleClickListeners;
import com.lanrezo.online.modules.home.ChannelNavigatorActivity;
import com.lanrezo.online.modules.home.pojo.ChannelItemData;
import com.lanrezo.online.modules.web.WebLauncher;
import com.lanrezo.online.stores.prefs.ChannelStore;
import com.lanrezo.online.tracking.breadcrumb.trackers.ArticleDataTracker;
import com.lanrezo.online.ui.ChannelUtils;
import com.lanrezo.online.views.MolChannelToolbarView;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Shows a single article in the related-article container, built either from intent extras
 * (createIntent or createRelatedIntent) or from a link URI in the intent data.
 */
public class SingleArticleActivity extends ArticleScreen implements ArticleContract.DataProvider {

    private long articleId = -1L;
    private String articleSource;
    private String channel;
    private ViewGroup relatedContainer;

    private ArticleClickListeners articleView;

    public static Intent createRelatedIntent(Context context, String sectionCode, RelatedItem relatedItem, String source) {
        Intent intent = new Intent(context, SingleArticleActivity.class);
        intent.putExtra("com.lanrezo.online.accounts.extra.KEY_ARTICLE_SOURCE", source);
        intent.putExtra("com.lanrezo.online.accounts.extra.KEY_CHANNEL", sectionCode);
        intent.putExtra("com.lanrezo.online.accounts.extra.KEY_ARTICLE_ID", relatedItem.getItemId());
        intent.putExtra("com.lanrezo.online.accounts.extra.KEY_RELATED_ARTICLE", true);
        return intent;
    }

    public static Intent createIntent(Context context, String sectionCode, String homeSectionCode, long articleId, String source) {
        Intent intent = new Intent(context, SingleArticleActivity.class);
        intent.putExtra("com.lanrezo.online.accounts.extra.KEY_CHANNEL", sectionCode);
        intent.putExtra("com.lanrezo.online.accounts.extra.KEY_HEADER_CHANNEL", homeSectionCode);
        intent.putExtra("com.lanrezo.online.accounts.extra.KEY_RELATED_ARTICLE", false);
        intent.putExtra("com.lanrezo.online.accounts.extra.KEY_ARTICLE_ID", articleId);
        intent.putExtra("com.lanrezo.online.accounts.extra.KEY_ARTICLE_SOURCE", source);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri data = intent.getData();

        AlertHelper.track(intent);

        ChannelStore channelStore = AppDependencies.getInstance().getChannelStore();
        // handleIntent returns true once it has already finished this screen: the id is missing,
        // or the tablet hand-off ran. onCreate then stops before any view is bound.
        if (data == null) {
            if (handleIntent(intent, channelStore)) return;
        } else {
            Bundle extras = intent.getExtras();
            channel = "deep_link";
            channelCode = ChannelUtils.normalizeChannelCode(intent.getStringExtra("com.lanrezo.online.accounts.extra.KEY_CHANNEL"));
            headerChannel = channelCode;
            if (extras != null) {
                // The header channel falls back to the channel code when the extra is absent.
                headerChannel = intent.hasExtra("com.lanrezo.online.accounts.extra.KEY_HEADER_CHANNEL") ? extras.getString("com.lanrezo.online.accounts.extra.KEY_HEADER_CHANNEL", channelCode) : channelCode;
            }
            ArticleDataTracker.getInstance(null).setChannelCode(channelCode);

            String scheme = data.getScheme();
            // Schemes are compared case-insensitively. A null or unknown scheme finishes the
            // screen before anything is stored or bound.
            if ("lanrezo".equalsIgnoreCase(scheme)) {
                handleGoogleLink(data);
            } else if ("lanrezo-fb".equalsIgnoreCase(scheme)) {
                handleFacebookLink(data);
            } else if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                handleHttpLink(data);
            } else if ("notification".equalsIgnoreCase(scheme)) {
                handleNotificationLink(data);
            } else {
                finish();
                return;
            }
        }
        // For redirect-host links articleSource is still unset here, because the id and source are
        // only filled in after async resolution.
        channelStore.putString("com.lanrezo.online.accounts.key.LAST_VIEW_CHANNEL", articleSource).apply();

        if (TextUtils.isEmpty(headerChannel)) headerChannel = channelCode;
        subscribeToolbarObserver();
        initViews();

        // Nothing is added while articleId is still -1. Redirect-host links add the view later
        // from refreshChannel.
        addArticleView();

        setUpPrivacyPresenter();

        screenPresenter.attachView(this);
    }

    private void initViews() {
        super.bindViews(null);
        relatedContainer = findViewById(R.id.related_article_container);
        // Applies the top system-window inset as the container's top margin, so content starts
        // below the status bar.
        relatedContainer.setOnApplyWindowInsetsListener((v, insets) -> SingleArticleActivity.this.onApplyWindowInsets(v, insets));

        articleView = new ArticleClickListeners(this);
    }

    private WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        setTopMargin(relatedContainer, insets.getSystemWindowInsetTop());
        return insets;
    }

    private void setTopMargin(View view, int topMargin) {
        // The cast requires the container's parent to supply MarginLayoutParams.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.setMargins(params.leftMargin, topMargin, params.rightMargin, params.bottomMargin);
    }


    private void addArticleView(){

        // Only positive ids are bound; the -1 default means no article is known yet.
        if (articleId > 0L) {
            ChannelItemData channelItemData = new ChannelItemData.Builder()
                    .setId(articleId)
                    .setUrl(channelCode)
                    .build();

            articleView.bind(channelCode, 0, channelItemData, articleSource);
            relatedContainer.addView(articleView);
        }

    }

    /**
     * Reads the article from extras. Returns true when the screen has been finished or replaced,
     * false when onCreate should continue.
     */
    private boolean handleIntent(Intent intent, ChannelStore channelStore) {
        channelCode = ChannelUtils.normalizeChannelCode(intent.getStringExtra("com.lanrezo.online.accounts.extra.KEY_CHANNEL"));
        Bundle extras = intent.getExtras();
        if (extras != null) {
            headerChannel = extras.getString("com.lanrezo.online.accounts.extra.KEY_HEADER_CHANNEL", channelCode);
            // Without extras the source defaults to "article" and the header channel to the
            // channel code.
            articleSource = extras.getString("com.lanrezo.online.accounts.extra.KEY_ARTICLE_SOURCE","article");
        } else {
            headerChannel = channelCode;
            articleSource = "article";
        }

        channel = intent.getBooleanExtra("com.lanrezo.online.accounts.extra.KEY_RELATED_ARTICLE", false) ? ChannelUtils.getRelatedChannelCode(channelCode) : channelCode;
        articleId = intent.getLongExtra("com.lanrezo.online.accounts.extra.KEY_ARTICLE_ID", -1L);
        // -1 is the default when the id extra is missing; there is nothing to show, so the screen
        // closes.
        if (articleId == -1L) {
            finish();
            return true;
        }
        ArticleDataTracker.getInstance(null).setChannelCode(channelCode);

        // Tablets show the article in ArticleActivity instead and close this screen.
        if (getResources().getBoolean(R.bool.isTablet)) {
            startActivity(ArticleActivity.createIntent(this, channelStore.getChannel(headerChannel), null, 0L, articleId, articleSource));
            finish();
            return true;
        }
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_related_article;
    }

    @Override
    public View.OnClickListener createClickListener() {
        return SingleArticleActivity.this::onToolbarClick;
    }

    /**
     * Opens the channel navigator when the screen was started from a link,
     * otherwise falls back to the default click handling.
     */
    private void onToolbarClick(View view) {
        Intent intent = getIntent();
        // Only link-started screens (intent data present) take this branch. The flags make the
        // navigator the root of a fresh task, so back does not return here.
        if (intent != null && intent.getData() != null) {

            Intent newIntent = ChannelNavigatorActivity.createIntent(this, ChannelUtils.normalizeChannelCode(channelCode));
            newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(newIntent);
            overridePendingTransition(R.anim.zoom_in, R.anim.slide_out_right);
        } else {
            super.createClickListener().onClick(view);
        }
    }

    @Override
    protected ArticlePresenter getPresenter() {
        return articleView.getPresenter();
    }

    @Override
    protected ArticleClickListeners getArticleView() {
        return articleView;
    }

    //region Link handlers
    protected void handleGoogleLink(Uri data) {
        // The last path segment must be a plain number; otherwise parseLong throws.
        articleId = Long.parseLong(data.getLastPathSegment());
        articleSource = "deeplink_google";
    }

    protected void handleFacebookLink(Uri data) {
        // The first path segment must hold the numeric article id.
        articleId = Long.parseLong(data.getPathSegments().get(0));
        articleSource = "deeplink_facebook";
    }

    /**
     * Called from the resolver stream on the IO thread, before the result is observed on the main
     * thread. articleId is therefore set before refreshChannel binds the view.
     */
    protected void handleLink(String hyperlink) {
        Uri uri = Uri.parse(hyperlink);
        handleHttpLink(uri);
    }

    /**
     * Finds the article id in an http link. Links that cannot be handled are opened as a web page
     * and the screen is closed.
     *
     * @param uri
     */
    protected void handleHttpLink(Uri uri) {
        try {
            // Redirect hosts are resolved asynchronously; articleId stays -1 until the resolved
            // link comes back through handleLink.
            if (UrlUtils.isRedirectHost(uri.getHost())) {
                loadArticleFromUri(uri);
                return;
            }
            if (UrlUtils.isSiteUrl(uri.toString())) {
                List<String> pathSegmentList = uri.getPathSegments();
                for (String pathSegment : pathSegmentList) {
                    if (pathSegment.startsWith("article-")) {
                        // The id is the text after the first dash, e.g. segment
                        // "article-123456-story" gives 123456. A non-numeric value throws and is
                        // caught below.
                        articleId = Long.parseLong(pathSegment.split("-")[1]);
                        articleSource = "http";
                        return;
                    }
                }
            }
            // Thrown so that a link with no article segment takes the same path as a parse
            // failure: opened as a web page and the screen closed.
            throw new IllegalArgumentException("Article not found");
        } catch (Exception e) {
            Timber.e(e, "Failed to parse hyperlink");
            openWebPage(uri);
            finish();
        }
    }

    /**
     * Resolves the link in the background, handles the resolved link and then adds the article view.
     *
     * @param uri
     */
    protected void loadArticleFromUri(Uri uri) {
        AppDependencies.getInstance().getUrlResolver()
                .resolve(uri)
                .doOnNext(this::handleLink)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        (parsedUri) -> this.refreshChannel(parsedUri), // onNext
                        (error) -> onLoadError(error), // onError
                        () -> logCompletion()
                );
    }

    private void refreshChannel(String url) {
        addArticleView();
    }

    private void onLoadError(Throwable t) {
        // Any resolve failure closes the screen.
        Timber.e(t, "bugger ");
        finish();
    }

    private static void logCompletion() {
        Timber.d("complete");
    }

    private void openWebPage(Uri uri) {
        WebLauncher.open(this, uri.toString());
    }

    protected void handleNotificationLink(Uri data) {
        articleId = Long.parseLong(data.getLastPathSegment());
        articleSource="notification";
    }
//endregion

    @Override
    protected MolChannelToolbarView.ScrollToTopListener createToolbarListener() {
        return new MolChannelToolbarView.ScrollToTopListener() {
            @Override
            public void onScrollToTopGesture() {
                SingleArticleActivity.this.articleView.scrollToTop();
            }
        };
    }

    @Override
    public void setDataProvider(Object dataProvider) {
        setArticles((List<ChannelItemData>) dataProvider);
    }

    public void setArticles(List<ChannelItemData> articles) {
    }

    @Override
    public void onPageRefresh() {
    }

    @Override
    public String getArticleKey() {
        return articleView.getCurrentArticle().getKey();
    }

    @Override
    public CommentStatusContent getCommentStatus() {
        ArticleData articleData = articleView.getCurrentArticle();
        // Null while no article has been loaded into the view.
        if (articleData == null) {
            return null;
        }else{
            return articleData.getCommentStatus();
        }
    }

    @Override
    public long getArticleId() {
        return articleId;
    }

    @Override
    public ArticleData getCurrentArticle() {
        return articleView.getCurrentArticle();
    }

    @Override
    public boolean shouldShowToolbar() {
        return true;
    }

    @Override
    public RecyclerView.o getLayoutManager() {
        return null;
    }

}
