/*
 * Displays one article in an ArticleDetailRichView placed in the related-article container, after
 * working out the article id, the channel codes and the referring source. onCreate takes one of
 * two routes. Without intent data, handleIntent reads the extras and may finish the screen or
 * forward to ArticleActivity on tablets. With data, the URI scheme selects a link handler that
 * parses the id and fills in a default source. Http links on a short-link host are resolved
 * asynchronously, so refreshChannel adds their article view later rather than onCreate.
 * addArticleView adds the view only for a positive articleId.
 */
package com.lanrezo.online.presentation.article;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.uk.almelia.android.framework.tracking.TrackEvent;
import com.lanrezo.online.R;
import com.lanrezo.online.dependency.DependencyResolverImpl;
import com.lanrezo.online.presentation.application.tracking.breadcrumb.trackers.ArticleDataTracker;
import com.lanrezo.online.presentation.application.tracking.data.ReferringSource;
import com.lanrezo.online.presentation.article.interfaces.ArticleActionsHandler;
import com.lanrezo.online.presentation.article.pojo.ArticleData;
import com.lanrezo.online.presentation.article.richview.ArticleDetailRichView;
import com.lanrezo.online.presentation.extensions.MolUri_extKt;
import com.lanrezo.online.presentation.home.navigation.HomeComposeNavigationActivity;
import com.lanrezo.online.presentation.home.pojo.ChannelItemData;
import com.lanrezo.online.presentation.utils.ArticleUtility;
import com.lanrezo.online.presentation.utils.ScreenRouterImpl;
import com.lanrezo.online.repository.api.pojo.article.content.CommentStatusContent;
import com.lanrezo.online.repository.api.pojo.article.content.RelatedItem;
import com.melteno.hulksdk.HulkSDK;
import com.melteno.hulksdk.HulkNotification;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import timber.log.Timber;

/**
 * Shows a single article in the related-article container, built either from intent extras
 * (createIntent with an id or a related item) or from a link URI in the intent data.
 */
public class SingleArticleActivity extends AbstractArticleActivity {

    /**
     * -1 means no id yet; a handler that fails calls finish instead of setting it. Only values
     * above 0 lead to a shown article.
     */
    private long articleId = -1L;
    private ViewGroup relatedContainer;

    private ArticleDetailRichView articleView;
    /**
     * Subscription to short-link resolution, disposed in onDestroy so late results do not reach a
     * destroyed screen.
     */
    private Disposable resolveDisposable;

    public static Intent createIntent(Context context, String sectionCode, RelatedItem relatedItem, ReferringSource source) {
        Intent intent = new Intent(context, SingleArticleActivity.class);
        intent.putExtra("com.lanrezo.online.accounts.extra.KEY_ARTICLE_SOURCE", source);
        intent.putExtra("com.lanrezo.online.accounts.extra.KEY_CHANNEL", sectionCode);
        // A related item without an id sends 0. That passes the -1 check in handleIntent, but
        // addArticleView then shows nothing because 0 is not above 0.
        intent.putExtra("com.lanrezo.online.accounts.extra.KEY_ARTICLE_ID", relatedItem.getItemId() == null ? 0L : relatedItem.getItemId());
        intent.putExtra("com.lanrezo.online.accounts.extra.KEY_RELATED_ARTICLE", true);
        return intent;
    }

    public static Intent createIntent(Context context, String sectionCode, String homeSectionCode, long articleId, ReferringSource source) {
        Intent intent = new Intent(context, SingleArticleActivity.class);
        intent.putExtra("com.lanrezo.online.accounts.extra.KEY_CHANNEL", sectionCode);
        // handleIntent reads this header channel and falls back to the article channel when the
        // extra is absent.
        intent.putExtra("com.lanrezo.online.accounts.extra.KEY_HEADER_CHANNEL", homeSectionCode);
        intent.putExtra("com.lanrezo.online.accounts.extra.KEY_RELATED_ARTICLE", false);
        intent.putExtra("com.lanrezo.online.accounts.extra.KEY_ARTICLE_ID", articleId);
        intent.putExtra("com.lanrezo.online.accounts.extra.KEY_ARTICLE_SOURCE", source);
        return intent;
    }

