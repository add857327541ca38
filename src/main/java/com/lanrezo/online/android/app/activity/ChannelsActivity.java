/*
 * Shows news channels as pages of a view pager, with a left drawer holding a channel list, an
 * optional horizontal channel bar, and a swipe-down-to-refresh header that shows sync progress for
 * the current channel. onCreate builds the views and picks the starting channel: saved state or
 * the stored last-viewed value first, then the default code, then the first configured channel.
 * Every channel change goes through onChannelSelected, which updates currentChannel, the header
 * colour and the pager position, and moves the local progress receiver to the new channel key. Two
 * receivers only post messages to ChannelHandler. The connectivity receiver is registered in
 * onStart and removed in onStop, and the progress receiver is registered in onResume and removed
 * in onPause.
 */
package com.lanrezo.online.android.app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.lanrezo.online.R;
import com.lanrezo.online.accounts.NavigationStyle;
import com.lanrezo.online.accounts.manager.AccountManager2;
import com.lanrezo.online.android.app.LogTags;
import com.lanrezo.online.android.app.MolApplication;
import com.lanrezo.online.android.app.callbacks.AccountKeyListener;
import com.lanrezo.online.android.app.callbacks.ChannelViewListener;
import com.lanrezo.online.android.app.callbacks.ObservableGallery;
import com.lanrezo.online.android.app.callbacks.RestartTrackingHost;
import com.lanrezo.online.android.app.command.CommandFactory;
import com.lanrezo.online.android.app.common.NoConnectionDialog;
import com.lanrezo.online.android.app.common.SessionTracker;
import com.lanrezo.online.android.app.fragments.ChannelListFragment;
import com.lanrezo.online.android.app.fragments.ChannelSelectionListener;
import com.lanrezo.online.android.app.header.GradientFactory;
import com.lanrezo.online.android.app.settings.AppSettings;
import com.lanrezo.online.android.app.settings.ChannelConf;
import com.lanrezo.online.android.app.tracking.LoginMarker;
import com.lanrezo.online.android.app.ui.CustomActionbarView;
import com.lanrezo.online.android.app.ui.HorizontalChannelsScrollView;
import com.lanrezo.online.android.app.ui.pull.DefaultPullHeaderView;
import com.lanrezo.online.android.app.ui.pull.SwipeDownToRefreshDecorator;
import com.lanrezo.online.android.app.util.ChannelResolver;
import com.lanrezo.online.tracking.TrackingService;
import uk.co.almelia.android.command.CommandDispatcher;
import uk.co.almelia.android.library.util.network.NetworkUtils;
import uk.co.almelia.android.library.util.progress.SyncProgress;
import uk.co.almelia.android.library.util.ui.ViewFinder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Acts as the channel-selection sink for the drawer list, the pager adapter and the channel bar.
 * It also serves as the gallery that exposes the refresh decorator, and as the host that can
 * request tracking again when it next starts.
 */
