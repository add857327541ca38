/*
 * Shows a channel's articles in a swipeable pager and routes the actions taken on them: sharing,
 * comments, video, menu navigation and font size. onCreate reads the channel and starting article
 * from the intent or saved state, then starts one of two loaders. onArticlesLoaded fills the
 * articles list that the pager adapter and comment handlers index by page, and moves to the
 * requested article. onResume registers the article-update and connectivity receivers, which post
 * to handler, and onPause unregisters them and drops queued messages. When trackingOnRestart is
 * set, onStart logs the article view again with trackableSource after returning from another
 * screen.
 */
package com.lanrezo.online.android.app.activity;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.app.NavUtils;
import android.support.v4.content.Loader;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.lanrezo.online.R;
import com.lanrezo.online.accounts.prefs.AccountPreferences;
import com.lanrezo.online.android.app.MolApplication;
import com.lanrezo.online.android.app.actions.ArticleActionListener;
import com.lanrezo.online.android.app.content.VideoContract;
import com.lanrezo.online.android.app.data.Article;
import com.lanrezo.online.android.app.data.BrightcoveVideo;
import com.lanrezo.online.android.app.dialogs.NoConnectionDialog;
import com.lanrezo.online.android.app.fragments.ArticleFragment;
import com.lanrezo.online.android.app.fragments.share.ShareListener;
import com.lanrezo.online.android.app.header.ChannelCodeHelper;
import com.lanrezo.online.android.app.header.GradientFactory;
import com.lanrezo.online.android.app.header.HeaderCache;
import com.lanrezo.online.android.app.helpers.ChannelResolver;
import com.lanrezo.online.android.app.helpers.FontSizeManager;
import com.lanrezo.online.android.app.model.ArticleSummary;
import com.lanrezo.online.android.app.observers.AccountKeyListener;
import com.lanrezo.online.android.app.observers.ChannelViewListener;
import com.lanrezo.online.android.app.observers.ObservableGallery;
import com.lanrezo.online.android.app.settings.AppSettings;
import com.lanrezo.online.android.app.settings.ChannelConf;
import com.lanrezo.online.android.app.tracking.ConnectivityTracker;
import com.lanrezo.online.android.app.tracking.TrackingRestartListener;
import com.lanrezo.online.android.app.ui.CustomActionbarView;
import com.lanrezo.online.android.app.ui.CustomViewPager;
import com.lanrezo.online.android.app.ui.pull.DefaultPullHeaderView;
import com.lanrezo.online.android.app.ui.pull.SwipeDownToRefreshDecorator;
import com.lanrezo.online.android.app.views.ArticleViewListener;
import com.lanrezo.online.android.plugins.brightcove.BrightcoveActivity;
import com.lanrezo.online.android.plugins.brightcove.BrightcoveArguments;
import com.lanrezo.online.android.plugins.brightcove.BrightcoveIds;
import com.lanrezo.online.tracking.TrackingService.EventBuilder;
import com.lanrezo.online.tracking.provider.ReferProvider;
import com.facebook.FacebookException;
import com.facebook.Session.StatusCallback;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.FacebookDialog;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.tremorvideo.sdk.android.videoad.TremorVideo;
import uk.co.almelia.reporting.CrashReporter;
import uk.co.almelia.android.library.text.SelectionBuilder;
import uk.co.almelia.android.library.util.net.NetworkUtils;
import uk.co.almelia.android.library.util.sync.SyncManager;
import uk.co.almelia.android.library.util.ui.ToastHelper;
import uk.co.almelia.android.library.util.ui.ViewFinder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Article detail activity.
 * 
 */
