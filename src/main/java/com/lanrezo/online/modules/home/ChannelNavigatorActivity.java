/*
 * Hosts the channel list, an optional puff view, the toolbar menu and the navigation menu, and
 * acts as the view for a navigator presenter created in onCreate and detached in onDestroy. The
 * channel to show arrives as a string extra, read when the activity starts fresh and when a
 * channel pick returns through onActivityResult. A static recreating flag, set just before a
 * requested recreate and cleared in onResume, makes the new instance ignore its saved state.
 * Content changes are forwarded to one outside listener, except on a tablet showing several
 * channels at once.
 */
package com.lanrezo.online.modules.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.SuperscriptSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.Toast;

import com.lanrezo.online.R;
import com.lanrezo.online.base.activities.BaseActivity;
import com.lanrezo.online.config.AppConfig;
import com.lanrezo.online.config.AppConfig.Display.DisplayMode;
import com.lanrezo.online.dependency.AppDependencies;
import com.lanrezo.online.display.DisplayController;
import com.lanrezo.online.modules.home.puff.PuffPresenter;
import com.lanrezo.online.modules.home.puff.PuffView;
import com.lanrezo.online.modules.search.SearchActivity;
import com.lanrezo.online.modules.settings.SettingsActivity;
import com.lanrezo.online.modules.tips.TipsAndFeaturesActivity;
import com.lanrezo.online.navigation.NavigationView;
import com.lanrezo.online.pages.ArticleModels;
import com.lanrezo.online.pages.ToolbarHost;
import com.lanrezo.online.stores.analytics.AnalyticsHelper;
import com.lanrezo.online.stores.channels.model.ChannelItem;
import com.lanrezo.online.tracking.breadcrumb.interfaces.ContentHolder;
import com.lanrezo.online.tracking.breadcrumb.interfaces.ContentListener;
import com.lanrezo.online.tracking.data.ChannelTrackingEvent;
import com.lanrezo.online.utils.ActivityUtils;
import com.lanrezo.online.utils.ArticleRouter;
import com.lanrezo.online.utils.ConnectivityChecker;
import com.lanrezo.online.utils.DatabaseTools;
import com.lanrezo.online.utils.ViewUtils;
import com.lanrezo.online.views.ClickThroughToolbar;