public class ChannelsActivity extends SherlockFragmentActivity implements ChannelSelectionListener, ObservableGallery,
		RestartTrackingHost, AccountKeyListener {
	static final String LOG_TAG = LogTags.forClass(ChannelsActivity.class);

	/**
	 * Shared by every instance; used with registerReceiver in onStart so that connectivity changes
	 * reach the handler while the activity is visible.
	 */
	private final static IntentFilter connectivityFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);

	/**
	 * Set when leaving for another screen, so that the channel view is tracked again when this activity starts.
	 */
	private boolean trackingOnRestart;

	/**
	 * Created in onCreate before any receiver is registered, so the receivers can post to it
	 * without a null check.
	 */
	ChannelHandler handler;

	private ActionBarDrawerToggle drawerToggle;

	private DrawerLayout drawerLayout;
	private FrameLayout leftDrawer;
	private CustomActionbarView actionBarView;
	SwipeDownToRefreshDecorator swipeToRefresh;
	DefaultPullHeaderView pullHeaderView;
	private HorizontalChannelsScrollView channelsScrollView;
	private LocalBroadcastManager localBroadcastManager;

	/**
	 * The channel whose key drives tracking, header colour, refresh commands and the progress
	 * filter. After onCreate it is never null, because it falls back to the first configured
	 * channel.
	 */
	ChannelConf currentChannel;
	private ViewPager viewPager;
	private ChannelPagerAdapter pagerAdapter;
	/**
	 * The same list instance is handed to ChannelPagerAdapter; onRestart clears and refills it,
	 * then builds a new adapter over it.
	 */
	private final List<ChannelConf> channels = new ArrayList<ChannelConf>();
	/**
	 * Pixel offset from the top edge for the "already synced" toast, read from resources once in
	 * onCreate.
	 */
	int toastYOffset = 0;

	private final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			boolean connected = NetworkUtils.isConnected(context);
			Log.d(LOG_TAG, "ConnectionSatus=" + connected);
			// Message what 1 carries the connectivity state as a Boolean in obj for ChannelHandler
			// to act on.
			Message message = handler.obtainMessage(1, Boolean.valueOf(connected));
			handler.sendMessage(message);
		}
	};

	private final BroadcastReceiver channelReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Message what 0 carries no payload. It only tells the handler that the progress
			// broadcast for the current channel arrived.
			Message message = handler.obtainMessage(0);
			handler.sendMessage(message);
		}
	};

	/**
	 * A set, so registering the same listener twice stores it once, and removing an unknown
	 * listener is a no-op.
	 */
	Set<ChannelViewListener> viewListeners = new HashSet<>();

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Stores the default channel code when no channel is selected yet, so onCreate always gets
		// a code to look up after recreation.
		outState.putString("last_channel_code",
			currentChannel == null ? ChannelResolver.getDefaultChannelCode(ChannelsActivity.this) : currentChannel.key);
		outState.putBoolean("enable_tracking_on_restart", trackingOnRestart);
		super.onSaveInstanceState(outState);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_slider_menu);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setCustomView(R.layout.item_action_bar_title);

		getSupportActionBar().setIcon(R.drawable.ic_invisible);

		localBroadcastManager = LocalBroadcastManager.getInstance(ChannelsActivity.this);
		actionBarView = (CustomActionbarView) getSupportActionBar().getCustomView();
		actionBarView.setActionBar(getSupportActionBar());

		channelsScrollView = (HorizontalChannelsScrollView) ViewFinder.findInView(
				ViewFinder.findInActivity(this, R.id.horizontalChannelsBar), R.id.horizontalChannelsScrollView);
		viewPager = (ViewPager) ViewFinder.findInActivity(this, R.id.content_frame);
		// Must exist before onStart registers connectivityReceiver, which posts to it.
		handler = new ChannelHandler(this);

		// initialize the drawers
		drawerLayout = (DrawerLayout) ViewFinder.findInActivity(this, R.id.drawer_layout);
		leftDrawer = (FrameLayout) ViewFinder.findInActivity(this, R.id.left_drawer);

		drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.drawable.ic_drawer, R.string.drawer_open,
				R.string.choose_channel) {
		};
		// Set the drawer toggle as the DrawerListener
		drawerLayout.setDrawerListener(drawerToggle);
		// Copies the configured channels once; onRestart later compares this snapshot with the
		// settings to detect changes.
		channels.addAll(AppSettings.getInstance(ChannelsActivity.this).getChannels());

		pagerAdapter = new ChannelPagerAdapter(this, channels);
		// The adapter is also the page-change listener, so swiping pages reports back through
		// onChannelSelected with ChannelPagerAdapter as the source.
		viewPager.setOnPageChangeListener(pagerAdapter);
		viewPager.setAdapter(pagerAdapter);

		// The last-viewed key persisted by onPause; an empty or missing value falls back to the
		// default channel code below.
		String lastViewChannel = AccountManager2.getInstance(ChannelsActivity.this).getValue(ChannelsActivity.this,
				"com.lanrezo.online.accounts.key.LAST_VIEW_CHANNEL");

		if (TextUtils.isEmpty(lastViewChannel)) {
			lastViewChannel = ChannelResolver.getDefaultChannelCode(this);
		}

		// Only a fresh start adds the drawer fragment and starts a session. On recreation the
		// fragment manager restores the fragment, and the saved bundle supplies the channel and
		// the tracking flag.
		if (savedInstanceState == null) {
			// prepare the slider menu
			ChannelListFragment listFragment = new ChannelListFragment();
			getSupportFragmentManager().beginTransaction().add(R.id.left_drawer, listFragment).commit();
			SessionTracker.track(ChannelsActivity.this, false);
		} else {
			trackingOnRestart = savedInstanceState.getBoolean("enable_tracking_on_restart");
			// Saved state wins over the stored account value, so a rotation keeps the channel
			// shown at that moment.
			lastViewChannel = savedInstanceState.getString("last_channel_code");
			if (TextUtils.isEmpty(lastViewChannel)) {
				lastViewChannel = ChannelResolver.getDefaultChannelCode(this);
			}
		}

		toastYOffset = getResources().getDimensionPixelSize(R.dimen.toast_notification_y);

		// find the last selected channel in the settings
		currentChannel = AppSettings.getInstance(ChannelsActivity.this).findChannel(lastViewChannel);

		if (null == currentChannel) {
			// Precondition: at least one channel must be configured, or get(0) throws. The
			// fallback is written back so later lookups of the stored key succeed.
			currentChannel = channels.get(0);

			AccountManager2.getInstance(ChannelsActivity.this).setValue(ChannelsActivity.this,
					"com.lanrezo.online.accounts.key.LAST_VIEW_CHANNEL", currentChannel.key);
		}

		actionBarView.setChannelConf(currentChannel);
		// Starts with the drawer closed whatever its previous state.
		drawerLayout.closeDrawer(leftDrawer);

		final int channelPosition = pagerAdapter.getChannelPosition(currentChannel.key);
		// false skips the page animation, so the pager jumps straight to the restored channel.
		viewPager.setCurrentItem(channelPosition, false);

		// Attaches the pull-to-refresh header to AbsListView children; its background uses the
		// current channel's colour gradient.
		swipeToRefresh = SwipeDownToRefreshDecorator.attach(this, R.layout.layout_default_header_view, AbsListView.class);
		final GradientDrawable colorDrawable = GradientFactory.createGradient(currentChannel.colors,
				GradientDrawable.Orientation.TOP_BOTTOM);
		pullHeaderView = (DefaultPullHeaderView) swipeToRefresh.getRefreshView();
		pullHeaderView.setBackgroundDrawable(colorDrawable);

		swipeToRefresh.withListener(new SwipeDownToRefreshDecorator.OnSwipeToRefreshListner() {
			@Override
			public void onReset() {
			}

			@Override
			public void onRefresh() {
				// A pull starts a fetch only when online and when MolApplication says this channel
				// is due for a refresh. In both other cases the refresh indicator is cancelled and
				// dismissed without animation.
				if (NetworkUtils.isConnected(ChannelsActivity.this)) {
					if (MolApplication.isRefreshDue(ChannelsActivity.this, currentChannel.key)) {
						Bundle bundle = CommandFactory.forChannel(currentChannel.key).toBundle();
						CommandDispatcher.dispatch(ChannelsActivity.this, "fetchChannel", bundle);
					} else {
						swipeToRefresh.cancelRefresh();
						swipeToRefresh.dismissRefresh(false);

						// The string resource is a format with the channel title inserted. If the
						// title were "Sport", the toast would read the "already synced" text
						// naming Sport.
						final String text = String.format(getString(R.string.channel_already_sync), currentChannel.title);
						Toast toast = Toast.makeText(ChannelsActivity.this, text, Toast.LENGTH_SHORT);
						// Top-centre placement with toastYOffset pushes the toast below the header
						// instead of the default bottom position.
						toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, toastYOffset);
						toast.show();
					}
				} else {
					swipeToRefresh.cancelRefresh();
					swipeToRefresh.dismissRefresh(false);
					// The same no-connection dialog as the sync-all menu action, shown under the
					// "alert_dialog" tag.
					DialogFragment newFragment = NoConnectionDialog.newInstance(ChannelsActivity.this,
							R.string.title_no_connection_error, R.string.message_no_connection_sync_error,
							android.R.string.ok);
					newFragment.show(getSupportFragmentManager(), "alert_dialog");
				}
			}

			@Override
			public void onPull(float percentage) {

			}
		});

		// bring in sync with the current channel
		if (MolApplication.isRefreshDue(this, currentChannel.key)) {
			// On every creation, including recreation, a fetch is dispatched if the current
			// channel's refresh is due, so the page is brought up to date without a pull.
			Bundle bundle = CommandFactory.forChannel(currentChannel.key).toBundle();
			CommandDispatcher.dispatch(this, "fetchChannel", bundle);
		}

		// generate the on view tracking
		if (null == savedInstanceState) {
			// Only a fresh start tracks here; after recreation, tracking is left to onStart
			// through trackingOnRestart.
			trackChannelViewed();
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Sync the toggle state after onRestoreInstanceState has occurred.
		drawerToggle.syncState();

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Pass any configuration change to the drawer toggle
		drawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onRestart() {
		super.onRestart();

		// check if there are dynamic changes in the channel configurations
		// a. could be new channels added
		// b. current order of channels could have changed

		List<ChannelConf> currentConfigs = AppSettings.getInstance(getApplicationContext()).getChannels();

		// A size difference alone forces a rebuild. For example, 5 channels held against 6
		// configured sets update without comparing any elements.
		boolean update = channels.size() != currentConfigs.size();

		if (!update) {
			// With equal sizes, the lists are compared position by position using
			// ChannelConf.equals. A reordering therefore also triggers a rebuild, even when the
			// set of channels is unchanged.
			for (int i = 0; i < channels.size(); i++) {
				if (!channels.get(i).equals(currentConfigs.get(i))) {
					update = true;
					break;
				}
			}
		}

		if (update) {
			channels.clear();
			channels.addAll(currentConfigs);

			String lastViewChannel = AccountManager2.getInstance(ChannelsActivity.this).getValue(ChannelsActivity.this,
					"com.lanrezo.online.accounts.key.LAST_VIEW_CHANNEL");
			// Reads the key that onPause last stored; after a reconfiguration it may no longer
			// match any channel.
			currentChannel = AppSettings.getInstance(ChannelsActivity.this).findChannel(lastViewChannel);
			// the last viewed channel may have been removed from the configuration
			if (null == currentChannel) {
				// Falls back to the first channel but, unlike onCreate, does not write this key
				// back to the account.
				currentChannel = channels.get(0);
			}

			// A new adapter over the refilled list replaces the old one, and is registered again
			// as the page-change listener.
			pagerAdapter = new ChannelPagerAdapter(this, channels);
			viewPager.setOnPageChangeListener(pagerAdapter);
			viewPager.setAdapter(pagerAdapter);

			actionBarView.setChannelConf(currentChannel);
			final GradientDrawable colorDrawable = GradientFactory
					.createGradient(currentChannel.colors, GradientDrawable.Orientation.TOP_BOTTOM);
			swipeToRefresh.getRefreshView().setBackgroundDrawable(colorDrawable);

			final int channelPosition = pagerAdapter.getChannelPosition(currentChannel.key);
			viewPager.setCurrentItem(channelPosition, false);

			// Runs the adapter's selection callback directly for the restored position, so that
			// selection side effects follow the rebuild.
			pagerAdapter.onPageSelected(channelPosition);

		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Set by the settings menu action or by other hosts through setTrackingOnRestart. It fires
		// a single channel-view event and is then cleared, so later starts do not repeat it.
		if (trackingOnRestart) {
			trackChannelViewed();
			trackingOnRestart = false;
		}
		// Paired with unregisterReceiver in onStop.
		registerReceiver(connectivityReceiver, connectivityFilter);
	}

	@Override
	protected void onResume() {
		super.onResume();

		NavigationStyle style = NavigationStyle.fromValue(AccountManager2.getInstance(this).getValue(this,
				"com.lanrezo.online.accounts.key.NAVIGATION_STYLE"));
		// ANDROID mode uses the drawer with an unlocked drawer and visible home icon, and hides
		// the channel bar. CLASSIC mode locks the drawer closed and shows the bar starting at the
		// current channel. Other values leave the bars as they are.
		switch (style) {
			case ANDROID:
				getSupportActionBar().setDisplayHomeAsUpEnabled(true);
				getSupportActionBar().setHomeButtonEnabled(true);

				getSupportActionBar().setIcon(R.drawable.ic_new_icon);
				drawerToggle.setDrawerIndicatorEnabled(true);
				drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
				channelsScrollView.setVisibility(View.GONE);
				break;
			case CLASSIC:
				getSupportActionBar().setDisplayHomeAsUpEnabled(false);
				getSupportActionBar().setHomeButtonEnabled(false);
				getSupportActionBar().setIcon(R.drawable.ic_invisible);
				drawerToggle.setDrawerIndicatorEnabled(false);
				drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
				channelsScrollView.setVisibility(View.VISIBLE);
				channelsScrollView.setFirstItem(currentChannel);
				break;

			default:
				break;
		}

		// register receiver to progress
		SyncProgress dbUtil = SyncProgress.getInstance(ChannelsActivity.this);

		// The progress value is truncated to int before being shown in the pull header.
		final int channelProgress = (int) dbUtil.getProgress(currentChannel.key);

		// A finished sync hides the refresh header. Otherwise the header is shown refreshing, at
		// the stored progress, so a sync already running is visible on return.
		if (dbUtil.isFinished(currentChannel.key)) {
			swipeToRefresh.cancelRefresh();
			swipeToRefresh.dismissRefresh(true);
		} else {
			swipeToRefresh.setRefreshing(true);
			pullHeaderView.setProgress(channelProgress);
		}

		// The filter is keyed by channel, so only progress broadcasts for the current channel
		// reach channelReceiver; onChannelSelected re-registers it whenever the key changes.
		IntentFilter filter = SyncProgress.createIntentFilter(currentChannel.key);
		localBroadcastManager.registerReceiver(channelReceiver, filter);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Persists the visible channel so that onCreate and onRestart can restore it.
		if (null != currentChannel) {
			AccountManager2.getInstance(ChannelsActivity.this).setValue(this,
					"com.lanrezo.online.accounts.key.LAST_VIEW_CHANNEL", currentChannel.key);
		}

		try {
			// Paired with the registration in onResume or onChannelSelected; any failure is
			// printed and ignored.
			localBroadcastManager.unregisterReceiver(channelReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// remove any callbacks
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	protected void onStop() {
		super.onStop();
		try {
			// Context.unregisterReceiver throws if the receiver is not registered; that case is
			// printed and ignored.
			unregisterReceiver(connectivityReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action buttons
		int itemId = item.getItemId();
		// The home button opens or closes the drawer according to its current state.
		if (itemId == android.R.id.home) {
			if (drawerLayout.isDrawerOpen(leftDrawer)) {
				drawerLayout.closeDrawer(leftDrawer);
			} else {
				drawerLayout.openDrawer(leftDrawer);
			}
			return true;
		} else if (itemId == R.id.sync_all_channels) {
			// Requests an immediate sync of all channels through the sync adapter, for the stored
			// account and the content provider authority.
			if (NetworkUtils.isConnected(this)) {
				Bundle bundle = new Bundle();
				// Marks the sync as forced.
				bundle.putBoolean("com.lanrezo.online.extra.FORCE_SYNC", true);
				ContentResolver.requestSync(AccountManager2.getInstance(ChannelsActivity.this).getAccount(),
						"com.lanrezo.online.MolContentProvider", bundle);
			} else {
				DialogFragment newFragment = NoConnectionDialog.newInstance(ChannelsActivity.this,
						R.string.title_no_connection_error, R.string.message_no_connection_sync_error,
						android.R.string.ok);
				newFragment.show(getSupportFragmentManager(), "alert_dialog");
			}
			return true;
		} else if (itemId == R.id.action_settings) {
			// The flag is set before leaving, so returning from settings tracks the channel view
			// again in onStart.
			setTrackingOnRestart(true);
			startActivity(new Intent(this, SettingsActivity.class));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = new MenuInflater(this);
		menuInflater.inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The title of the sync action depends on the country of the edition
		MenuItem item = menu.findItem(R.id.sync_all_channels);

		if (item != null) {
			// Only an exact "US" value selects the US title; a null or any other country value
			// gets the UK title.
			boolean isUsaVersion = "US".equals(AccountManager2.getInstance(ChannelsActivity.this).getValue(
					ChannelsActivity.this, "com.lanrezo.online.accountskey.COUNTRY_KEY"));
			if (isUsaVersion) {
				item.setTitle(R.string.action_sync_all_channels);
			} else {
				item.setTitle(R.string.action_sync_all_channels_uk);
			}
		}

		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public final void onChannelSelected(Class<?> element, ChannelConf item) {
		// Selecting the channel already shown skips all updates. The drawer is still closed, and
		// the channel bar is still synced, in the branches below.
		if (!item.key.equals(currentChannel.key)) {
			currentChannel = item;
			trackChannelViewed();
			actionBarView.setChannelConf(item);

			// A selection that comes from the pager needs no page move, because the pager is
			// already on that page.
			if (element != ChannelPagerAdapter.class) {
				final int channelPosition = pagerAdapter.getChannelPosition(item.key);
				viewPager.setCurrentItem(channelPosition, false);
			}
			final GradientDrawable colorDrawable = GradientFactory.createGradient(item.colors,
					GradientDrawable.Orientation.TOP_BOTTOM);
			swipeToRefresh.getRefreshView().setBackgroundDrawable(colorDrawable);

			// unregister the old receiver and re-register with a new one. if progress already present then animate
			try {
				// The progress receiver is moved from the old channel's filter to the new one, so
				// progress updates only follow the channel on screen.
				localBroadcastManager.unregisterReceiver(channelReceiver);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// register receiver to progress
			SyncProgress dbUtil = SyncProgress.getInstance(ChannelsActivity.this);

			final int channelProgress = (int) dbUtil.getProgress(currentChannel.key);

			// Same progress logic as onResume: if the new channel's sync is still running, the
			// header appears refreshing at its stored progress.
			if (dbUtil.isFinished(currentChannel.key)) {
				swipeToRefresh.dismissRefresh(true);
			} else {
				swipeToRefresh.setRefreshing(true);
				pullHeaderView.setProgress(channelProgress);
			}

			IntentFilter filter = SyncProgress.createIntentFilter(currentChannel.key);
			localBroadcastManager.registerReceiver(channelReceiver, filter);
		}
		// Only a pick from the drawer list closes the drawer.
		if (element == ChannelListFragment.class) {
			drawerLayout.closeDrawer(leftDrawer);
		}
		// A swipe in the pager moves the channel bar's highlight only when the bar is on screen.
		if (element == ChannelPagerAdapter.class && channelsScrollView.isShown()) {
			channelsScrollView.setChannelSelected(item);
		}
	}

	@Override
	public void registerListener(ChannelViewListener viewListener) {
		// Listeners added here stay in viewListeners until unregisterListener removes them.
		this.viewListeners.add(viewListener);
	}

	@Override
	public void unregisterListener(ChannelViewListener viewListener) {
		this.viewListeners.remove(viewListener);
	}

	@Override
	public SwipeDownToRefreshDecorator getSwipeToRefresh() {
		// Returns the decorator attached in onCreate; it is null before onCreate has run.
		return this.swipeToRefresh;
	}

	private void trackChannelViewed() {
		// Nothing is tracked until a channel is selected.
		if (null == currentChannel) {
			return;
		}
		TrackingService.EventBuilder builder = TrackingService.EventBuilder.newInstance(this, 3);
		builder.withEvent(1, "onChannelViewed");
		builder.withEvent(2, "onChannelViewed");
		// Fires one event, tagged with the current channel key, through the tracking service.
		builder.withChannel(currentChannel.key).fire();
	}

	@Override
	public void setTrackingOnRestart(boolean trackingOnRestart) {
		// Read, and cleared, by the next onStart.
		this.trackingOnRestart = trackingOnRestart;
	}

	/**
	 * Sends the login status event, with the login marker, for the current channel.
	 */
	public void trackLoginStatus() {
		// Nothing is tracked until a channel is selected. Otherwise one event is fired, carrying
		// the marker from LoginMarker.getMarker() and the current channel key.
		if (null == currentChannel) {
			return;
		}
		TrackingService.EventBuilder builder = TrackingService.EventBuilder.newInstance(this, 2);
		builder.withEvent(2, "trackLoginStatus");
		builder.withMarker(2, LoginMarker.getMarker());
		builder.withChannel(currentChannel.key).fire();
	}

	@Override
	public void onAccountKeyChanged(String accountKey) {

	}

}
