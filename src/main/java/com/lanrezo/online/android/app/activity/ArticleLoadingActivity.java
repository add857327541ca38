/*
 * Opens an article screen from a deep link URI, loads a list of article summaries for a pager, and
 * pages to the linked article. onCreate reads the article id from the intent's URI, or from saved
 * state, then starts loader 34; showArticles fills the shared articles list that the pager adapter
 * reads and selects the matching page. It also handles sharing to Facebook, Twitter or a chooser,
 * and opens comments, settings and channel screens. Video playback can run a Tremor pre-roll ad
 * first, then play through Brightcove or a system player. The enableTrackingOnRestart and
 * trackableSource fields carry a pending article-view event from the code that leaves the screen
 * to the next onStart.
 */
package com.lanrezo.online.android.app.activity;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.app.NavUtils;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.lanrezo.online.R;
import com.lanrezo.online.accounts.preferences.AccountManager2;
import com.lanrezo.online.accounts.util.AccountUtils;
import com.lanrezo.online.android.app.MolApplication;
import com.lanrezo.online.android.app.channels.ChannelViewListener;
import com.lanrezo.online.android.app.components.ComponentUi;
import com.lanrezo.online.android.app.content.ContentUris;
import com.lanrezo.online.android.app.data.Article;
import com.lanrezo.online.android.app.data.BrightcoveVideo;
import com.lanrezo.online.android.app.dialogs.NoConnectionDialog;
import com.lanrezo.online.android.app.fragments.SharingFragment;
import com.lanrezo.online.android.app.fragments.dialogs.ProgressDialogFragment;
import com.lanrezo.online.android.app.fragments.sharing.SharingDelegate;
import com.lanrezo.online.android.app.helpers.ChannelResolver;
import com.lanrezo.online.android.app.helpers.FontSizeHelper;
import com.lanrezo.online.android.app.listeners.AccountKeyListener;
import com.lanrezo.online.android.app.listeners.ConnectionStatusListener;
import com.lanrezo.online.android.app.listeners.ObservableGallery;
import com.lanrezo.online.android.app.model.ArticleSummary;
import com.lanrezo.online.android.app.notifiers.ChannelViewStatusNotifier;
import com.lanrezo.online.android.app.settings.AppSettings;
import com.lanrezo.online.android.app.settings.ChannelConf;
import com.lanrezo.online.android.app.ui.CustomActionbarView;
import com.lanrezo.online.android.app.ui.CustomViewPager;
import com.lanrezo.online.android.app.ui.pull.DefaultPullHeaderView;
import com.lanrezo.online.android.app.ui.pull.SwipeDownToRefreshDecorator;
import com.lanrezo.online.android.app.utils.ChannelCodeHelper;
import com.lanrezo.online.android.app.utils.GradientFactory;
import com.lanrezo.online.android.plugins.brightcove.BrightcoveActivity;
import com.lanrezo.online.android.plugins.brightcove.BrightcoveBundleBuilder;
import com.lanrezo.online.android.plugins.brightcove.BrightcoveIds;
import com.lanrezo.online.tracking.TrackingService;
import com.facebook.FacebookException;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.FacebookDialog;
import com.google.android.gms.ads.AdView;
import com.tremorvideo.sdk.android.videoad.TremorVideo;
import uk.co.almelia.android.library.text.StringUtils;
import uk.co.almelia.android.library.util.network.NetworkUtils;
import uk.co.almelia.android.library.util.ui.ToastHelper;
import uk.co.almelia.android.library.util.ui.ViewFinder;
import uk.co.almelia.crash.CrashReporter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Pager adapters, sharing fragments and action bar views call back into this activity through the
 * implemented interfaces, so the activity keeps the state they share.
 */