public final class ArticleDetailActivity extends SherlockFragmentActivity 
	implements LoaderManager.LoaderCallbacks<List<ArticleSummary>>, ArticleActionListener, ArticleViewListener, ShareListener, ObservableGallery, 
		AccountKeyListener, TrackingRestartListener {

	/** Private Constants *********************************************************************************************/
	static final String logTag = "mol_".concat(ArticleDetailActivity.class.getSimpleName());
	/**
	 * Expands to "articleId = ? AND channelCode = ?", so any selection arguments must give the
	 * article id first and the channel code second.
	 */
	private static final String selectionClause = SelectionBuilder
			.start("articleId")
			.append(" = ? AND ")
			.append("channelCode")
			.append(" = ?")
			.toString();
	/**
	 * Matches the system broadcast sent when network connectivity changes; onResume registers
	 * connectivityReceiver with it.
	 */
	private static final IntentFilter connectivityFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
	
	/** UI Components *************************************************************************************************/
	private ArticlePagerAdapter pagerAdapter;
	/**
	 * Built in onCreate with AnimationUtils.makeInChildBottomAnimation.
	 */
	private Animation contentAnimation;
		
	/** Data Holders **************************************************************************************************/
	int currentPosition;
	/** DFP ad key of the channel */
	String adKey;
	
	/** Facebook Fields **************************************************************************************************/
	ArticleHandler handler;
	/**
	 * Fragment passed with the last Facebook or Twitter share, kept so ArticleDetailActivity$2 can
	 * rerun the Facebook share with it.
	 */
	ArticleFragment pendingFragment;
	/**
	 * When true, ArticleDetailActivity$2 clears it and reruns the Facebook share once the session
	 * token is updated; it is saved and restored across recreation.
	 */
	boolean pendingPublishReauthorization;
	/**
	 * Finding-method label sent with the view event logged in onStart, e.g. "comments" or
	 * "static"; saved and restored across recreation.
	 */
	private String trackableSource;
	/**
	 * True when the inflated menu contains a comments item; set in onCreateOptionsMenu.
	 */
	boolean hasCommentsMenu;
	
	
	/** Services ******************************************************************************************************/
	AdView adView;
	/**
	 * Created in onCreate only when the channel configuration is found; otherwise the activity
	 * finishes before this is set.
	 */
	private UiLifecycleHelper lifecycleHelper;
	/**
	 * Custom action-bar view taken from the action bar in onCreate. It holds the comment button
	 * listeners, and its hasMenuKey result decides whether onPrepareOptionsMenu fills in the
	 * comments item.
	 */
	CustomActionbarView actionBarView;
	/** true: track the article view again on the next start */
	private boolean trackingOnRestart;

	/** UI Components *************************************************************************************************/
	CustomViewPager viewPager;
	/**
	 * Article from the last share call; the Facebook retry callback and showFacebookFallback read
	 * it.
	 */
	Article currentArticle;
	/**
	 * Id of the article to show first. On a fresh start it comes from the intent, on recreation
	 * from saved state, and is 0 if absent; onArticlesLoaded falls back to the first page when no
	 * article has it.
	 */
	int articleId;
	/**
	 * Ad container found by id in onCreate.
	 */
	LinearLayout adContainer;
	/**
	 * True only after Tremor was initialized with a non-empty key; gates every Tremor start, stop,
	 * destroy and ad call.
	 */
	private boolean tremorEnabled;

	/* Channel and appearence information */
	ChannelConf channelConf;
	/**
	 * Channel code from the launch intent. It selects the channel configuration, the loader, the
	 * sync progress shown and the channel sent with tracking events.
	 */
	String channelCode;

	/** Pull to Refresh **************************************************************************************************/
	SwipeDownToRefreshDecorator refreshDecorator;
	/**
	 * Header view of the refresh decorator; it shows sync progress and gets the channel's gradient
	 * background.
	 */
	DefaultPullHeaderView pullHeaderView;

	/**
	 * Video chosen by startVideo; -1 means none, in which case playVideo only reports an error. It
	 * is saved across recreation so the ad-return path can still use it.
	 */
	private long videoId = -1;

	int selectedIndexDefault = -1;
	/**
	 * Listeners added and removed through addListener and removeListener; being a set, adding the
	 * same listener twice keeps one entry.
	 */
	Set<ChannelViewListener> listeners = new HashSet<ChannelViewListener>();
	private Set extraListeners = new HashSet();

	/** Connectivity Test ***************************************************/
	private final BroadcastReceiver connectivityReceiver;

	/**
	 * Facebook session callback handed to the UiLifecycleHelper in onCreate.
	 */
	private final StatusCallback sessionCallback;
	
	/**
	 * Obtained in onCreate; used to register articleUpdateReceiver for in-app broadcasts only.
	 */
	private LocalBroadcastManager localBroadcastManager;

	/** Adapters ***********************************************************************************************************/
	final List<ArticleSummary> articles = new ArrayList<ArticleSummary>();
	/** Parent Article Id*/
	private int parentArticleId = -1;
	/** Filters **/
	private IntentFilter articleUpdateFilter;
	/** Receivers **/
	private final BroadcastReceiver articleUpdateReceiver = new ArticleDetailActivity$3(this);
	
	/**
	 * Share on Generic Channel.
	 */
	@Override
	public void onGenericShare(Article article, Fragment fragment) {
		// The cast assumes the fragment is an ArticleFragment; any other type throws
		// ClassCastException. The Twitter and Facebook delegates below make the same cast.
		shareGeneric(article, (ArticleFragment) fragment);
	}
	
	/**
	 * Share on Twitter action.
	 */
	@Override
	public void onTwitterShare(Article article, Fragment fragment) {
		shareOnTwitter(article, (ArticleFragment) fragment);
	}
	
	/**
	 * Share on Facebook action.
	 */
	@Override
	public void onFacebookShare(Article article, Fragment fragment) {
		shareOnFacebook(article, (ArticleFragment) fragment);
	}
	
	/**
	 * Articles have been loaded.
	 */
	@Override
	public void onLoadFinished(Loader<List<ArticleSummary>> loader, List<ArticleSummary> data) {
		// Delegates so that list handling lives in one public method.
		onArticlesLoaded(loader, data);
	}

	/** 
	 * Returns an explicit intent to start the activity.  
	 * @param channelCode
	 * @param articleId
	 */
	public static Intent createIntent(Context context, String channelCode, int articleId){
		// The extra keys must match those onCreate reads; a mismatch leaves the channel code null
		// and the activity finishes.
		Intent i = new Intent(context, ArticleDetailActivity.class);

		i.putExtra("com.lanrezo.onlineactivity.extra.MOL_CHANNEL_CODE_EXTRA", channelCode);
		i.putExtra("com.lanrezo.onlineactivity.extra.MOL_ARTICLE_ID_EXTRA", articleId);

		return i;
	}

	/** 
	 * Returns an explicit intent to start the activity.  
	 * @param channelCode
	 * @param parentArticleId
	 * @param targetArticleId
	 */
	public static Intent createIntentWithParent(Context context, String channelCode, int parentArticleId, int targetArticleId){
		// Also passes a parent article id, which onCreate stores and loader 35 uses when the
		// channel is the home channel.
		Intent i = new Intent(context, ArticleDetailActivity.class);

		i.putExtra("com.lanrezo.onlineactivity.extra.MOL_CHANNEL_CODE_EXTRA", channelCode);
		i.putExtra("com.lanrezo.onlineactivity.extra.MOL_PARENT_ARTICLE_ID_EXTRA", parentArticleId);
		i.putExtra("com.lanrezo.onlineactivity.extra.MOL_ARTICLE_ID_EXTRA", targetArticleId);

		return i;
	}

	/**
	 * The receivers and the session callback are final fields bound to this instance, so they are
	 * created here rather than in onCreate.
	 */
	public ArticleDetailActivity() {
		connectivityReceiver = new ArticleDetailActivity$1(this);

		sessionCallback = new ArticleDetailActivity$2(this);
	}
	
	/* ******************************************************************************************************************/
	/* ************************************************  Adapter Handling  **********************************************/
	/* ******************************************************************************************************************/
	@Override
	public boolean isCurrentPosition(int position) {
		// Compares with currentPosition as last stored by onArticlesLoaded or restored from saved
		// state.
		return currentPosition == position;
	}
	
	/**
	 * Handles the action-bar and overflow items. Each channel shortcut stores a channel name under
	 * LAST_VIEW_CHANNEL and starts ChannelsActivity with CLEAR_TOP; unknown items go to the
	 * superclass, whose result is returned.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent;
		// The country preference decides which showbiz and home channel names are stored; any
		// value other than "US" or "AU", including null, uses the UK names.
		String country = AccountPreferences.getInstance(this).getValue(this, "com.lanrezo.online.accountskey.COUNTRY_KEY");
		boolean isHandled = true;
		switch (item.getItemId()) {
		// The action bar home/up action should open or create the channel list 
		case android.R.id.home:
			intent = new Intent(this, ChannelsActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// navigateUpTo with CLEAR_TOP goes back to an existing ChannelsActivity in the task
			// instead of stacking a new one.
			NavUtils.navigateUpTo(this, intent);
			break;
		case R.id.comments:
			if(NetworkUtils.isOnline(this)) {
				int selectedPage = viewPager.getCurrentItem();
				// Same comment-opening rule as ArticleDetailActivity$5 and openComments; a change
				// here should be made in all three.
				ArticleSummary articleSummary = articles.get(selectedPage);
				String commentStatus = articleSummary.commentStatus;
				boolean isCommentWritable = "W".equalsIgnoreCase(commentStatus);
				boolean isCommentReadable = "R".equalsIgnoreCase(commentStatus);
				if(articleSummary != null && (isCommentWritable || isCommentReadable)) {
					setTrackableSource("comments");
					// Makes onStart log the article view again with source "comments" when the
					// user comes back.
					setTrackingOnRestart(true);
					intent = CommentsFragmentActivity.createIntent(this, channelCode, articleSummary.id);
					startActivity(intent);
				}
			} else {
				DialogFragment dialog = NoConnectionDialog.create(this, 
						R.string.title_no_connection_error, 
						R.string.message_no_connection_comments_error, 
						android.R.string.ok);
				dialog.show(getSupportFragmentManager(), "alert_dialog");  
			}
			break;
		case R.id.action_settings:
			// Coming back from settings logs the view with source "static".
			setTrackableSource("static");
			setTrackingOnRestart(true);
			intent = new Intent(this, SettingsActivity.class);
			startActivity(intent);
			break;
		case R.id.options_femail:
			// Only the restart flag is set for the channel shortcuts, so the next view event
			// reuses whatever source was set last.
			setTrackingOnRestart(true);
			AccountPreferences.getInstance(this).setValue(this, "com.lanrezo.online.accounts.key.LAST_VIEW_CHANNEL", getString(R.string.options_femail_sName));
			intent = new Intent(this, ChannelsActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		case R.id.options_sport:			
			setTrackingOnRestart(true);
			AccountPreferences.getInstance(this).setValue(this, "com.lanrezo.online.accounts.key.LAST_VIEW_CHANNEL", getString(R.string.options_sport_sName));
			intent = new Intent(this, ChannelsActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		case R.id.options_showbiz:						
			setTrackingOnRestart(true);
			if("US".equals(country)) {
				AccountPreferences.getInstance(this).setValue(this, "com.lanrezo.online.accounts.key.LAST_VIEW_CHANNEL", getString(R.string.options_us_showbiz_sName));
			}else if("AU".equals(country)) {
				AccountPreferences.getInstance(this).setValue(this, "com.lanrezo.online.accounts.key.LAST_VIEW_CHANNEL", getString(R.string.options_au_showbiz_sName));
			}else {
				AccountPreferences.getInstance(this).setValue(this, "com.lanrezo.online.accounts.key.LAST_VIEW_CHANNEL", getString(R.string.options_uk_showbiz_sName));
			}		
			intent = new Intent(this, ChannelsActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		case R.id.options_home:
			setTrackingOnRestart(true);
			if("US".equals(country)) {
				AccountPreferences.getInstance(this).setValue(this, "com.lanrezo.online.accounts.key.LAST_VIEW_CHANNEL", getString(R.string.options_us_home_sName));
			}else if("AU".equals(country)) {
				AccountPreferences.getInstance(this).setValue(this, "com.lanrezo.online.accounts.key.LAST_VIEW_CHANNEL", getString(R.string.options_au_home_sName));
			}else {
				AccountPreferences.getInstance(this).setValue(this, "com.lanrezo.online.accounts.key.LAST_VIEW_CHANNEL", getString(R.string.options_uk_home_sName));
			}
			intent = new Intent(this, ChannelsActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		case R.id.increase_font_size:
			// Steps the font size and applies it to this activity at once; onRestart applies it
			// again after returning from another screen.
			FontSizeManager.getInstance(this).increase().apply(this);
			break;
		case R.id.decrease_font_size:
			FontSizeManager.getInstance(this).decrease().apply(this);
			break;
		default:
			isHandled = super.onOptionsItemSelected(item);
			break;
		}
		return isHandled;
	}

	/**
	 * Runs each time the menu is shown. It sets country-specific titles and icons, enables the
	 * font buttons as far as FontSizeManager allows, and labels the comments item with the current
	 * article's count.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		boolean value = true;
		
		String country = AccountPreferences.getInstance(this).getValue(this, "com.lanrezo.online.accountskey.COUNTRY_KEY");
		// US and AU hide the sport item; every other country shows it.
		if("US".equals(country)){
			menu.findItem(R.id.options_sport).setVisible(false);
			menu.findItem(R.id.options_home).setTitle(getString(R.string.options_us_home_title));
			menu.findItem(R.id.options_home).setIcon(R.drawable.icon_us_home);
			menu.findItem(R.id.options_showbiz).setTitle(getString(R.string.options_us_showbiz_title));
			menu.findItem(R.id.options_showbiz).setIcon(R.drawable.icon_us_showbiz);
		}else if("AU".equals(country)){
			menu.findItem(R.id.options_sport).setVisible(false);
			menu.findItem(R.id.options_home).setTitle(getString(R.string.options_au_home_title));
			menu.findItem(R.id.options_home).setIcon(R.drawable.icon_auhome);
			menu.findItem(R.id.options_showbiz).setTitle(getString(R.string.options_au_showbiz_title));
			menu.findItem(R.id.options_showbiz).setIcon(R.drawable.icon_aushowbiz);
		}else{
			menu.findItem(R.id.options_sport).setVisible(true);
			menu.findItem(R.id.options_home).setTitle(getString(R.string.options_uk_home_title));
			menu.findItem(R.id.options_home).setIcon(R.drawable.icon_home);
			menu.findItem(R.id.options_showbiz).setTitle(getString(R.string.options_uk_showbiz_title));
			menu.findItem(R.id.options_showbiz).setIcon(R.drawable.icon_tvshowbiz);		
		}		
		
		
		MenuItem comments = menu.findItem(R.id.comments);
		ArticleSummary article = null;
		// The bounds check leaves article null while the list is empty or not yet loaded, e.g.
		// before onArticlesLoaded runs.
		if(currentPosition >= 0 && currentPosition < articles.size()) {
			article = articles.get(currentPosition);
		}
		
		MenuItem decreaseSize = menu.findItem(R.id.decrease_font_size);
		if(decreaseSize != null) {
			decreaseSize.setEnabled(FontSizeManager.getInstance(this).canDecrease());
		}
		
		MenuItem increaseSize = menu.findItem(R.id.increase_font_size);
		if(increaseSize != null) {
			increaseSize.setEnabled(FontSizeManager.getInstance(this).canIncrease());
		}
		
		// With no article, no comments item, or a device menu key, the comments item is left
		// unchanged and the superclass result is returned; otherwise the method returns true.
		if(article == null || comments == null || actionBarView.hasMenuKey()) {
			value = super.onPrepareOptionsMenu(menu);
		} else {
			// E.g. a commentCount of 12 fills the format string's placeholder with 12.
			comments.setTitle(getString(R.string.format_comments, Integer.valueOf(article.commentCount)));	
			String commentStatus = article.commentStatus;
			// Enabled only for status W or R in any case; any other status leaves the item visible
			// but disabled.
			comments.setEnabled("W".equalsIgnoreCase(commentStatus) || "R".equalsIgnoreCase(commentStatus));
			comments.setVisible(true);
		}
		
		return value;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		new MenuInflater(this).inflate(R.menu.main_article, menu);
		// Records whether the menu layout includes a comments item.
		hasCommentsMenu = menu.findItem(R.id.comments) != null;
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The Facebook helper saves its state before this activity's own keys are added.
		lifecycleHelper.onSaveInstanceState(outState);
		outState.putBoolean("pendingPublishReauthorization", pendingPublishReauthorization);
		outState.putInt("com.lanrezo.onlineactivity.extra.KEY_ARTICLE_ID_EXTRA", articleId);
		outState.putBoolean("enable_tracking_on_restart", trackingOnRestart);
		outState.putString("trackable_source", trackableSource);
		outState.putInt("current_position", currentPosition);
		// These keys must match the ones read back in onCreate. The article id is saved under a
		// different key than the launch intent uses.
		outState.putLong("com.lanrezo.online.extra.VIDEO_ID_EXTRA", videoId);

		super.onSaveInstanceState(outState);
	}
		
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);			
		// Every result goes to the Facebook helper first; if the share dialog reports an error,
		// ArticleDetailActivity$4 opens the web sharer.
		lifecycleHelper.onActivityResult(requestCode, resultCode, data, new ArticleDetailActivity$4(this));

		// 43 is the request code startVideo passes to TremorVideo.showAd. When the ad returns, the
		// finish is logged and the video plays with runAdSession false: Brightcove autoplay is off
		// and no second stream-start event is sent.
		if (requestCode == 43) {
			EventBuilder event = EventBuilder.newInstance(this, 1);
			event.withEvent(1, "onVideoAdFinish");
			event.withChannel(channelCode)
			.withVideo(videoId)
			.withArticle(articleId);			
			event.fire();
			playVideo(false);
			Log.d(logTag, "Vide Shown after Tremor!");
		} else if(requestCode == 44){
			EventBuilder event = EventBuilder.newInstance(this, 1);
			event.withEvent(1, "onVideoContentFinish");
			event.withChannel(channelCode)
			.withVideo(videoId)
			.withArticle(articleId);
			event.withProp(1, "mediaSegment", "Video content returned from Native Player");
			event.withProp(1, "appMediaName", "Brightcove 3:" + videoId);
			event.withProp(1, "appMediaLength", "30");
			event.fire();
		}
	}
	
	/* ******************************************************************************************************************/
	/* ************************************************  LifeCycle Events  **********************************************/
	/* ******************************************************************************************************************/
	/**********************************************OnCreate Method*******************************/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Sets up Tremor, the action bar, the pager and the refresh header. It then either loads
		// articles for a known channel or finishes after saving a default channel. Views and the
		// handler are created before any receiver is registered in onResume.
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();		
		selectedIndexDefault = -1;

		// See if the Tremor SDK is available for the specific channel
		AppSettings settings = AppSettings.getInstance(this);
        // Tremor is enabled only when the setting is on and the resolver returns a non-empty key.
        if(settings.isTremorEnabled()){
        	String tremorAdKey = ChannelResolver.getTremorKey(this);
        	if(!TextUtils.isEmpty(tremorAdKey)){
        		tremorEnabled = true;
        		TremorVideo.initialize(this, tremorAdKey );
        	}		
        }		
		
		// Set the action bar view
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setCustomView(R.layout.item_action_bar_title);
		actionBar.setIcon(R.drawable.action_m_new_new);
		
		// A launch from a widget sets the referral path that tracking uses.
		String widgetSource = intent.getStringExtra("com.lanrezo.onlineactivity.extra.MOL_FROM_WIDGET_EXTRA");
		if(!TextUtils.isEmpty(widgetSource)) {
			ReferProvider.setLastPath("MoLAndroid." + widgetSource + ".widget.page");
		}
		
		/** Clean image cache */
		MolApplication.getBitmapCache(this).clear();
			
		// The handler must exist before onResume registers the receivers that post to it.
		handler = new ArticleHandler(this);
		localBroadcastManager = LocalBroadcastManager.getInstance(this);
		// The custom view comes from the layout given to setCustomView above.
		actionBarView = (CustomActionbarView) getSupportActionBar().getCustomView();
		actionBarView.setActionBar(getSupportActionBar());
		setContentView(R.layout.activity_article_detail);

		/** Pull to Refresh **************************************************************************************************/
		refreshDecorator = SwipeDownToRefreshDecorator.attach(this, R.layout.layout_default_header_view, AbsListView.class);	
		// The decorator's refresh view is the header layout passed to attach.
		pullHeaderView = (DefaultPullHeaderView) refreshDecorator.getRefreshView();		
		contentAnimation = AnimationUtils.makeInChildBottomAnimation(this);
		viewPager = (CustomViewPager) ViewFinder.findView(this, R.id.content_frame);
		adContainer = (LinearLayout) ViewFinder.findView(this, R.id.ad_container);		
		channelCode = intent.getStringExtra("com.lanrezo.onlineactivity.extra.MOL_CHANNEL_CODE_EXTRA");


		// When the intent asks for it, this channel is stored as the last viewed one.
		boolean saveChannel = intent.getBooleanExtra("com.lanrezo.onlineactivity.extra.MOL_SAVE_CHANNEL_CODE_EXTRA", false);
		if(saveChannel)
			AccountPreferences.getInstance(getApplicationContext()).setValue(getApplicationContext(), "com.lanrezo.online.accounts.key.LAST_VIEW_CHANNEL", channelCode);		


		// Retrieve sync data
		SyncManager syncManager = SyncManager.getInstance(this);
		// The progress is truncated to int, e.g. 42.7 becomes 42. A finished sync turns refreshing
		// off; otherwise the refresh is dismissed and the header shows the current progress.
		int progress = (int) syncManager.getSyncProgress(channelCode);
		boolean isSyncFinished = syncManager.isSyncFinished(channelCode);
		if (isSyncFinished) {
			Log.d(logTag, "Syching data is already finished");
			refreshDecorator.setRefreshing(false);
		} else {
			Log.d(logTag, "Syching data is performing now");
			refreshDecorator.dismissRefresh(false);
			pullHeaderView.setProgress(progress);
		}
		// -1 when the launch had no parent article.
		parentArticleId = intent.getIntExtra("com.lanrezo.onlineactivity.extra.MOL_PARENT_ARTICLE_ID_EXTRA", -1);
		// A null configuration, e.g. from a missing channel code, takes the else branch below and
		// finishes the activity.
		channelConf = AppSettings.getInstance(this).getChannelConf(ChannelCodeHelper.toChannelKey(channelCode));
		if (channelConf != null) {
			// We have the channel fill header view with data
			GradientDrawable gradient = GradientFactory.create(channelConf.colors, GradientDrawable.Orientation.TOP_BOTTOM);
			// Set progress gradient
			pullHeaderView.setBackgroundDrawable(gradient);
			// The channel key fills both placeholders of the DFP key format.
			adKey = String.format(getString(R.string.dfp_key_format), channelConf.key, channelConf.key);

			// Set up the action bar and the article pager
			actionBarView.setChannelConf(channelConf);
			
			// The adapter gets the articles list and also listens for page changes on the pager.
			pagerAdapter = new ArticlePagerAdapter(this, channelCode, articles);
			pagerAdapter.setListener(this);
			viewPager.setOnPageChangeListener(pagerAdapter);
			viewPager.setAdapter(pagerAdapter);
			
			// Filter for this channel's sync broadcasts; used with articleUpdateReceiver in
			// onResume.
			articleUpdateFilter = SyncManager.buildFilter(ChannelCodeHelper.toChannelKey(channelCode));

			// On a fresh start the article id comes from the intent and the view is logged. On
			// recreation the saved fields are restored and no view is logged.
			if(savedInstanceState == null) {
				articleId = intent.getIntExtra("com.lanrezo.onlineactivity.extra.MOL_ARTICLE_ID_EXTRA", 0);
				// Home-channel views are tagged "article" and views in other channels "home".
				if(ChannelCodeHelper.isHomeChannel(channelCode)){		
					trackArticleView(0, 0, false, "article");	
				}
				else{
					trackArticleView(0, 0, false, "home");

				}

			} else {		
				videoId = savedInstanceState.getLong("com.lanrezo.online.extra.VIDEO_ID_EXTRA", -1);	

				trackingOnRestart = savedInstanceState.getBoolean("enable_tracking_on_restart");
				articleId = savedInstanceState.getInt("com.lanrezo.onlineactivity.extra.KEY_ARTICLE_ID_EXTRA", 0);
				trackableSource = savedInstanceState.getString("trackable_source");
				currentPosition = savedInstanceState.getInt("current_position", 0);
			}

			// Enable overscroll if enable in settings
			if (Boolean.parseBoolean(AccountPreferences.getInstance(this).getValue(this, "com.lanrezo.online.accounts.key.BACK_ON_SWIPE"))) {
				// The preference is stored as text, so only "true" in any case turns on swipe-back
				// via overscroll; null or any other value leaves it off.
				viewPager.setOnOverscrollListener(pagerAdapter);
			} 			
						
			// A click opens comments under the same rule as the menu item; a long press shows a
			// hint toast.
			actionBarView.setCommentClickListener(new ArticleDetailActivity$5(this));
			actionBarView.setCommentLongClickListener(new ArticleDetailActivity$6(this));

			// Initialize the Loader
			if(ChannelCodeHelper.isHomeChannel(channelCode)){
				// The home channel loads articles for the parent article (loader 35), and other
				// channels load the channel's list (loader 34); forceLoad starts loading at once.
				getSupportLoaderManager().initLoader(35, null, this).forceLoad();	
			}
			else
				getSupportLoaderManager().initLoader(34, null, this).forceLoad();


			// Facebook session lifecycle
			lifecycleHelper = new UiLifecycleHelper(this, sessionCallback);
			// The helper is created with the saved state here, before onResume, onPause and
			// onSaveInstanceState call it.
			lifecycleHelper.onCreate(savedInstanceState);
			if (savedInstanceState != null) {
				pendingPublishReauthorization = savedInstanceState.getBoolean("pendingPublishReauthorization", false);
			}
		} else {
			// No channel selected try to turn back
			ToastHelper.showLongToast(this, R.string.widget_no_channel);
			// Without a channel configuration, the default channel is saved as last viewed so the
			// next screen opens it, and this activity closes.
			String channelToReturn = ChannelResolver.getDefaultChannelCode(this);
			AccountPreferences.getInstance(this).setValue(this, "com.lanrezo.online.accounts.key.LAST_VIEW_CHANNEL", channelToReturn);
			finish();
		}
	}
		
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Applies the font size again, since another screen may have changed it.
		FontSizeManager.getInstance(this).apply(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Logs the view once per return from a screen that set the flag, then clears the flag so
		// later starts do not log it again.
		if(trackingOnRestart){
			trackArticleView(0, 0, false, trackableSource );
			trackingOnRestart = false;
		}
		
		// Tremor runs only between onStart and onStop, and only when it was initialized.
		if(tremorEnabled)
        	TremorVideo.start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A result of 0 means Play Services is available. Only then are ads resumed, the Facebook
		// helper resumed, the sync header updated and the receivers registered.
		int isAvailable = GooglePlayServicesUtil.isGooglePlayServicesAvailable(ArticleDetailActivity.this);

		if (isAvailable != 0) {
			// On any other result the receivers stay unregistered, so no update or connectivity
			// messages reach the handler.
			GooglePlayServicesUtil.getErrorDialog(isAvailable, this, 888, new ArticleDetailActivity$7(this));
		} else {

			// GooglePlay service is available
			if (adView != null) {
				adView.resume();
			}
			lifecycleHelper.onResume();

			// Retrieve sync data
			SyncManager syncManager = SyncManager.getInstance(this);
			int progress = (int) syncManager.getSyncProgress(channelCode);
			boolean isSyncFinished = syncManager.isSyncFinished(channelCode);
			if (isSyncFinished) {
				Log.d(logTag, "Syching data is already finished");
				refreshDecorator.setRefreshing(true);


			} else {
				Log.d(logTag, "Syching data is performing now");
				refreshDecorator.dismissRefresh(true);
				pullHeaderView.setProgress(progress);
			}

			// Register local article update receiver
			localBroadcastManager.registerReceiver(articleUpdateReceiver, articleUpdateFilter);
			registerReceiver(connectivityReceiver, connectivityFilter);
			ConnectivityTracker.getInstance().register(this);
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		if (adView != null) {
			adView.pause();
		}
		lifecycleHelper.onPause();
		// Unregistering throws if onResume skipped registration because Play Services was
		// unavailable; the exception is printed and pausing goes on.
		try {
			localBroadcastManager.unregisterReceiver(articleUpdateReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			unregisterReceiver(connectivityReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Drops queued connectivity and update messages so none are handled while paused.
		handler.removeCallbacksAndMessages(null);
		ConnectivityTracker.getInstance().unregister();

	}

	@Override
	protected void onStop() {
		super.onStop();
		if(tremorEnabled)
        	TremorVideo.stop();
		// The header cache is cleared every time the activity stops.
		HeaderCache.clear();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (adView != null) {
			adView.destroy();
		}
		// Null when onCreate finished early for a missing channel.
		if (lifecycleHelper != null) {
			lifecycleHelper.onDestroy();
		}
		if(tremorEnabled){
        	// tremorEnabled is reset after destroying Tremor.
        	TremorVideo.destroy();
        	tremorEnabled = false;
        }
	}
	

	/* ******************************************************************************************************************/
	/* ************************************************  Loader Management  *********************************************/
	/* ******************************************************************************************************************/
	@Override
	public Loader<List<ArticleSummary>> onCreateLoader(int id, Bundle args) {
		Log.d(logTag, "Creating new article ids loader for loader id=" + id);
		// The ids match those passed to initLoader in onCreate; any other id returns no loader.
		switch (id) {
		case 35:
			return new ParentArticlesLoader(this, channelCode, parentArticleId);
		case 34:
			return new ChannelArticlesLoader(this, channelCode);
		default:
			break;
		}
		return null;
	}

	/**
	 * Invoked when loader is finished loading articles.
	 * 
	 * @param loader
	 * @param ids
	 */
	public void onArticlesLoaded(Loader<List<ArticleSummary>> loader, List<ArticleSummary> ids) {
		// Clears the list first, so a null result leaves the pager empty, while an empty non-null
		// result closes the activity.
		articles.clear();

		if (ids != null) {
			if(ids.isEmpty()){
				Log.d(logTag, "No article available for channel=" + ChannelCodeHelper.toChannelKey(channelConf.key));
				finish();
				return;
			}
			articles.addAll(ids);
		}
		pagerAdapter.notifyDataSetChanged();	
		// Find the position of the article in the list
		int index = 0;
		// Linear search for the requested article; if it is not found, index stays 0 and the first
		// article shows. E.g. ids [10, 20, 30] with articleId 20 give index 1.
		for(int i = 0; i < articles.size(); i++) {
			if (articles.get(i).id == articleId) {
				index = i;
				break;
			}
		}
		// Display the correct article
		viewPager.setCurrentItem(index, false);	
		currentPosition = index;
		supportInvalidateOptionsMenu();	
		// Selecting page 0 again does not change the item, so the adapter's onPageSelected is
		// called directly for the first page.
		if(index == 0){
			pagerAdapter.onPageSelected(0);
		} else {
			supportInvalidateOptionsMenu();
		}								
	}
	
	@Override
	public void onLoaderReset(Loader<List<ArticleSummary>> loader) {
		// Empties the list so the adapter shows no stale articles.
		articles.clear();
		pagerAdapter.notifyDataSetChanged();
	}
	
	/* ******************************************************************************************************************/
	/* ************************************************  Tracking Handling  *********************************************/
	/* ******************************************************************************************************************/
	private void trackArticleView(int swipe, int swipePage, boolean direction, String trackSource) {
		// Builds one event for trackers 1, 2 and 4. Each gets the viewed event and the article id;
		// tracker 1 also gets the finding method, tracker 4 the channel name, and tracker 2 the
		// parent article id. Swipe data is added only when direction is true.
		EventBuilder event = EventBuilder.newInstance(this, 7);
		event.withEvent(2, "onArticleViewed");
		event.withEvent(1, "onArticleViewed");
		event.withEvent(4, "onArticleViewed");
		event.withChannel(channelCode).withProp(1,
				"articleFindingMethod", trackSource);
		event.withArticle(1, articleId);
		event.withArticle(4, articleId);
		event.withProp(4, "MOL Android App: Channel name:", channelCode);
		event.withArticle(2, articleId, parentArticleId);
		if(direction){
			event.withSwipe(swipe, swipePage);
		}
		event.fire();
	}

	@Override
	public void setTrackingOnRestart(boolean enable){
		trackingOnRestart = enable;
	}

	@Override
	public void setTrackableSource(String source) {
		trackableSource = source;
	}

	/**
	 * Facebook Share method.
	 */
	public void shareOnFacebook(Article article, ArticleFragment fragment) {
		// The article and fragment are stored even when the article is null, so the
		// reauthorization callback reruns the share with whatever was passed last.
		currentArticle = article;
		pendingFragment = fragment;
		if (currentArticle == null) {
			Log.w(logTag, "Error sharing article: no article given");
		} else {
			EventBuilder event = EventBuilder.newInstance(this, 1);
			event.withEvent(1, "onArticleShared");
			event.withProp(1, "socialSharingSites", "article_share_facebook");
			event.withArticle(1, currentArticle.getArticleId());
			event.withChannel(channelCode);
			event.fire();

			// Try to share article using Facebook Android SDK
			try {
				// The link is buildArticleUrl's full URL. Tracking the presented call lets
				// onActivityResult route its result to ArticleDetailActivity$4.
				FacebookDialog shareDialog = new FacebookDialog.ShareDialogBuilder(this).setLink(buildArticleUrl(currentArticle)).build();
				lifecycleHelper.trackPendingDialogCall(shareDialog.present());
			} catch (FacebookException e) {
				// Facebook SDK is not able to manage this, try using Facebook Web
				showFacebookFallback();
			}
		}
	}

	/**
	 * Twitter Share method.
	 */
	public void shareOnTwitter(Article article, ArticleFragment fragment) {
		currentArticle = article;
		pendingFragment = fragment;
		if (currentArticle != null) {
			// Compose the shared text
			String socialHeadline = currentArticle.getSocialHeadline();
			// Without a social headline, the headline is capped at 100 characters: 100 or more
			// keeps the first 97 and adds "...". E.g. 120 characters become 97 + 3 = 100.
			if (TextUtils.isEmpty(socialHeadline)) {
				String headline = currentArticle.getHeadline();
				socialHeadline = headline.length() >= 100 ? headline.substring(0, 100 - "...".length()) + "..." : headline;
			}
			
			// The handle comes from the article's own channel, which can differ from the channel
			// being browsed.
			final String targetChannelCode = ChannelCodeHelper.toChannelKey(currentArticle.getChannelCode());
			String twitterHandle = ChannelResolver.getInstance(getApplicationContext()).getTwitterHandle(targetChannelCode);
			
			// Native sharing via official app if exists
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");

			String twitterText = socialHeadline +" "+currentArticle.getShortUrl()+" @"+twitterHandle;
			intent.putExtra(Intent.EXTRA_TEXT, twitterText);
			final PackageManager pm = getPackageManager();
			// Searches the apps that accept a plain-text send for the Twitter post activity by
			// class name; the first match wins.
			final List<ResolveInfo> matches = pm.queryIntentActivities( intent, 0);
			boolean shared = false;
			for (final ResolveInfo info : matches) {
				if ("com.twitter.android.PostActivity".equals(info.activityInfo.name)) {
					// Direct share on Twitter
					EventBuilder event = EventBuilder.newInstance(this, 1);
					event.withEvent(1, "onArticleShared");
					event.withProp(1, "socialSharingSites", "article_share_twitter");
					event.withArticle(1, currentArticle.getArticleId());
					event.withChannel(channelCode);
					event.fire();
					final ComponentName componentName = new ComponentName(info.activityInfo.applicationInfo.packageName, info.activityInfo.name);
					// The explicit component and new-task flags open that post screen directly
					// instead of showing a chooser.
					intent.addCategory(Intent.CATEGORY_LAUNCHER);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
					intent.setComponent(componentName);
					startActivity(intent);

					shared = true;
					break;
				}
			}
			// Without the Twitter app, opens the web share page with url, via and text, each
			// URI-encoded, and then logs the same share event.
			if (!shared) {
				// Open web browser implementation of Twitter the Twitter Android app is not installed there
				String articleUrl = currentArticle.getShortUrl();
				StringBuilder buffer = SelectionBuilder.start("https://twitter.com/share?");
				buffer.append("url=").append(Uri.encode(articleUrl));
				buffer.append("&").append("via=").append(Uri.encode(twitterHandle));
				buffer.append("&").append("text=").append(Uri.encode(socialHeadline));
				Uri twitterURI = Uri.parse(buffer.toString());
				Intent webIntent = new Intent(Intent.ACTION_VIEW);
				webIntent.setData(twitterURI);
				startActivity(webIntent);
				EventBuilder event = EventBuilder.newInstance(this, 1);
				event.withEvent(1, "onArticleShared");
				event.withProp(1, "socialSharingSites", "article_share_twitter");
				event.withArticle(1, currentArticle.getArticleId());
				event.withChannel(channelCode);
				event.fire();
			}
		} else {
			Log.w(logTag, "Error sharing article: no article given");
		}
	}

	/**
	 * Fallback sharing on Facebook
	 */
	final void showFacebookFallback() {
		// Reads currentArticle, so it must run after a share method has set it. The article URL
		// and title are URI-encoded into the sharer query.
		Log.w(logTag, "The Facebook application is not installed so we send the user to the WebVersion.");
		Intent facebookIntent = new Intent(Intent.ACTION_VIEW);
		facebookIntent.setData(Uri.parse("https://m.facebook.com/sharer.php?u=" + Uri.encode(buildArticleUrl(currentArticle)) + "&t=" + Uri.encode(currentArticle.getTitle())));
		startActivity(facebookIntent);
	}
	
	/* ******************************************************************************************************************/
	/* ************************************************  Navigation Handling  *******************************************/
	/* ******************************************************************************************************************/
	@Override
	public void onBackPressed() {
		// In the home channel, back returns to the previous screen; in other channels it goes up
		// to ChannelsActivity, clearing screens above it.
		if(ChannelCodeHelper.isHomeChannel(channelCode)){
			super.onBackPressed();
		}
		else{
			Intent intent = new Intent(this, ChannelsActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			NavUtils.navigateUpTo(this, intent);
		}
	}

	@Override
	public void addListener(ChannelViewListener viewListener) {
		listeners.add(viewListener);
	}

	@Override
	public void removeListener(ChannelViewListener viewListener){
		listeners.remove(viewListener);
	}


	/* ******************************************************************************************************************/
	/* ************************************************  Share Handling  **********************************************/
	/* ******************************************************************************************************************/
	/**
	 * Generic share action for main menu and side-action location bar.
	 */
	public void shareGeneric(Article article, ArticleFragment fragment) {
		// A null article does nothing. Unlike the other share methods, this one does not store the
		// fragment.
		if (article != null) {
			currentArticle = article;
			EventBuilder event = EventBuilder.newInstance(this, 1);
			event.withEvent(1, "onArticleShared");
			event.withArticle(1, currentArticle.getArticleId());
			event.withChannel(channelCode);
			event.withProp(1, "socialSharingSites", "article_share_generic");
			event.fire();

			// Compose the shared text
			String socialHeadline = article.getSocialHeadline();
			if (TextUtils.isEmpty(socialHeadline)) {
				String headline = article.getHeadline();
				socialHeadline = headline.length() >= 100 ? headline.substring(0, 100 - "...".length()) + "..." : headline;
			} 
			Intent intent = new Intent(android.content.Intent.ACTION_SEND);
			intent.setType("text/plain");
			String targetChannelKey = ChannelCodeHelper.toChannelKey(article.getChannelCode());
			String handle = ChannelResolver.getInstance(this).getTwitterHandle(targetChannelKey);
			// Uses the full article URL, whereas the Twitter path uses the short URL.
			final String text = socialHeadline +" "+ buildArticleUrl(article)+" @"+handle;
			intent.putExtra(android.content.Intent.EXTRA_TEXT, text);	
			// Always goes through the system chooser, titled from resources.
			startActivity(Intent.createChooser(intent, getString(R.string.share_with_chooser_title)));
		}
	}
	
	/**
	 * Plain concatenation of the configured base URL and the article's relative URL with no
	 * separator added, e.g. base B and path /a give B/a.
	 */
	private String buildArticleUrl(Article article) {
		AppSettings settings = AppSettings.getInstance(this);
		StringBuilder builder = new StringBuilder(settings.getBaseUrl()).append(article.getArticleUrl());
		return builder.toString();
	}

	
	/* ******************************************************************************************************************/
	/* ************************************************  Comments Handling  *********************************************/
	/* ******************************************************************************************************************/
	/**
	 * Opens the comments of the current article.
	 */
	@Override
	public void openComments(Article article) {
		// Ignores its argument and uses the article on the pager's current page, under the same
		// rule as the menu item and ArticleDetailActivity$5.
		if(NetworkUtils.isOnline(this)) {
			int selectedPage = viewPager.getCurrentItem();
			ArticleSummary articleSummary = articles.get(selectedPage);
			String commentStatus = articleSummary.commentStatus;
			boolean isCommentWritable = "W".equalsIgnoreCase(commentStatus);
			boolean isCommentReadable = "R".equalsIgnoreCase(commentStatus);
			if(articleSummary != null && (isCommentWritable || isCommentReadable)) {
				setTrackableSource("comments");
				setTrackingOnRestart(true);
				Intent intent = CommentsFragmentActivity.createIntent(this, channelCode, articleSummary.id);
				startActivity(intent);
			}
		} else {
			DialogFragment dialog = NoConnectionDialog.create(ArticleDetailActivity.this, 
					R.string.title_no_connection_error, 
					R.string.message_no_connection_comments_error, 
					android.R.string.ok);
			dialog.show(getSupportFragmentManager(), "alert_dialog");  
		}
	}			
	
	@Override
	public void startVideo(long videoId) {	
		// Stored first because playVideo and the ad-return path in onActivityResult read the
		// field, not a parameter.
		this.videoId = videoId;		
		if(tremorEnabled){
			try{    	
				AppSettings settings = AppSettings.getInstance(this);
				Log.d(logTag, "Advertisement: Article video tremor enabled=".concat(String.valueOf(settings.isTremorEnabled())));
				if(settings.isTremorEnabled()){
					// If showAd returns false, the video plays at once. Otherwise the ad's result
					// arrives in onActivityResult with code 43, which plays the video.
					if(!TremorVideo.showAd(this, 43)){
						playVideo(true);
					}else{
						// Cleared so that returning from the ad does not log another article view;
						// stream and ad start are logged here.
						setTrackingOnRestart(false);
						EventBuilder event = EventBuilder.newInstance(this, 1);
						event.withEvent(1, "onVideoStreamStarted");
						event.withChannel(channelCode)
						.withVideo(videoId)
						.withArticle(articleId);						
						event.fire();

						EventBuilder adEvent = EventBuilder.newInstance(this, 1);
						adEvent.withEvent(1, "onVideoAdStart");
						adEvent.withChannel(channelCode)
						.withVideo(videoId)
						.withArticle(articleId);						
						adEvent.fire();
					}
				}
				else{
					playVideo(true);
				}
			} catch(Exception e){
				// Any failure in the ad path is logged and reported, and the video still plays.
				Log.e("Video Ads requested but failed!", e.getMessage(), e);
				CrashReporter.getInstance().logException(e);
				playVideo(true);
			}			
		} else {
			playVideo(true);
			Log.d(logTag, "Video started directly because Tremor Ads are disabled");
		}
	}

	private void playVideo(boolean runAdSession) {
		// Returning from the player must not log another article view.
		setTrackingOnRestart(false);

		// Without a video id, nothing is queried and only an error is logged and reported.
		if (videoId == -1) {
			Log.w(logTag, "No valid id for the Video!!!");
			CrashReporter.getInstance().logMessage("No valid id for the Video!!!");
		} else {

			BrightcoveVideo video = null;
			Cursor cursor = null;

			try {
				// Looks up the stored video by its id; only the first matching row is read, and
				// the cursor is always closed.
				cursor = getContentResolver().query(VideoContract.CONTENT_URI, null, "videoId= ? ", new String[] { String.valueOf(videoId) }, null);
				if (cursor.moveToNext()) {
					video = BrightcoveVideo.fromCursor(cursor);
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}

			if (video == null) {
				Log.w(logTag, "No Video for id " + videoId);
				CrashReporter.getInstance().logMessage("No Video for id " + videoId);
			} else {

				String url = video.getUrl();
				// Requires a non-empty stream URL and a reference id that BrightcoveIds accepts;
				// otherwise nothing plays and nothing is logged.
				if (!TextUtils.isEmpty(url) && BrightcoveIds.isValidId(video.getReferenceId())) {

					if (BrightcoveIds.isEnabled()) {

						// The Brightcove activity plays the video, with autoplay on only when
						// runAdSession is true.
						Bundle bundle = BrightcoveArguments.forVideo(String.valueOf(video.getId()))
								.withChannel(channelConf.key)
								.withAutoPlay(runAdSession)
								.withPlayerKey(video.getAccount())
								.build();

						Intent intent = new Intent(this, BrightcoveActivity.class);
						intent.putExtras(bundle);
						startActivity(intent);
					}

					else {

						// Stream start is logged only when no ad came first; after an ad,
						// startVideo has already logged it.
						if (runAdSession) {
							EventBuilder event = EventBuilder.newInstance(this, 1);
							event.withEvent(1, "onVideoStreamStarted");
							event.withChannel(channelCode).withVideo(videoId).withArticle(articleId);
							event.fire();
						}

						EventBuilder event = EventBuilder.newInstance(this, 1);
						event.withEvent(1, "onVideoContentStart");
						event.withChannel(channelCode).withVideo(videoId).withArticle(articleId);
						event.withProp(1, "appMediaName", "Brightcove 3:" + videoId);
						event.withProp(1, "appMediaLength", "-1");
						event.fire();
						Log.d(logTag, "Loading default player for: " + url);

						// Brightcove player disabled: use the default one
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setDataAndType(Uri.parse(url), "video/*");
						// Checking resolveActivity avoids starting an intent no app can handle;
						// request 44 brings the player's result back to onActivityResult.
						if (intent.resolveActivity(getPackageManager()) != null) {
							startActivityForResult(intent, 44);
						} else {
							Log.d(logTag, "No player installed on this device.");
							// No player installed on the device to show the video
							ToastHelper.showToast(this, R.string.video_player_missing);
						}
					}
				}
			}
		}
	}


}
