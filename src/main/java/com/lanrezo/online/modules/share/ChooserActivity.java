/*
 * Shows a share sheet of target apps in a grid and passes the user's choice to a ChooserPresenter,
 * which also receives copy-link requests. Callers build the launching intent with createIntent.
 * onCreate reads the title and icon extras once, while onResume rebuilds a ShareRequest from the
 * share intent, header and filter extras and hands it to the presenter, which sends rows back
 * through showItems and messages through showToast. Taps on the content area, or single taps on
 * the frame, finish the activity. Before sharing, the chosen app's label and the share intent's
 * own extras become an analytics event for image or article shares.
 */
package com.lanrezo.online.modules.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import co.uk.almelia.android.framework.tracking.TrackEvent;

import com.lanrezo.online.R;
import com.lanrezo.online.modules.share.adapter.ShareAppAdapter;
import com.lanrezo.online.modules.share.data.AppInfo;
import com.lanrezo.online.modules.share.data.HeaderInfo;
import com.lanrezo.online.modules.share.data.ShareRequest;
import com.lanrezo.online.utils.ActivityUtils;
import com.lanrezo.online.utils.ArticleRouter;
import com.lanrezo.online.tracking.util.TrackingUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ChooserActivity extends Activity implements ChooserPresenter.ChooserView {

	private RecyclerView appsRecycler;
	private CoordinatorLayout contentFrame;
	private TextView titleView;
	private TextView copyButton;

	private ShareAppAdapter adapter;
	private ChooserPresenter presenter;
	private GridLayoutManager layoutManager;
	private GestureDetectorCompat gestureDetector;


	/**
	 * Packs the extras that readIntentExtras, onResume and trackShare read back. The share intent
	 * is always stored, but a zero icon or a null title, header or filter is left out, so readers
	 * fall back to their defaults: 0 for the icon and null for the rest.
	 */
	public static Intent createIntent(Context context, Intent shareIntent,
			int icon, CharSequence title, HeaderInfo header, ArrayList<String> filter) {
		Intent intent = new Intent(context, ChooserActivity.class);

		intent.putExtra("android.intent.extra.SHARE_INTENT", shareIntent);

		if (icon != 0) {
			intent.putExtra("android.intent.extra.ICON", icon);
		}

		if (title != null) {
			intent.putExtra(Intent.EXTRA_TITLE, title);
		}

		if (header != null) {
			intent.putExtra("android.intent.extra.HEADER", header);
		}

		if (filter != null) {
			intent.putStringArrayListExtra("android.intent.extra.FILTER", filter);
		}

		return intent;
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setNavigationBarColor(getResources().getColor(R.color.black));
		setContentView(R.layout.activity_chooser);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getWindow().setStatusBarColor(Color.TRANSPARENT);
		}

		// Order matters: views must be bound before the title is set and the grid is configured,
		// and the presenter and gesture detector must exist before the listeners forward to them.
		// The view is attached last, once everything it may update is ready.
		bindViews();
		readIntentExtras();
		setupRecycler();
		createPresenter();
		setupGestureDetector();
		setupListeners();

		presenter.attachView(this);
	}

	
	private void setupGestureDetector() {
		this.gestureDetector = new GestureDetectorCompat(this, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				finish();
				return true;
			}
		});
	}

	
	@Override
	protected void onResume() {
		super.onResume();

		// The request is rebuilt on every resume from the launching intent, so the presenter
		// receives it again each time the sheet returns to the foreground.
		Intent shareIntent = getIntent().getParcelableExtra("android.intent.extra.SHARE_INTENT");
		HeaderInfo header = getIntent().getParcelableExtra("android.intent.extra.HEADER");

		presenter.setRequest(new ShareRequest.ShareRequestBuilder()
				.setShareIntent(shareIntent)
				.setHeader(header)
				.setFilter(getIntent().getStringArrayListExtra("android.intent.extra.FILTER"))
				.build());
	}

	
	@Override
	protected void onDestroy() {
		// Detaching before super.onDestroy stops the presenter from calling back into a view that
		// is being torn down.
		presenter.detachView();
		super.onDestroy();
	}

	
	private void bindViews() {
		contentFrame = (CoordinatorLayout) findViewById(R.id.content_frame);
		titleView = (TextView) findViewById(R.id.title_bar);
		copyButton = (TextView) findViewById(R.id.copy_to_clipboard);

		appsRecycler = (RecyclerView) findViewById(R.id.apps_system);
	}

	private void setupListeners() {
		findViewById(android.R.id.content).setOnClickListener(this::onContentClick);

		contentFrame.setOnTouchListener(this::onTouch);
		copyButton.setOnClickListener(this::onCopyClick);
	}

	
	private void onContentClick(View view) {
		finish();
	}

	
	// Single taps outside the sheet close the chooser; the event is not consumed
	private boolean onTouch(View view, MotionEvent motionEvent) {
		gestureDetector.onTouchEvent(motionEvent);
		return false;
	}

	
	private void onCopyClick(View v) {
		presenter.copyLink();
	}

	
	private void createPresenter() {
		presenter = ChooserPresenter.create(ActivityUtils.getDependencies(this), ArticleRouter.from(this));
	}

	
	private void readIntentExtras() {
		int icon = getIntent().getIntExtra("android.intent.extra.ICON", 0);
		CharSequence title = getIntent().getCharSequenceExtra(Intent.EXTRA_TITLE);

		// An icon of 0 sets no left drawable, which matches the default used when createIntent
		// left the extra out.
		titleView.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
		titleView.setText(title);
	}
	  
	private void setupRecycler() {
		// The same column count goes to the layout manager and the adapter, so the adapter's span
		// lookup sizes items in the same units as the grid.
		int columns = getResources().getInteger(R.integer.share_app_grid_cols);
		layoutManager = new GridLayoutManager(this, columns);
		
		adapter = new ShareAppAdapter(columns);
		adapter.setOnAppClickListener(this::onAppSelected);

		layoutManager.setSpanSizeLookup(adapter.getSpanSizeLookup());
		appsRecycler.setLayoutManager(layoutManager);
		appsRecycler.setHasFixedSize(true);
		appsRecycler.setAdapter(adapter);
	}
	   
	
	private void onAppSelected(AppInfo appInfo) {
		trackShare(appInfo);
		presenter.shareTo(appInfo);
	}
	
	
	private void trackShare(AppInfo appInfo) {
		// The tracking data comes from extras on the nested share intent, not on this activity's
		// own intent. Shares with no shareable, or whose type is neither "image" nor "article",
		// are not tracked, and a missing articleId is reported as 0.
		Intent intent = ((Intent) getIntent().getParcelableExtra("android.intent.extra.SHARE_INTENT"));
		ShareData shareData = (ShareData) intent.getSerializableExtra("shareable");
		String socialPlacement = intent.getStringExtra("socialPlacement");
		String actionType = intent.getStringExtra("actionType");
		String type = shareData != null ? shareData.getType() : null;
		long articleId = intent.getLongExtra("articleId", 0);

		if ("image".equals(type)) {
			trackImageShare(appInfo.getLabel(), shareData, socialPlacement, articleId, actionType);
		} else if ("article".equals(type)) {
			trackArticleShare(appInfo.getLabel(), socialPlacement, articleId, actionType);
		}
	}
	  
	private void trackArticleShare(String appName, String socialPlacement, long articleId, String actionType) {
		String genericSite = genericSiteName(appName);
		// Example: placement "toolbar" with app label "Google Drive" gives social_site
		// "generic_google_drive" and social_site_omniture
		// "article_share_toolbar_generic_google_drive".
		String omniturePrefix = "article_share_" + socialPlacement + "_";

		TrackEvent.create("trackArticleShared")
				.local("article_id", Long.toString(articleId))
				.local("social_action", actionType)
				.local("social_placement", socialPlacement)
				.local("social_site", genericSite)
				.local("social_site_omniture", omniturePrefix + genericSite)
				.build()
				.fire(this);
	}
	  
	private void trackImageShare(String appName, ShareData shareData, String socialPlacement, long articleId, String actionType) {
		String genericSite = genericSiteName(appName);
		TrackingUtil.trackImageShare(this, genericSite, socialPlacement, actionType, articleId, shareData);
	}
	  
	private String genericSiteName(String appName) {
		return "generic_" + normalizeSiteName(appName);
	}
	  
	/**
	 * Lower-cases with a fixed locale so the result does not depend on the device language, and
	 * replaces only spaces, so other punctuation in the label is kept.
	 */
	private String normalizeSiteName(String appName) {
		return appName.toLowerCase(Locale.UK).replaceAll(" ", "_");
	}
	  
	@Override
	public void showItems(List<Object> items) {
		adapter.setItems(items);
	}

	
	@Override
	public void showToast(int stringId) {
		Toast.makeText(this, stringId, Toast.LENGTH_LONG).show();
	}

	@Override
	public void showToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
	}
}
