/*
 * Shows up to 25 images of one article in a grid and hands the tapped position back to the caller.
 * The channel code and article id arrive as extras built by newIntent. onCreate reads them, wires
 * the adapter to the shared images list and the click listener, and logs one tracking event on a
 * fresh start. Each onStart re-queries the content provider into that same list. While the
 * activity is resumed, a ConnectivityReceiver posts network changes to the handler.
 */
package com.lanrezo.online.android.app.activity;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.widget.GridView;

import com.lanrezo.online.R;
import com.lanrezo.online.android.app.LogTags;
import com.lanrezo.online.android.app.MolApplication;
import com.lanrezo.online.android.app.activity.compat.CompatActivity;
import com.lanrezo.online.android.app.adapter.ThumbnailAdapter;
import com.lanrezo.online.android.app.content.ArticleContentUri;
import com.lanrezo.online.android.app.model.ArticleImage;
import com.lanrezo.online.android.app.tracking.ThumbMarker;
import com.lanrezo.online.tracking.TrackingService;

import java.util.ArrayList;
import java.util.List;

import uk.co.almelia.android.library.db.SelectionBuilder;
import uk.co.almelia.android.library.util.ui.ViewFinder;

public class ThumbnailGalleryActivity extends CompatActivity {
	
	static final String TAG = LogTags.makeLogTag(ThumbnailGalleryActivity.class);
	
	/**
	 * The cursor handed to ArticleImage.getImages carries only the row id and url columns.
	 */
	private static final String[] projection = new String[] {
		BaseColumns._ID,
		"url"
	};
	
	private static final IntentFilter connectivityFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
	/**
	 * The same receiver object is registered in onResume and unregistered in onPause.
	 */
	private final BroadcastReceiver connectivityReceiver = new ConnectivityReceiver(this);
	
	private static final String channelSelection = SelectionBuilder
			.begin("channelCode")
			.append(" = ?")
			.toString();
	
	private static final String articleChannelSelection = SelectionBuilder
			.begin("articleId")
			.append(" = ?")
			.append(" AND ")
			.append("channelCode")
			.append(" = ?")
			.toString();
	
	private List<ArticleImage> images = new ArrayList<ArticleImage>();
	
	private String channelCode;
	
	private int articleId;
	
	ConnectivityHandler handler;
	
	ThumbnailAdapter adapter;
	
	GridView gridView;
	
	public static Intent newIntent(Context context, String channelCode, int articleId) {
		Intent intent = new Intent(context, ThumbnailGalleryActivity.class);
		intent.putExtra("com.lanrezo.online.fragment.args.MOL_CHANNEL_CODE_EXTRA", channelCode);
		intent.putExtra("com.lanrezo.online.fragment.args.MOL_ARTICLE_ID_EXTRA", articleId);
		return intent;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gallery_thumbnail);
		
		MolApplication.getBitmapCache(this).clear();
		
		handler = new ConnectivityHandler(this);
		
		gridView = (GridView) ViewFinder.findView(this, R.id.container);
		
		adapter = new ThumbnailAdapter(this, images, 25);
		gridView.setAdapter(adapter);
		
		gridView.setOnItemClickListener(new GalleryItemClickListener(this));
		
		Intent in = getIntent();
		channelCode = in.getStringExtra("com.lanrezo.online.fragment.args.MOL_CHANNEL_CODE_EXTRA");
		// An absent article id becomes -1, which is still passed to ArticleContentUri.buildUri in
		// onStart.
		articleId = in.getIntExtra("com.lanrezo.online.fragment.args.MOL_ARTICLE_ID_EXTRA", -1);
		
		// Tracking fires only on a fresh launch; recreation after rotation passes a saved state
		// and is not counted again.
		if (savedInstanceState == null) {
			trackGalleryView();
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		String[] args = { channelCode };
		
		Uri uri = ArticleContentUri.buildUri(articleId);
		// Clearing first keeps repeated onStart calls from appending the same rows twice.
		images.clear();
		
		ContentResolver resolver = getContentResolver();
		Cursor cursor = null;
		try {
			// The sort string also carries LIMIT 25, the same count passed to the adapter, so at
			// most 25 rows come back, ordered by _id.
			cursor = resolver.query(uri, projection, channelSelection, args, " _id LIMIT 25");	
			
			List<ArticleImage> loadedImages = ArticleImage.getImages(cursor);
			images.addAll(loadedImages);
			
			adapter.notifyDataSetChanged();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		registerReceiver(connectivityReceiver, connectivityFilter);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		try {
			// Unregistering a receiver that is not registered throws, so the exception is caught,
			// its stack trace printed, and pause continues.
			unregisterReceiver(connectivityReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A null token drops every pending message, so no connectivity message reaches the handler
		// after pause.
		handler.removeCallbacksAndMessages(null);
	}
	
	private void trackGalleryView() {
		// Builds one event carrying the channel and article. The same event name is set under keys
		// 1 and 2, ThumbMarker's marker goes under key 2, and then fire() sends it.
		TrackingService.EventBuilder tracker = TrackingService.EventBuilder.newInstance(this, 3);
		tracker
			.withChannel(channelCode)
			.withArticle(articleId);
		
		tracker.withEvent(1, "onGalleryViewed");
		tracker.withEvent(2, "onGalleryViewed");
		tracker.withMarker(2, ThumbMarker.getMarker()).fire();
	}
}