public final class ArticleLoadingActivity extends SherlockFragmentActivity
		implements LoaderManager.LoaderCallbacks<List<ArticleSummary>>, ChannelViewStatusNotifier, ChannelViewListener,
		SharingDelegate, ObservableGallery, AccountKeyListener, ComponentUi {
	static final String TAG = ArticleLoadingActivity.class.getSimpleName();

	/**
	 * Registered in onResume and unregistered in onPause, so connectivity broadcasts arrive only
	 * while the activity is in the foreground.
	 */
	private static final IntentFilter connectivityFilter = new IntentFilter(
			ConnectivityManager.CONNECTIVITY_ACTION);

	// Facebook stuff
	SharingFragment sharingFragment;
	/**
	 * Created in onCreate only on the path where a channel configuration is found; onDestroy
	 * checks it for null because the other paths finish early.
	 */
	private UiLifecycleHelper uiLifecycleHelper;
	/**
	 * Restored from saved state in onCreate; while it is true, sessionCallback repeats the
	 * Facebook share once the session reports an updated token.
	 */
	boolean pendingPublishReauthorization;

	/**
	 * True when the inflated menu has a comments item.
	 */
	boolean commentsMenuVisible;

	/**
	 * Index of the shown pager page; it is saved and restored across recreation, and
	 * onPrepareOptionsMenu bounds-checks it because it can be restored before any articles load.
	 */
	int currentPosition;

	/**
	 * Parsed from the deep link or restored from saved state; it is passed to the loader, to
	 * tracking events, and to showArticles to find the start page.
	 */
	int articleId;
	/**
	 * -1 means no video; playVideoContent logs and stops when it still holds -1.
	 */
	private long videoId = -1;
	/**
	 * Set before leaving for comments, settings or a channel screen; onStart fires one
	 * article-view event and clears it. The video paths set it to false so returning from a player
	 * fires nothing.
	 */
	private boolean enableTrackingOnRestart;
	/**
	 * Sent as the article finding method by the article-view event that onStart fires.
	 */
	private String trackableSource;
	/**
	 * Set to "google_deep_link" or "facebook_deep_link" according to the URI scheme, and kept
	 * across recreation.
	 */
	private String deepLinkAuthority;
	/**
	 * Set only on a fresh start, so the deep-link view event fires once in showArticles and not
	 * again after recreation.
	 */
	private boolean deepLinkPending;

	// Ui Components
	String channel;
	CustomActionbarView actionBarView;
	CustomViewPager viewPager;
	private ArticlePagerAdapter pagerAdapter;
	AdView adView;
	LinearLayout adContainer;
	/**
	 * Built in onCreate by putting the channel code into both placeholders of the dfp_key_format
	 * string.
	 */
	String dfpKey;
	Animation bottomAnimation;
	private SwipeDownToRefreshDecorator pullToRefresh;

	private DefaultPullHeaderView pullHeaderView;
	// Helpers
	StatusHandler handler;
	/**
	 * Filled through addStatusListener and removeStatusListener; being a set, adding the same
	 * listener twice keeps one entry.
	 */
	Set<ConnectionStatusListener> statusListeners;
	private ChannelConf channelConf;
	/**
	 * The same list instance is handed to ArticlePagerAdapter, so showArticles and onLoaderReset
	 * change it in place and then notify the adapter.
	 */
	final List<ArticleSummary> articles;

	/**
	 * True only when settings allow Tremor and the Tremor app id is non-empty; it gates the Tremor
	 * start, stop and destroy calls and the ad in startVideoAd.
	 */
	private boolean tremorEnabled;
	/**
	 * Last article passed to a share method; sessionCallback and showFacebookFallback read it
	 * later, so it must be set before either runs.
	 */
	Article currentArticle;
	int pendingItemIndex = -1;

	private Set pendingIds = new HashSet();

	/**
	 * Reads the current connection state on each connectivity broadcast and posts it to the
	 * handler as message 1 with a Boolean payload; onPause drops any messages still queued.
	 */
	private final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final boolean status = NetworkUtils.isConnected(context);
			Log.d(TAG, "ConnectionSatus=" + status);
			final Message msg = handler.obtainMessage(1, status);
			handler.sendMessage(msg);
		}
	};

	/**
	 * Retries the Facebook share only for the OPENED_TOKEN_UPDATED state and only while a
	 * reauthorization is pending; the flag is cleared first so the retry runs once.
	 */
	private final Session.StatusCallback sessionCallback = new Session.StatusCallback() {
		@Override
		public void call(Session session, SessionState state, Exception exception) {
			if (pendingPublishReauthorization && state.equals(SessionState.OPENED_TOKEN_UPDATED)) {
				pendingPublishReauthorization = false;
				shareFacebookDialog(currentArticle, sharingFragment);
			}
		}
	};

	{
		// Runs before the constructor body, so both collections exist before any lifecycle or
		// loader callback touches them.
		statusListeners = new HashSet<ConnectionStatusListener>();
		articles = new ArrayList<ArticleSummary>();
	}

	/**
	 * Each share entry point casts the fragment to SharingFragment, so a fragment of any other
	 * type throws ClassCastException.
	 */
	@Override
	public void shareGeneric(Article article, Fragment fragment) {
		shareGenericIntent(article, (SharingFragment) fragment);
	}

	@Override
	public void shareTwitter(Article article, Fragment fragment) {
		shareTwitterIntent(article, (SharingFragment) fragment);
	}

	@Override
	public void shareFacebook(Article article, Fragment fragment) {
		shareFacebookDialog(article, (SharingFragment) fragment);
	}

	@Override
	public void onLoadFinished(Loader<List<ArticleSummary>> loader, List<ArticleSummary> data) {
		showArticles(loader, data);
	}

	/**
	 * Lets pages ask whether they are the selected one by comparing their index with
	 * currentPosition.
	 */
	@Override
	public boolean isCurrentItem(int index) {
		return currentPosition == index;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		final Context context = this;
		final Intent intent = new Intent(context, ChannelsActivity.class);
		String country = AccountManager2.getInstance(this)
				.getValue(this, "com.lanrezo.online.accountskey.COUNTRY_KEY");
		// Handle item selection
		if (item.getItemId() == android.R.id.home) {
			final Intent homeIntent = new Intent(context, ChannelsActivity.class);
			homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			NavUtils.navigateUpTo(this, homeIntent);

			return true;
		}

		// Comments open only when the summary status is "W" or "R", ignoring case. The trackable
		// source is set to "comments" so the next onStart reports the return with that source.
		// With no connection a dialog is shown; the item counts as handled either way.
		if (item.getItemId() == R.id.comments) {
			final Intent commentsIntent;
			if (NetworkUtils.isConnected(this)) {
				final int position = viewPager.getCurrentItem();
				final ArticleSummary articleSummary = articles.get(position);
				final String articleType = articleSummary.commentsStatus;
				final boolean articleAllowedForComments = "W".equalsIgnoreCase(articleType);
				final boolean articleAllowedForReviews = "R".equalsIgnoreCase(articleType);
				final boolean commentsEnabled = articleAllowedForComments || articleAllowedForReviews;
				if (articleSummary != null && commentsEnabled) {
					setTrackableSource("comments");
					setTrackingOnRestart(true);
					commentsIntent = CommentsFragmentActivity.createIntent(this, channel, articleSummary.articleId);
					startActivity(commentsIntent);
				}
			} else {
				NoConnectionDialog
						.newInstance(this, R.string.title_no_connection_error,
								R.string.message_no_connection_comments_error,
								android.R.string.ok)
						.show(getSupportFragmentManager(), "alert_dialog");
			}
			return true;
		}

		if (item.getItemId() == R.id.action_settings) {
			setTrackableSource("static");
			setTrackingOnRestart(true);
			startActivity(new Intent(this, SettingsActivity.class));
			return true;
		}

		// Stores the chosen channel as the last viewed one, then brings up ChannelsActivity with
		// CLEAR_TOP and finishes this screen.
		if (item.getItemId() == R.id.options_femail) {
			setTrackingOnRestart(true);
			AccountManager2.getInstance(this)
					.setValue(this, "com.lanrezo.online.accounts.key.LAST_VIEW_CHANNEL",
							getString(R.string.options_femail_sName));
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			return true;
		}

		if (item.getItemId() == R.id.options_sport) {
			setTrackingOnRestart(true);
			AccountManager2.getInstance(this)
					.setValue(this, "com.lanrezo.online.accounts.key.LAST_VIEW_CHANNEL",
							getString(R.string.options_sport_sName));
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			return true;
		}

		// US and AU get their own showbiz channel name; any other country value, null included,
		// falls through to the UK name.
		if (item.getItemId() == R.id.options_showbiz) {
			setTrackingOnRestart(true);
			if ("US".equals(country)) {
				AccountManager2.getInstance(this)
						.setValue(this, "com.lanrezo.online.accounts.key.LAST_VIEW_CHANNEL",
								getString(R.string.options_us_showbiz_sName));
			} else if ("AU".equals(country)) {
				AccountManager2.getInstance(this)
						.setValue(this, "com.lanrezo.online.accounts.key.LAST_VIEW_CHANNEL",
								getString(R.string.options_au_showbiz_sName));
			} else {
				AccountManager2.getInstance(this)
						.setValue(this, "com.lanrezo.online.accounts.key.LAST_VIEW_CHANNEL",
								getString(R.string.options_uk_showbiz_sName));
			}
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			return true;
		}
		if (item.getItemId() == R.id.options_home) {
			setTrackingOnRestart(true);
			if ("US".equals(country)) {
				AccountManager2.getInstance(this)
						.setValue(this, "com.lanrezo.online.accounts.key.LAST_VIEW_CHANNEL",
								getString(R.string.options_us_home_sName));
			} else if ("AU".equals(country)) {
				AccountManager2.getInstance(this)
						.setValue(this, "com.lanrezo.online.accounts.key.LAST_VIEW_CHANNEL",
								getString(R.string.options_au_home_sName));
			} else {
				AccountManager2.getInstance(this)
						.setValue(this, "com.lanrezo.online.accounts.key.LAST_VIEW_CHANNEL",
								getString(R.string.options_uk_home_sName));
			}
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			return true;
		}
		// The helper's stored size changes and is applied straight away; onPrepareOptionsMenu
		// enables each size item according to canIncrease and canDecrease.
		if (item.getItemId() == R.id.increase_font_size) {
			FontSizeHelper.getInstance(this).increase().apply(this);
			return true;
		}

		if (item.getItemId() == R.id.decrease_font_size) {
			FontSizeHelper.getInstance(this).decrease().apply(this);
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Keeps true when this method sets up the comments item itself; otherwise it takes the
		// value returned by the superclass.
		boolean handled = true;
		String country = AccountManager2.getInstance(this)
				.getValue(this, "com.lanrezo.online.accountskey.COUNTRY_KEY");

		// US and AU hide the sport option and swap in their own home and showbiz titles and icons;
		// every other country, null included, shows sport and the UK set.
		if ("US".equals(country)) {
			menu.findItem(R.id.options_sport).setVisible(false);
			menu.findItem(R.id.options_home)
					.setTitle(getString(R.string.options_us_home_title));
			menu.findItem(R.id.options_home)
					.setIcon(R.drawable.icon_us_home);
			menu.findItem(R.id.options_showbiz).setTitle(
					getString(R.string.options_us_showbiz_title));
			menu.findItem(R.id.options_showbiz)
					.setIcon(R.drawable.icon_us_showbiz);
		} else if ("AU".equals(country)) {
			menu.findItem(R.id.options_sport).setVisible(false);
			menu.findItem(R.id.options_home)
					.setTitle(getString(R.string.options_au_home_title));
			menu.findItem(R.id.options_home)
					.setIcon(R.drawable.icon_auhome);
			menu.findItem(R.id.options_showbiz).setTitle(
					getString(R.string.options_au_showbiz_title));
			menu.findItem(R.id.options_showbiz)
					.setIcon(R.drawable.icon_aushowbiz);
		} else {
			menu.findItem(R.id.options_sport).setVisible(true);
			menu.findItem(R.id.options_home)
					.setTitle(getString(R.string.options_uk_home_title));
			menu.findItem(R.id.options_home)
					.setIcon(R.drawable.icon_home);
			menu.findItem(R.id.options_showbiz).setTitle(
					getString(R.string.options_uk_showbiz_title));
			menu.findItem(R.id.options_showbiz)
					.setIcon(R.drawable.icon_tvshowbiz);
		}
		MenuItem menuItem = menu.findItem(R.id.comments);
		ArticleSummary articleSummary = null;
		// Protects against a position restored before the loader delivers; for example,
		// currentPosition 3 with an empty list leaves articleSummary null and skips the comments
		// setup.
		if (currentPosition >= 0 && currentPosition < articles.size()) {
			articleSummary = articles.get(currentPosition);
		}

		MenuItem decreaseFontItem = menu.findItem(R.id.decrease_font_size);
		if (decreaseFontItem != null) {
			decreaseFontItem.setEnabled(FontSizeHelper.getInstance(this).canDecrease());
		}

		MenuItem increaseFontItem = menu.findItem(R.id.increase_font_size);
		if (increaseFontItem != null) {
			increaseFontItem.setEnabled(FontSizeHelper.getInstance(this).canIncrease());
		}

		// The menu item carries the comments count and is enabled only for status "W" or "R", and
		// only while the action bar's own comments view is not visible.
		if (articleSummary != null && menuItem != null && !actionBarView.isCommentsVisible()) {
			menuItem.setTitle(getString(R.string.format_comments, articleSummary.commentsCount));
			final String articleType = articleSummary.commentsStatus;
			menuItem.setEnabled(
					"W".equalsIgnoreCase(articleType) || "R".equalsIgnoreCase(articleType));
			menuItem.setVisible(true);
		} else {
			handled = super.onPrepareOptionsMenu(menu);
		}

		return handled;
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		final MenuInflater inflater = new MenuInflater(this);
		inflater.inflate(R.menu.main_article, menu);
		final MenuItem menuItem = menu.findItem(R.id.comments);
		commentsMenuVisible = menuItem != null;
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onSaveInstanceState(final Bundle outState) {
		// The keys written here must match the ones onCreate reads back; the reauthorization flag
		// is read only after the Facebook helper has been created.
		uiLifecycleHelper.onSaveInstanceState(outState);
		outState.putBoolean("pendingPublishReauthorization", pendingPublishReauthorization);
		outState.putInt("com.lanrezo.onlineactivity.extra.KEY_ARTICLE_ID_EXTRA", articleId);
		outState.putBoolean("enable_tracking_on_restart",
				enableTrackingOnRestart);
		outState.putString("trackable_source", trackableSource);
		outState.putInt("current_position", currentPosition);
		outState.putString("deep_link_authority", deepLinkAuthority);
		outState.putLong("com.lanrezo.online.extra.VIDEO_ID_EXTRA", videoId);

		super.onSaveInstanceState(outState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The Facebook helper matches this result to a tracked share dialog call; on an error it
		// falls back to the web sharer.
		uiLifecycleHelper.onActivityResult(requestCode, resultCode, data, new FacebookDialog.Callback() {
			@Override
			public void onError(FacebookDialog.PendingCall pendingCall, Exception error, Bundle data) {
				Log.e("Activity", String.format("Error: %s", error.toString()));
				showFacebookFallback();
			}

			@Override
			public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data) {
				Log.i("Activity", "Success!");
			}
		});

		// 43: returning from the Tremor video ad, 44: returning from the native video player
		if (requestCode == 43) {
			TrackingService.EventBuilder eventBuilder = TrackingService.EventBuilder.newInstance(this, 1);

			eventBuilder.withEvent(1, "onVideoAdFinish");
			eventBuilder
					.withChannel(channel)
					.withVideo(videoId)
					.withArticle(articleId);

			eventBuilder.fire();

			playVideoContent(false);
			Log.d(TAG, "Vide Shown after Tremor!");
		} else if (requestCode == 44) {
			TrackingService.EventBuilder eventBuilder = TrackingService.EventBuilder.newInstance(this, 1);

			eventBuilder.withEvent(1, "onVideoContentFinish");
			eventBuilder
					.withChannel(channel)
					.withVideo(videoId)
					.withArticle(articleId);
			eventBuilder.withProp(1, "mediaSegment",
					"Video content returned from Native Player");
			eventBuilder.withProp(1, "appMediaName", "Brightcove 3:" + videoId);
			// These events send fixed media properties built from the video id and not from the
			// player's result.
			eventBuilder.withProp(1, "appMediaLength", "30");

			eventBuilder.fire();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pendingItemIndex = -1;
		final AppSettings settings = AppSettings.getInstance(this);
		// Tremor starts only when settings allow it and the channel resolver gives a non-empty app
		// id; otherwise tremorEnabled stays false and videos play with no ad.
		if (settings.isTremorEnabled()) {
			final String tremorKey = ChannelResolver.getTremorAppId(this);
			if (!TextUtils.isEmpty(tremorKey)) {
				tremorEnabled = true;
				TremorVideo.initialize(this, tremorKey);
			}
		}
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setCustomView(R.layout.item_action_bar_title);
		getSupportActionBar().setIcon(R.drawable.account_list_bg);

		// Clears the shared bitmap cache on each create of this screen.
		MolApplication.getBitmapCache(this).clear();

		final Account account = AccountUtils.getAccount(this, "Default Synchronization",
				"com.lanrezo.online.accounts.account.lanrezo");
		// Adds the default sync account, marked anonymous, when none exists; the log shows whether
		// AccountManager accepted it.
		if (account == null) {
			final Bundle userData = new Bundle();
			userData.putBoolean("com.lanrezo.online.accounts.extra.IS_ANONYMOUS_EXTRA", true);
			final Account newAccount = new Account("Default Synchronization",
					"com.lanrezo.online.accounts.account.lanrezo");
			final AccountManager AccountManager = (AccountManager) getSystemService(
					Context.ACCOUNT_SERVICE);
			final boolean created = AccountManager.addAccountExplicitly(newAccount, "password", userData);
			Log.d(TAG, "Account was missing, created=" + created);
		}

		// The handler must exist before onResume registers the connectivity receiver, which posts
		// to it.
		handler = new StatusHandler(this);
		actionBarView = (CustomActionbarView) getSupportActionBar().getCustomView();
		actionBarView.setActionBar(getSupportActionBar());
		// Runs after the action bar custom view is set up and before the pull-to-refresh decorator
		// and the view lookups, which search this content layout.
		setContentView(R.layout.activity_article_detail);

		pullToRefresh = SwipeDownToRefreshDecorator.decorate(this,
				R.layout.layout_default_header_view, AbsListView.class);
		pullHeaderView = (DefaultPullHeaderView) pullToRefresh.getHeaderView();

		bottomAnimation = AnimationUtils.makeInChildBottomAnimation(this);

		viewPager = (CustomViewPager) ViewFinder.findById(this, R.id.content_frame);
		adContainer = (LinearLayout) ViewFinder.findById(this, R.id.ad_container);
		// The channel is fixed to "deep_link"; its normalized code picks the configuration that
		// sets colors, the DFP key and the action bar.
		channel = "deep_link";
		channelConf = settings.getChannelConf(ChannelCodeHelper.normalize(channel));
		if (channelConf != null) {
			final GradientDrawable drawable = GradientFactory
					.create(channelConf.colors, GradientDrawable.Orientation.TOP_BOTTOM);
			pullHeaderView.setBackgroundDrawable(drawable);
			dfpKey = String.format(getString(R.string.dfp_key_format), channelConf.code, channelConf.code);

			actionBarView.setChannelConf(channelConf);

			pagerAdapter = new ArticlePagerAdapter(this, channel, articles);
			pagerAdapter.setListener(this);
			viewPager.setOnPageChangeListener(pagerAdapter);
			viewPager.setAdapter(pagerAdapter);
			// On a fresh start the article id comes from the URI. With scheme "lanrezo" it is the
			// last path segment, for example "12345" gives 12345; with "lanrezo-fb" it is the
			// first path segment. A missing URI, an unknown scheme or a non-numeric segment all
			// land in the catch, which shows a toast, finishes and returns before the loader
			// starts.
			if (savedInstanceState == null) {
				deepLinkPending = true;
				final Intent startIntent = getIntent();
				try {
					final Uri data = startIntent.getData();
					final String uriScheme = data.getScheme();
					if ("lanrezo".equalsIgnoreCase(uriScheme)) {
						final String lastSeg = data.getLastPathSegment();
						articleId = Integer.parseInt(lastSeg);
						deepLinkAuthority = "google_deep_link";
					} else if ("lanrezo-fb".equalsIgnoreCase(uriScheme)) {
						articleId = Integer.parseInt(data.getPathSegments().get(0));
						deepLinkAuthority = "facebook_deep_link";
					} else {
						throw new IllegalArgumentException(data + " cannot be managed!");
					}
				} catch (final Exception e) {
					e.printStackTrace();
					ToastHelper.show(this, R.string.deep_link_id_error);
					finish();
					return;
				}
			} else {
				// On recreation the link is not parsed again; every field comes from the keys
				// written in onSaveInstanceState, with defaults -1 for the video, 0 for the
				// article and position.
				videoId = savedInstanceState
						.getLong("com.lanrezo.online.extra.VIDEO_ID_EXTRA", -1);
				enableTrackingOnRestart = savedInstanceState
						.getBoolean("enable_tracking_on_restart");
				articleId = savedInstanceState.getInt("com.lanrezo.onlineactivity.extra.KEY_ARTICLE_ID_EXTRA", 0);
				trackableSource = savedInstanceState.getString("trackable_source");
				currentPosition = savedInstanceState.getInt("current_position", 0);
				deepLinkAuthority = savedInstanceState.getString("deep_link_authority");
			}
			// Uses the same rules as the comments menu item: the current pager page, status "W" or
			// "R", and a dialog when there is no connection.
			actionBarView.setCommentClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final Intent commentsIntent;
					if (NetworkUtils.isConnected(ArticleLoadingActivity.this)) {
						final int position = viewPager.getCurrentItem();
						final ArticleSummary articleSummary = articles.get(position);
						final String articleType = articleSummary.commentsStatus;
						final boolean articleAllowedForComments = "W".equalsIgnoreCase(articleType);
						final boolean articleAllowedForReviews = "R".equalsIgnoreCase(articleType);
						final boolean commentsEnabled = articleAllowedForComments
								|| articleAllowedForReviews;
						if (articleSummary != null && commentsEnabled) {
							setTrackableSource("comments");
							setTrackingOnRestart(true);
							commentsIntent = CommentsFragmentActivity
									.createIntent(ArticleLoadingActivity.this, channel, articleSummary.articleId);
							startActivity(commentsIntent);
						}
					} else {
						NoConnectionDialog.newInstance(ArticleLoadingActivity.this,
								R.string.title_no_connection_error,
								R.string.message_no_connection_comments_error, android.R.string.ok)
								.show(getSupportFragmentManager(), "alert_dialog");
					}
				}
			});
			// Starts the article list load for the chosen article id; the result arrives in
			// onLoadFinished and then showArticles.
			getSupportLoaderManager().initLoader(34, null, this).forceLoad();

			uiLifecycleHelper = new UiLifecycleHelper(this, sessionCallback);
			uiLifecycleHelper.onCreate(savedInstanceState);

			if (savedInstanceState != null) {
				pendingPublishReauthorization = savedInstanceState
						.getBoolean("pendingPublishReauthorization", false);
			}
		} else {
			ToastHelper.showLong(this, R.string.widget_no_channel);
			final String channelSName = ChannelResolver.getDefaultChannelName(this);

			AccountManager2.getInstance(this).setValue(this, "com.lanrezo.online.accounts.key.LAST_VIEW_CHANNEL",
					channelSName);
			finish();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();

		// Applies the stored font size again each time the activity returns from the stopped
		// state.
		FontSizeHelper.getInstance(ArticleLoadingActivity.this).apply(ArticleLoadingActivity.this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Fires the pending article view at most once per return. Branches that only call
		// setTrackingOnRestart keep whichever source was last set, which is null if none was.
		if (enableTrackingOnRestart) {
			trackArticleView(0, 0, false, trackableSource);
			enableTrackingOnRestart = false;
		}
		if (tremorEnabled) {
			TremorVideo.start();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (adView != null) {
			adView.resume();
		}
		uiLifecycleHelper.onResume();
		// Shows a progress dialog while the pager is still empty; the tag check avoids adding a
		// second one, and showArticles dismisses it by that tag.
		if (pagerAdapter.getCount() == 0
				&& getSupportFragmentManager().findFragmentByTag("progress_dialog") == null) {
			getSupportFragmentManager().beginTransaction()
					.add(new ProgressDialogFragment(), "progress_dialog")
					.commitAllowingStateLoss();
		}
		registerReceiver(connectivityReceiver, connectivityFilter);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (adView != null) {
			adView.pause();
		}
		uiLifecycleHelper.onPause();
		// unregisterReceiver throws when the receiver is not registered, so the failure is caught
		// and logged instead of crashing onPause.
		try {
			unregisterReceiver(connectivityReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Drops queued connectivity messages so none are handled while the activity is paused.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (tremorEnabled) {
			TremorVideo.stop();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (adView != null) {
			adView.destroy();
		}
		if (uiLifecycleHelper != null) {
			uiLifecycleHelper.onDestroy();
		}
		if (tremorEnabled) {
			TremorVideo.destroy();
			tremorEnabled = false;
		}
	}

	/**
	 * Only loader id 34 is known; any other id gets null.
	 */
	@Override
	public Loader<List<ArticleSummary>> onCreateLoader(int id, Bundle args) {
		Log.d(TAG, "Creating new article ids loader for loader id=" + id);
		Loader<List<ArticleSummary>> ret;
		switch (id) {
			case 34:
				ret = new ArticleIdsLoader(this, articleId);
				break;

			default:
				ret = null;
		}
		return ret;
	}

	public void showArticles(final Loader<List<ArticleSummary>> loader,
	                         final List<ArticleSummary> data) {
		// Stays 0 when no summary matches articleId, so the pager then opens on the first article.
		int articleIndex = 0;
		articles.clear();
		// An empty or null result means the linked article cannot be shown, so the user gets the
		// deep-link error and the screen closes; channelConf is non-null here because the loader
		// starts only after it is found.
		if (data == null || data.isEmpty()) {
			ToastHelper.show(this, R.string.deep_link_id_error);
			Log.d(TAG, "No article available for channel=" + ChannelCodeHelper.normalize(channelConf.code));
			finish();
		} else {
			articles.addAll(data);
			pagerAdapter.notifyDataSetChanged();
			// Finds the page of the linked article; for example, ids [10, 20, 30] with articleId
			// 20 give index 1.
			for (int i = 0; i < data.size(); ++i) {
				if (data.get(i).articleId == articleId) {
					articleIndex = i;
					break;
				}
			}
			viewPager.setCurrentItem(articleIndex, false);
			if (deepLinkPending) {
				deepLinkPending = false;
				trackArticleView(0, 0, false, "deep_link");
			}
			currentPosition = articleIndex;

			supportInvalidateOptionsMenu();
			// Moving to page 0 on a pager already at 0 raises no page-change callback, so the
			// adapter is told about the selection directly.
			if (articleIndex == 0) {
				pagerAdapter.onPageSelected(0);
			} else {
				supportInvalidateOptionsMenu();
			}
			Fragment progressFrag = getSupportFragmentManager().findFragmentByTag("progress_dialog");
			if (progressFrag != null && progressFrag instanceof ProgressDialogFragment) {
				((ProgressDialogFragment) progressFrag).dismissAllowingStateLoss();
			}
		}
	}

	/**
	 * Empties the shared list and notifies the adapter so the pager drops pages that point to
	 * released data.
	 */
	@Override
	public void onLoaderReset(Loader<List<ArticleSummary>> loader) {
		articles.clear();
		pagerAdapter.notifyDataSetChanged();
	}

	/**
	 * Builds a single event with entries for several tracking ids, all tagged with the current
	 * articleId and channel. The swipe origin and distance are attached only when isFling is true;
	 * both calls in this class pass false.
	 */
	final void trackArticleView(final int yOrigin, final int data,
	                            final boolean isFling,
	                            final String source) {
		final TrackingService.EventBuilder eventBuilder = TrackingService.EventBuilder
				.newInstance(this, 7);

		eventBuilder.withEvent(2, "onArticleViewed");
		eventBuilder.withEvent(1, "onDeepLinkArticleViewed");
		eventBuilder.withEvent(4, "onArticleViewed");
		eventBuilder
				.withChannel(channel)
				.withProp(1, "articleFindingMethod", source);
		eventBuilder.withArticle(1, articleId);
		eventBuilder.withProp(1, "articleFindingMethod", deepLinkAuthority);
		eventBuilder.withArticle(4, articleId);
		eventBuilder.withProp(4, "MOL Android App: Channel name:", channel);
		eventBuilder.withArticle(2, articleId, -1);
		if (isFling) {
			eventBuilder.withSwipe(yOrigin, data);
		}

		eventBuilder.fire();
	}

	@Override
	public void setTrackingOnRestart(boolean enable) {
		enableTrackingOnRestart = enable;
	}

	@Override
	public void setTrackableSource(String trackableSource) {
		this.trackableSource = trackableSource;
	}

	/**
	 * Stores the article and fragment first so sessionCallback can repeat the share after
	 * reauthorization. The share event fires before the dialog opens. The pending call is tracked
	 * so onActivityResult can report its outcome, and a FacebookException switches to the web
	 * sharer.
	 */
	public void shareFacebookDialog(Article article, SharingFragment fragment) {
		currentArticle = article;
		sharingFragment = fragment;
		if (currentArticle == null) {
			Log.w(TAG, "Error sharing article: no article available");
		} else {
			final TrackingService.EventBuilder eventBuilder = TrackingService.EventBuilder
					.newInstance(this, 1);
			eventBuilder.withEvent(1, "onArticleShared");

			eventBuilder
					.withProp(1, "socialSharingSites", "article_share_facebook");
			eventBuilder
					.withArticle(1, currentArticle.getArticleId());
			eventBuilder.withChannel(channel);

			eventBuilder.fire();

			try {
				final FacebookDialog shareDialog = new FacebookDialog.ShareDialogBuilder(this)
						.setLink(buildArticleUrl(currentArticle))
						.build();
				uiLifecycleHelper.trackPendingDialogCall(shareDialog.present());
			} catch (final FacebookException e) {
				showFacebookFallback();
			}
		}
	}

	/**
	 * A social headline is used as it is; only the plain headline is cut. For example, a
	 * 120-character headline becomes its first 97 characters plus "..." for 100 in total. The
	 * shared text is the headline, the short URL and the channel's Twitter account after "@".
	 */
	public void shareTwitterIntent(Article article, SharingFragment fragment) {
		currentArticle = article;
		sharingFragment = fragment;
		if (currentArticle != null) {
			String tweet = currentArticle.getSocialHeadline();
			if (TextUtils.isEmpty(tweet)) {
				tweet = currentArticle.getHeadline();
				if (tweet.length() >= 100) {
					tweet = tweet.substring(0, 100 - "...".length()) + "...";
				}
			}
			final String sName = ChannelCodeHelper.normalize(currentArticle.getChannelCode());
			final ChannelResolver channelConf = ChannelResolver.getInstance(getApplicationContext());
			final String via = channelConf.getTwitterAccount(sName);
			Intent intentFeed = new Intent(Intent.ACTION_SEND);
			intentFeed.setType("text/plain");
			intentFeed.putExtra(Intent.EXTRA_TEXT, tweet + " "
					+ currentArticle.getShortUrl()
					+ " " + "@" + via);

			boolean twitterInstalled = false;
			List<ResolveInfo> activitiesInstalled = getPackageManager()
					.queryIntentActivities(intentFeed, 0);
			// Launches the Twitter app's post activity directly when it is among the ACTION_SEND
			// handlers, and stops at the first match.
			for (ResolveInfo info : activitiesInstalled) {
				if ("com.twitter.android.PostActivity".equals(info.activityInfo.name)) {

					final TrackingService.EventBuilder eventBuilder = TrackingService.EventBuilder
							.newInstance(this, 1);
					eventBuilder.withEvent(1, "onArticleShared");
					eventBuilder
							.withProp(1, "socialSharingSites",
									"article_share_twitter");
					eventBuilder
							.withArticle(1, currentArticle.getArticleId());
					eventBuilder.withChannel(channel);
					eventBuilder.fire();

					twitterInstalled = true;
					ComponentName name = new ComponentName(
							info.activityInfo.applicationInfo.packageName, info.activityInfo.name);

					intentFeed.addCategory(Intent.CATEGORY_LAUNCHER);
					intentFeed.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
					intentFeed.setComponent(name);
					startActivity(intentFeed);
					break;
				}
			}

			// Without the app, the share goes to the Twitter web intent with the short URL,
			// account and encoded text as query parameters; the share event fires in both
			// branches.
			if (!twitterInstalled) {
				final String tweetUrl = currentArticle.getShortUrl();
				final String twURL = StringUtils.newBuilder("https://twitter.com/share?")
						.append("url=").append(tweetUrl).append("&via=")
						.append(via).append("&text=")
						.append(Uri.encode(tweet)).toString();
				final Uri twUri = Uri.parse(twURL);
				final Intent twitterIntent = new Intent(Intent.ACTION_VIEW);
				twitterIntent.setData(twUri);
				startActivity(twitterIntent);

				final TrackingService.EventBuilder eventBuilder = TrackingService.EventBuilder
						.newInstance(this, 1);
				eventBuilder.withEvent(1, "onArticleShared");
				eventBuilder
						.withProp(1, "socialSharingSites",
								"article_share_twitter");
				eventBuilder
						.withArticle(1, currentArticle.getArticleId());
				eventBuilder.withChannel(channel);
				eventBuilder.fire();
			}
		} else {
			Log.w(TAG, "Error sharing article: no article available");
		}
	}

	/**
	 * Reads currentArticle, so a share method must have set it first. The format fills the article
	 * URL into the first placeholder and the URI-encoded title into the second.
	 */
	final void showFacebookFallback() {
		Log.w(TAG, "The Facebook application is not installed so we send the user to the WebVersion.");

		final Intent facebookIntent = new Intent(Intent.ACTION_VIEW);
		String fbUrl = "https://m.facebook.com/sharer.php?u=%s&t=%s";

		fbUrl = String.format(fbUrl, buildArticleUrl(currentArticle), Uri.encode(currentArticle.getTitle()));
		facebookIntent.setData(Uri.parse(fbUrl));
		startActivity(facebookIntent);
	}

	@Override
	public void addStatusListener(ConnectionStatusListener notifier) {
		statusListeners.add(notifier);
	}

	@Override
	public void removeStatusListener(ConnectionStatusListener notifier) {
		statusListeners.remove(notifier);
	}

	/**
	 * A null article is ignored with no log. Unlike the Twitter path it shares the full article
	 * URL from buildArticleUrl, and it lets the user pick the target app in a chooser.
	 */
	public void shareGenericIntent(Article article, SharingFragment fragment) {
		if (article != null) {
			currentArticle = article;
			TrackingService.EventBuilder eventBuilder = TrackingService.EventBuilder
					.newInstance(this, 1);
			eventBuilder.withEvent(1, "onArticleShared");
			eventBuilder.withArticle(1, currentArticle.getArticleId());
			eventBuilder.withChannel(channel);
			eventBuilder
					.withProp(1, "socialSharingSites", "article_share_generic");
			eventBuilder.fire();

			String tweet = article.getSocialHeadline();
			if (TextUtils.isEmpty(tweet)) {
				tweet = article.getHeadline();
				if (tweet.length() >= 100) {
					tweet = tweet.substring(0, 100 - "...".length()) + "...";
				}
			}
			final Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			final String sName = ChannelCodeHelper.normalize(article.getChannelCode());
			final ChannelResolver channelResolver = ChannelResolver.getInstance(ArticleLoadingActivity.this);
			final String via = channelResolver.getTwitterAccount(sName);
			String textToShare = tweet + " "
					+ buildArticleUrl(article)
					+ " " + "@" + via;
			sharingIntent.putExtra(Intent.EXTRA_TEXT, textToShare);
			startActivity(
					Intent.createChooser(sharingIntent, getString(R.string.share_with_chooser_title)));
		}
	}

	/**
	 * Works from the pager's current page and the loaded summaries, not from the article argument,
	 * and applies the same "W" or "R" rule as the comments menu item.
	 */
	@Override
	public void openComments(final Article article) {
		final Intent commentsIntent;
		if (NetworkUtils.isConnected(this)) {
			final int position = viewPager.getCurrentItem();
			final ArticleSummary articleSummary = articles.get(position);
			final String articleType = articleSummary.commentsStatus;
			final boolean articleAllowedForComments = "W".equalsIgnoreCase(articleType);
			final boolean articleAllowedForReviews = "R".equalsIgnoreCase(articleType);
			final boolean commentsEnabled = articleAllowedForComments || articleAllowedForReviews;
			if (articleSummary != null && commentsEnabled) {
				setTrackableSource("comments");
				setTrackingOnRestart(true);
				commentsIntent = CommentsFragmentActivity.createIntent(this, channel, articleSummary.articleId);
				startActivity(commentsIntent);
			}
		} else {
			NoConnectionDialog
					.newInstance(this, R.string.title_no_connection_error,
							R.string.message_no_connection_comments_error, android.R.string.ok)
					.show(getSupportFragmentManager(), "alert_dialog");
		}
	}

	/**
	 * Stores the video id first because playVideoContent and the ad-return handler read it from
	 * the field.
	 */
	@Override
	public void startVideoAd(final long videoId) {
		this.videoId = videoId;
		if (tremorEnabled) {
			try {
				final AppSettings settings = AppSettings.getInstance(this);
				Log.d(TAG, "Advertisement: Article video tremor enabled=" + settings.isTremorEnabled());
				// Settings are checked again at call time. If showAd returns false the content
				// plays at once and is tracked. Otherwise restart tracking is turned off, the
				// stream and ad start events fire, and the content starts later from
				// onActivityResult with request code 43.
				if (settings.isTremorEnabled()) {
					final boolean tremorActivated = TremorVideo.showAd(this, 43);
					if (!tremorActivated) {
						playVideoContent(true);
					} else {
						setTrackingOnRestart(false);
						final TrackingService.EventBuilder eventBuilder = TrackingService.EventBuilder
								.newInstance(this, 1);
						eventBuilder.withEvent(1, "onVideoStreamStarted");
						eventBuilder.withChannel(channel)
								.withVideo(this.videoId)
								.withArticle(this.articleId);
						eventBuilder.fire();

						final TrackingService.EventBuilder adEventBuilder = TrackingService.EventBuilder
								.newInstance(this, 1);
						adEventBuilder.withEvent(1, "onVideoAdStart");
						adEventBuilder.withChannel(channel).withVideo(this.videoId).withArticle(this.articleId);
						adEventBuilder.fire();
					}
				} else {
					playVideoContent(true);
				}
			} catch (final Exception e) {
				Log.e("Video Ads requested but failed!", e.getMessage(), e);
				CrashReporter.getInstance().logException(e);
				playVideoContent(true);
			}
		} else {
			playVideoContent(true);
			Log.d(TAG, "Video started directly because Tremor Ads are disabled");
		}
	}

	/**
	 * Joins the base URL and the article path with no separator added, so the two stored values
	 * must already fit together.
	 */
	private String buildArticleUrl(final Article article) {
		final AppSettings settings = AppSettings.getInstance(this);
		return new StringBuilder(settings.getBaseUrl()).append(article.getArticleUrl()).toString();
	}

	/**
	 * Turns off restart tracking so coming back from a player fires no article view. It looks up
	 * the video row for videoId and needs a non-empty URL and a supported account. Then it opens
	 * BrightcoveActivity, passing trackView along, or the system video player with request code
	 * 44.
	 */
	@SuppressWarnings("deprecation")
	private void playVideoContent(final boolean trackView) {
		BrightcoveVideo video = null;
		setTrackingOnRestart(false);
		if (videoId == -1) {
			Log.w(TAG, "No valid id for the Video!!!");
			CrashReporter.getInstance().log("No valid id for the Video!!!");
		} else {

			final String[] projection = null;
			final String selection = "videoId= ? ";
			final String[] selectionArgs = {String.valueOf(videoId)};

			Cursor cursor = null;

			try {

				// Only the first matching row is used; the finally block closes the cursor even
				// when reading the row throws.
				cursor = getContentResolver().query(ContentUris.VIDEOS_CONTENT_URI, projection,
						selection, selectionArgs, null);

				if (cursor.moveToNext()) {
					video = BrightcoveVideo.fromCursor(cursor);
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			if (video == null) {
				Log.w(TAG, "No Video for id " + videoId);
				CrashReporter.getInstance().log("No Video for id " + videoId);

			} else {
				final String videoUrl = video.getUrl();
				if (!TextUtils.isEmpty(videoUrl) && BrightcoveIds.isSupportedAccount(video.getAccountId())) {
					if (BrightcoveIds.isBrightcovePlayerEnabled()) {

						final Bundle extras = BrightcoveBundleBuilder.create(
								String.valueOf(video.getBrightcoveId())).setChannel(
								channelConf.code).setTrackView(trackView).setTitle(video.getTitle()).build();
						final Intent videoIntent = new Intent(this, BrightcoveActivity.class);
						videoIntent.putExtras(extras);
						startActivity(videoIntent);
					} else {
						// Only the stream-started event depends on trackView; the content-start
						// event fires on every system-player launch.
						if (trackView) {
							final TrackingService.EventBuilder eventBuilder = TrackingService.EventBuilder
									.newInstance(this, 1);
							eventBuilder.withEvent(1, "onVideoStreamStarted");
							eventBuilder.withChannel(this.channel)
									.withVideo(this.videoId)
									.withArticle(this.articleId);
							eventBuilder.fire();
						}

						final TrackingService.EventBuilder tracker = TrackingService.EventBuilder
								.newInstance(this, 1);
						tracker.withEvent(1, "onVideoContentStart");
						tracker.withChannel(this.channel).withVideo(this.videoId).withArticle(this.articleId);
						tracker.withProp(1, "appMediaName",
								"Brightcove 3:" + videoId);
						tracker.withProp(1, "appMediaLength", "-1");
						tracker.fire();

						Log.d(TAG, "Loading default player for: " + videoUrl);
						final Intent videoIntent = new Intent(Intent.ACTION_VIEW);
						videoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						videoIntent.setDataAndType(Uri.parse(videoUrl), "video/*");
						if (videoIntent.resolveActivity(getPackageManager()) != null) {
							startActivityForResult(videoIntent, 44);
						} else {
							Log.d(TAG, "No player installed on this device.");
							ToastHelper.show(this, R.string.video_player_missing);
						}
					}
				}
			}
		}
	}

}