    /**
     * A link to the article: the id is read from the URI in onCreate.
     */
    public static Intent createIntent(Context context, Uri data, ReferringSource source) {
        return new Intent(context, SingleArticleActivity.class)
                .setData(data)
                .putExtra("com.lanrezo.online.accounts.extra.KEY_ARTICLE_SOURCE", source);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri data = intent.getData();

        // Runs before either route, so a notification open is reported even when the screen
        // finishes right away.
        trackNotification(intent);

        if (data == null) {
            // true means the screen is already finishing, either for a missing id or for a tablet
            // redirect.
            if (handleIntent(intent)) return;
        } else {
            Bundle extras = intent.getExtras();
            // Both channel codes are set before the extras are read, so an intent without extras
            // still has both.
            String channelCode = ArticleUtility.correctChannelCode(intent.getStringExtra("com.lanrezo.online.accounts.extra.KEY_CHANNEL"));
            setArticleChannelCode(channelCode);
            setHeaderChannelCode(channelCode);
            if (extras != null) {
                // With extras present, the header channel is recomputed and the source is read
                // from them. The link handlers keep a source set here and only fill in a default
                // when it is null.
                setHeaderChannelCode(intent.hasExtra("com.lanrezo.online.accounts.extra.KEY_HEADER_CHANNEL") ? extras.getString("com.lanrezo.online.accounts.extra.KEY_HEADER_CHANNEL", channelCode) : channelCode);
                setArticleSource((ReferringSource) extras.getSerializable("com.lanrezo.online.accounts.extra.KEY_ARTICLE_SOURCE"));
            }
            ArticleDataTracker.getInstance(this).setChannelCode(channelCode);

            String scheme = data.getScheme();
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
            // A handler may have called finish, for example on a link it could not parse.
            if (isFinishing()) return;
        }
        // For redirect-host links the source is still the one given, because the id is only
        // filled in after async resolution.
        ReferringSource source = getArticleSource();
        // The referring source name, or null when there is none, is saved as the last viewed
        // channel setting.
        getSettingsStore().setUserSetting("com.lanrezo.online.accounts.key.LAST_VIEW_CHANNEL", source == null ? null : source.getSource()).save();

        // Falls back to the article channel when no header channel was found.
        if (TextUtils.isEmpty(getHeaderChannelCode())) setHeaderChannelCode(getArticleChannelCode());
        subscribeToolbarObserver();
        initViews();

        // For a short link articleId is still -1 at this point, so nothing is added until
        // resolution finishes.
        addArticleView();

        getActivityPresenter().attachView(this);
    }

    /**
     * An article opened from a notification reports the open, as the comments screen does.
     */
    private void trackNotification(Intent intent) {
        Uri url = intent.getData();
        if (url != null && "notification".equalsIgnoreCase(url.getScheme())) {
            TrackEvent.create("onNotificationOpened").build().fire(getApplicationContext());
            // The analytics event fires for every notification link. The SDK report and the opened
            // flag also need the serialized notification extra.
            HulkNotification notification = (HulkNotification) intent.getSerializableExtra("HULK_NOTIFICATION");
            DependencyResolverImpl resolver = DependencyResolverImpl.getInstance();
            if (notification != null) {
                HulkSDK.Companion.trackNotificationOpen(notification, resolver.getDeviceCountry().code);
                resolver.getAlertsRepository().setNotificationOpened(notification);
            }
        }
    }

    private void initViews() {
        relatedContainer = findViewById(R.id.related_article_container);
        // The lambda passes the container and the insets to onApplyWindowInsets below.
        relatedContainer.setOnApplyWindowInsetsListener((v, insets) -> SingleArticleActivity.this.onApplyWindowInsets(v, insets));

        // Created here, but placed in the container only by addArticleView.
        articleView = new ArticleDetailRichView(this);
    }