public class ChannelNavigatorActivity extends BaseActivity
        implements DisplayController.Callback, ToolbarHost, ChannelNavigatorPresenter.NavigatorView,
        ContentHolder, ContentListener {

    /**
     * Static so it outlives the instance destroyed by recreate(); the next onCreate and
     * onRestoreInstanceState read it, and onResume resets it.
     */
    private static boolean recreating = false;

    private ChannelNavigatorRichView channelListView;
    private ChannelNavigatorPresenter presenter;
    private ViewGroup puffContainer;
    private PuffView puffView;
    private NavigationView navigationMenu;
    /**
     * Last style applied by setChannelSelectorStyle; null forces the next call to rebuild the
     * navigation menu.
     */
    private AppConfig.ChannelSelectorStyle selectedChannel;
    private ContentListener contentListener;

    private ArticleModels preferences;

    public static Intent createIntent(Context context) {
        return new Intent(context, ChannelNavigatorActivity.class);
    }

    public static Intent createIntent(Context context, String channel) {
        Intent intent = new Intent(context, ChannelNavigatorActivity.class);
        // The same extra key is read back in onCreate, bindViews, the search action and result
        // code 71.
        intent.putExtra("com.lanrezo.online.accounts.extra.KEY_CHANNEL", channel);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // After recreateActivity the saved bundle is discarded here, so the rest of onCreate runs
        // as a fresh start: bindViews sets the intent channel and configTaskTab runs below.
        if (savedInstanceState != null && recreating) {
            savedInstanceState = null;
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_navigator);
        bindViews(savedInstanceState);

        Toolbar toolbar = getToolbar();
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        subscribeToolbarObserver();
        preferences = ArticleRouter.from(this);
        presenter = ChannelNavigatorPresenter.create(
                AppDependencies.getInstance(),
                preferences,
                ConnectivityChecker.from(this));

        presenter.attach(this);

        setUpPrivacyPresenter();

        if (savedInstanceState == null) {
            final String selectedChannelName = getIntent().getStringExtra("com.lanrezo.online.accounts.extra.KEY_CHANNEL");
            configTaskTab(presenter.findChannel(selectedChannelName));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes 69 and 70 are consumed with no action and never reach the superclass; 71 carries a
        // channel picked elsewhere.
        switch (requestCode) {
            case 69:
            case 70:
                break;

            case 71:
                if (resultCode == RESULT_OK) {
                    String selectedChannel = data.getStringExtra("com.lanrezo.online.accounts.extra.KEY_CHANNEL");
                    // Only the name is set, so indexOf finds the channel only if ChannelItem
                    // equality matches on that name; with no match the index is -1 and is passed
                    // to selectChannel as is.
                    ChannelItem selectedItem = new ChannelItem.ChannelItemBuilder().setName(selectedChannel).build();

                    int totalIndex = AppDependencies.getInstance().getDataStore().getChannelStore().getChannels()
                            .indexOf(selectedItem);

                    channelListView.selectChannel(totalIndex, true);
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.refresh();
        navigationMenu.syncIndicator();
        // Clearing the flag here ends the recreate window, so a later ordinary restart restores
        // saved state again.
        recreating = false;
        observeNetworkChanges(false);
    }

    @Override
    public void recreateActivity() {
        recreating = true;
        recreate();
    }

    @Override
    protected void onRestoreInstanceState(Bundle state) {
        // The bundle still reaches this method after a requested recreate, so display options
        // reopen even though the rest of the saved view state is skipped.
        if (state.getBoolean("DISPLAY_OPTIONS_ACTIVE", false)) {
            showDisplayOptions();
        }
        // Saved view state is dropped after a requested recreate
        if (!recreating) {
            super.onRestoreInstanceState(state);
        }
    }

    @Override
    protected void onDestroy() {
        presenter.detach();
        // Null the reference to the snackbar.
        mSnackBar = null;
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_channel, menu);
        addTipsMenuItem(menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu (Menu menu) {
        // Runs each time the menu is prepared, hiding the database export, import and send-logs
        // items; the null checks cover a menu that lacks them.
        MenuItem item = menu.findItem(R.id.action_export_database);
        if (item != null) {
            item.setVisible(false);
        }
        item = menu.findItem(R.id.action_import_database);
        if (item != null) {
            item.setVisible(false);
        }

        item = menu.findItem(R.id.action_send_logs);
        if (item != null) {
            item.setVisible(false);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every selection is tracked first, and the navigation menu gets the first chance to
        // consume the item.
        AnalyticsHelper.trackInteraction();
        if (navigationMenu.onOptionsItemSelected(item)) {
            return true;
        }

        switch (item.getItemId()) {
            case R.id.action_search:
                // The bundle animates from the toolbar search icon and is passed both into the
                // search intent and as the start options; the channel extra is null when the
                // intent carried none.
                final Bundle transition = ActivityOptionsCompat.makeSceneTransitionAnimation(this,
                        getToolbar()
                                .findViewById(R.id.action_search),
                        getString(R.string.transition_search_to_back)).toBundle();

                ActivityCompat.startActivity(this,
                        SearchActivity.createIntent(this,
                                getIntent().getStringExtra("com.lanrezo.online.accounts.extra.KEY_CHANNEL"),
                                transition),
                        transition);
                return true;
            case R.id.action_settings:
                // The current page is replaced with "settings" before navigating to it.
                setCurrentPage("settings");
                navigateToPage(getCurrentPage());
                return true;
            case R.id.action_sync_favorites:
                //Manual sync of favorite articles
                presenter.syncFavorites();
                return true;
            case R.id.action_send_logs:
                return true;
            case R.id.action_export_database:
                new DatabaseTools()
                        .exportDatabase(getApplication(), "AlmeLia_v4.db");
                return true;
            case R.id.action_import_database:
                new DatabaseTools()
                        .importDatabase(getApplication(), "AlmeLia_v4.db");
                return true;
            case R.id.action_display_options:
                showDisplayOptions();
                return true;
            case R.id.action_tips_and_features:
                startActivity(TipsAndFeaturesActivity.createIntent(this));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void addTipsMenuItem(Menu menu ) {
        // Added after inflation with order 50 and the styled label from buildTipsLabel.
        menu.add(Menu.NONE, R.id.action_tips_and_features, 50, buildTipsLabel());
    }

    /**
     * Styles only the final character red, bold and superscript: for a five-character label, start
     * is 4 and end is 5. The label needs at least one character, since an empty one gives start
     * -1, which setSpan rejects.
     */
    private CharSequence buildTipsLabel() {
        String label = getString(R.string.action_tips_and_features);
        int start = label.length() - 1;
        int end = start + 1;

        Spannable spanSuper = new SpannableString(label);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        SuperscriptSpan superSpan = new SuperscriptSpan();

        spanSuper.setSpan(redSpan, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spanSuper.setSpan(boldSpan, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spanSuper.setSpan(superSpan, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        return spanSuper;
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        super.bindViews(savedInstanceState);
        channelListView = findViewById(R.id.channel_list_rich_view);
        // The lambda captures the bundle given to bindViews, so channel changes reach the puff
        // view only when the activity started without saved state.
        channelListView.setChannelChangeListener(
                channel -> onChannelChanged(savedInstanceState, channel));
        if (savedInstanceState == null) {
            final String selectedChannelName = getIntent().getStringExtra("com.lanrezo.online.accounts.extra.KEY_CHANNEL");
            channelListView.setInitialChannel(selectedChannelName);
        }

        puffContainer = findViewById(R.id.puff_container);
        // The puff view and its presenter exist only when the layout contains a puff container;
        // otherwise puffView stays null.
        if(puffContainer != null){
            PuffPresenter puffPresenter = PuffPresenter.create(
                    AppDependencies.getInstance(),
                    ActivityUtils.from(this),
                    ArticleRouter.from(this));
            puffView = new PuffView(this, puffPresenter);
            puffContainer.addView(puffView);
        }
    }

    private void onChannelChanged(Bundle savedInstanceState, ChannelItem channel) {
        if (savedInstanceState == null && puffView != null) {
            puffView.setChannel(channel);
        }
    }

    private void setUpNavigation() {
        navigationMenu.initialize(this);
        navigationMenu.setNavigationListener(navigationListener);
    }

    private final NavigationView.NavigationListener navigationListener =
            new NavigationView.NavigationListener() {
                @Override
                public void onChannelSelected(String channel, String subChannel) {
                    channelListView.openSubChannel(channel, subChannel);
                    // The tab is set up from the sub-channel, not the parent channel, after the
                    // list has opened it.
                    ChannelItem task = presenter.findChannel(subChannel);
                    configTaskTab(task);
                }

                @Override
                public void onPageSelected(String pageName) {
                    ChannelItem task = presenter.findChannel(pageName);
                    configTaskTab(task);
                }
            };

    private void navigateToPage(String topLevel) {
        // When the channel_width dimension resolves to a value above -1, settings open as a
        // separate activity with no transition; otherwise the stored preferences open the page.
        if (ViewUtils.resolveDimension(this, R.dimen.channel_width) > -1) {
            openSettings();
        } else {
            preferences.openPage(topLevel);
        }
    }

    public void openSettings() {
        startActivity(SettingsActivity.createIntent(this));
        overridePendingTransition(0, 0);
    }

    @Override
    public void setChannelSelectorStyle(AppConfig.ChannelSelectorStyle channelSelectorStyle) {
        // Repeating the current style does nothing, so the menu is not initialized twice for the
        // same style.
        if (selectedChannel != null && selectedChannel.equals(channelSelectorStyle)) {
            return;
        }

        // navigationMenu is assigned only here, so onResume, setLoggedIn and item selection depend
        // on this having run before them.
        navigationMenu = (NavigationView) channelListView.getHorizontalMenu();
        setUpNavigation();
        selectedChannel = channelSelectorStyle;
    }

    @Override
    public void onDisplayModeChanged(DisplayMode previousDisplayMode) {
        channelListView.setDisplayMode(AppDependencies.getInstance().getDataStore().getDisplayMode());
        // Clearing the stored style defeats the equality check in setChannelSelectorStyle, so the
        // navigation menu is rebuilt even when CLASSIC was already applied.
        selectedChannel = null;
        setChannelSelectorStyle(AppConfig.ChannelSelectorStyle.CLASSIC);
    }

    @Override
    public void setSelectedTab(int tabIndex) {
        // Tab selection only applies to a ClickThroughToolbar; any other toolbar ignores it.
        if (mToolbar instanceof ClickThroughToolbar) {
            ((ClickThroughToolbar) mToolbar).setSelectedTab(tabIndex);
        }
    }

    @Override
    public void showFavoritesAlreadyUpdated() {
        Toast.makeText(this, R.string.fav_already_updated, Toast.LENGTH_LONG).show();
    }

    @Override
    public void setLoggedIn(boolean isUserLoggedIn) {
        navigationMenu.setIsLoggedIn(isUserLoggedIn);
    }

    @Override
    public void setContentListener(ContentListener listener) {
        contentListener = listener;

        // A new listener is told at once about the current channel, as item 0 from source
        // VIEW_PAGER, before any change happens.
        if (contentListener != null) {
            ChannelTrackingEvent currentChannelEvent = channelListView.getCurrentChannelTrackingEvent();
            contentListener.onContentChanged(0, currentChannelEvent, "VIEW_PAGER");
        }
    }

    @Override
    public void onContentChanged(int currentItem, Object content, String source) {
        if (contentListener == null) {
            return;
        }

        // Changes are dropped on a tablet in multi-channel display mode and otherwise passed
        // through unchanged.
        boolean isOnTablet = getResources().getBoolean(R.bool.isTablet);
        DisplayMode displayMode = AppDependencies.getInstance().getDataStore().getDisplayMode();
        if (isOnTablet && displayMode == DisplayMode.MULTI_CHANNEL) {
            return;
        }
        contentListener.onContentChanged(currentItem, content, source);
    }

    @Override
    public String getSelectionSource() { return null; }

    @Override
    public int getThemeStyle() { return 0; }
}