    private WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        // The top system-window inset becomes the container's top margin. The insets are returned
        // unchanged.
        setTopMargin(relatedContainer, insets.getSystemWindowInsetTop());
        return insets;
    }

    private void setTopMargin(View view, int topMargin) {
        // The params are changed in place; the cast requires the container's parent to use margin
        // layout params.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.setMargins(params.leftMargin, topMargin, params.rightMargin, params.bottomMargin);
    }


    private void addArticleView(){

        // Ids of 0 or below, such as the -1 default or a missing related id, add no view.
        if (articleId > 0L) {
            ChannelItemData channelItemData = new ChannelItemData.Builder()
                    .setArticleId(articleId)
                    .setChannelCode(getArticleChannelCode())
                    .build();

            ReferringSource source = getArticleSource();
            // Without a source, the article source is used.
            articleView.setProperties(getArticleChannelCode(), 0, channelItemData, source == null ? ReferringSource.Companion.getArticle() : source, getClickThroughItemId());
            relatedContainer.addView(articleView);
        }

    }

    private boolean handleIntent(Intent intent) {
        String channelCode = ArticleUtility.correctChannelCode(intent.getStringExtra("com.lanrezo.online.accounts.extra.KEY_CHANNEL"));
        setArticleChannelCode(channelCode);
        Bundle extras = intent.getExtras();
        if (extras != null) {
            // The header extra falls back to the article channel when absent, and the source
            // defaults to the article source.
            setHeaderChannelCode(extras.getString("com.lanrezo.online.accounts.extra.KEY_HEADER_CHANNEL", channelCode));
            ReferringSource source = (ReferringSource) extras.getSerializable("com.lanrezo.online.accounts.extra.KEY_ARTICLE_SOURCE");
            setArticleSource(source != null ? source : ReferringSource.Companion.getArticle());
        } else {
            setHeaderChannelCode(channelCode);
            setArticleSource(ReferringSource.Companion.getArticle());
        }

        // A missing id extra yields -1 and ends the screen.
        articleId = intent.getLongExtra("com.lanrezo.online.accounts.extra.KEY_ARTICLE_ID", -1L);
        if (articleId == -1L) {
            finish();
            return true;
        }
        ArticleDataTracker.getInstance(this).setChannelCode(channelCode);

        // On tablets the article opens in ArticleActivity with the header channel's settings, and
        // this screen finishes.
        if (getResources().getBoolean(R.bool.isTablet)) {
            startActivity(ArticleActivity.Companion.createIntent(this, getSettingsStore().getChannelSettings(getHeaderChannelCode()), articleId, getArticleSource(), -1, null, null));
            finish();
            return true;
        }
        return false;
    }

    @Override
    protected View inflateContentView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_related_article, null);
    }

    /**
     * Opens the home when the screen was started from a link, otherwise closes the screen.
     */
    @NonNull
    @Override
    public View.OnClickListener getCloseControlAction() {
        return this::onToolbarClick;
    }

    private void onToolbarClick(View view) {
        Intent intent = getIntent();
        // Only link-started screens (intent data present) take this branch. The flags make the
        // home the root of a fresh task, so back does not return here.
        if (intent != null && intent.getData() != null) {

            Intent newIntent = HomeComposeNavigationActivity.Companion.createIntent(this);
            newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(newIntent);
            overridePendingTransition(R.anim.zoom_in, R.anim.slide_out_right);
        } else {
            // Screens started from extras keep the base class close behaviour.
            super.getCloseControlAction().onClick(view);
        }
    }

    //region Link handlers
    protected void handleGoogleLink(Uri data) {
        // The last path segment must be a plain number; otherwise the screen closes.
        try {
            articleId = Long.parseLong(data.getLastPathSegment());
        } catch (NumberFormatException e) {
            Timber.e(e, "Failed to parse link");
            finish();
            return;
        }
        // A source already set from the intent takes precedence over the link's default.
        if (getArticleSource() == null) setArticleSource(new ReferringSource("deeplink_google"));
    }

    protected void handleFacebookLink(Uri data) {
        try {
            // The first path segment holds the id. An empty path raises IndexOutOfBoundsException
            // and ends the screen, just as a bad number does.
            articleId = Long.parseLong(data.getPathSegments().get(0));
        } catch (NumberFormatException | IndexOutOfBoundsException e) {
            Timber.e(e, "Failed to parse link");
            finish();
            return;
        }
        if (getArticleSource() == null) setArticleSource(new ReferringSource("deeplink_facebook"));
    }

    /**
     * Called from the resolver stream, before the result is observed on the main thread.
     * articleId is therefore set before refreshChannel binds the view.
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
            // Short-link hosts take the asynchronous route, and articleId stays unset until the
            // resolved link comes back.
            if (MolUri_extKt.filterShortUrl(uri.getHost())) {
                loadArticleFromUri(uri);
                return;
            }
            // The id is the text after the first dash of the "article-" segment, e.g. segment
            // "article-123456-story" gives 123456. A non-numeric value gives null.
            Long id = MolUri_extKt.getArticleId(uri);
            if (id != null) {
                articleId = id;
                if (getArticleSource() == null) setArticleSource(ReferringSource.Companion.getHttp());
                return;
            }
            // Thrown so that a link with no article id takes the same path as a parse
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
        // The resolved link is passed to handleLink before the switch to the main thread, then
        // refreshChannel adds the view. A resolution error ends the screen. A resolved link with
        // no article id is opened in the browser by handleHttpLink, which also finishes the
        // screen.
        resolveDisposable = MolUri_extKt.resolveShortLinkLocation(uri)
                .doOnNext(this::handleLink)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        (parsedUri) -> this.refreshChannel(parsedUri), // onNext
                        (error) -> onLoadError(error), // onError
                        () -> logCompletion()
                );
    }

    private void refreshChannel(String url) {
        // The resolved url is not used here; addArticleView reads the articleId that handleLink
        // already set.
        addArticleView();
    }

    private void onLoadError(Throwable t) {
        Timber.e(t, "Failed to resolve link");
        finish();
    }

    private static void logCompletion() {
        Timber.d("complete");
    }

    private void openWebPage(Uri uri) {
        ScreenRouterImpl.Companion.newInstance(this).showInBrowser(uri.toString());
    }

    protected void handleNotificationLink(Uri data) {
        // The last path segment is parsed as the id, and the notification source is the default.
        articleId = Long.parseLong(data.getLastPathSegment());
        if (getArticleSource() == null) setArticleSource(ReferringSource.Companion.getNotification());
    }
//endregion

    @Override
    public Function0<Unit> getScrollToTopListener() {
        return () -> {
            // A scroll request before initViews has created the view does nothing.
            if (articleView != null) articleView.scrollToTop();
            return Unit.INSTANCE;
        };
    }

    @Override
    protected void onDestroy() {
        // Null when no short link was resolved.
        if (resolveDisposable != null) resolveDisposable.dispose();
        getActivityPresenter().detachView();
        super.onDestroy();
    }

    @Override
    public void setDataProvider(@NonNull List<? extends ChannelItemData> data) {
    }

    @Override
    public void clearDataProvider() {
    }

    @Nullable
    @Override
    protected ArticleDetailRichView getContentContainer() {
        return articleView;
    }

    @Override
    public boolean shouldLoadAdsImmediately() {
        return true;
    }

    @Nullable
    @Override
    public ArticleData getCurrentArticle() {
        // Null before initViews has created the view; otherwise the view supplies its current
        // article.
        return articleView == null ? null : articleView.getCurrentArticle();
    }

    @Nullable
    @Override
    public CommentStatusContent getCurrentArticleCommentStatusContent() {
        ArticleData articleData = getCurrentArticle();
        return articleData == null ? null : articleData.getCommentStatusContent();
    }

    @Nullable
    @Override
    public ArticleActionsHandler getArticleActionsHandler() {
        return articleView == null ? null : articleView.getArticleActionsHandlerPresenter();
    }

    @Nullable
    @Override
    public String getCurrentArticleFullUrl() {
        ArticleData articleData = getCurrentArticle();
        return articleData == null ? null : articleData.getArticleUrl();
    }

    @Override
    public long getCurrentArticleId() {
        // Returns -1 when no id was found and 0 for a related item without an id.
        return articleId;
    }

}
