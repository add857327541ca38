/*
 * Shows one article's images full screen in a swipeable pager, with previous/next buttons, a page
 * counter and a caption. onCreate reads the channel code, article id and starting image from the
 * intent extras written by createIntent, then loads the images through the content resolver; if
 * none come back the activity finishes. The GalleryPagerAdapter listens for page changes and
 * overscrolls, and trackImageView sends analytics events for each viewing. pagesSeen, adsSeen,
 * imagePosition and imageStart survive rotation through onSaveInstanceState. The thumbnail gallery
 * is launched for a result so that a picked image can be jumped to.
 */
package com.lanrezo.online.android.app.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.lanrezo.online.R;
import com.lanrezo.online.accounts.store.AccountManager2;
import com.lanrezo.online.android.app.MolApplication;
import com.lanrezo.online.android.app.content.ArticleContentUri;
import com.lanrezo.online.android.app.model.ArticleImage;
import com.lanrezo.online.android.app.observer.ChannelViewListener;
import com.lanrezo.online.android.app.observer.ObservableGallery;
import com.lanrezo.online.tracking.TrackingService.EventBuilder;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import uk.co.almelia.android.library.db.SelectionBuilder;
import uk.co.almelia.android.library.util.ui.ViewFinder;
import uk.co.senab.photoview.HackyViewPager;

public final class GalleryDetailActivity extends SherlockFragmentActivity
		implements View.OnClickListener, ObservableGallery { 

    static final String TAG = GalleryDetailActivity.class.getName();
	/**
	 * Selection clause that limits the article image query to one channel; its single placeholder
	 * is filled with channelCode in onCreate.
	 */
	private final static String channelSelection = SelectionBuilder
			.column("channelCode").append(" = ?").toString();

	private final static String articleSelection = SelectionBuilder
        	.column("articleId").append(" = ? AND ")
        	.append("channelCode").append(" = ?")
        	.toString();
	
    /**
     * Built once in the static block and shared by every instance, so onResume can register
     * without rebuilding the filter.
     */
    private final static IntentFilter connectivityFilter;
    static {
        connectivityFilter = new IntentFilter();
        connectivityFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
    }

    /**
     * Registered in onResume and unregistered in onPause, so it only receives broadcasts while the
     * activity is in the foreground.
     */
    private ConnectivityReceiver connectivityReceiver;
    
	TextView pageCounter;
	TextView captionView;
	ImageButton previousButton;
	ImageButton nextButton;
	HackyViewPager pager;
	String channelCode;

	private int articleId;
	/**
	 * Index into images of the image to show; it comes from the intent, the saved state or the
	 * thumbnail gallery result.
	 */
	int imagePosition;
	/**
	 * True until the first tracked view has been sent; trackImageView clears it so that only one
	 * "image start" event is reported per activity instance.
	 */
	private boolean imageStart;

	GalleryPagerAdapter adapter;

    // images of the active article
    private List<ArticleImage> images = new ArrayList<ArticleImage>(); 
    
    /**
     * Counts tracked image views; it is restored after rotation and reset by a thumbnail gallery
     * result.
     */
    int pagesSeen = 0;
    /**
     * A HashSet, so adding the same listener twice keeps one entry.
     */
    Set<ChannelViewListener> listeners = new HashSet<ChannelViewListener>();
    GalleryHandler handler;
    public PublisherInterstitialAd publisherAd;
    public InterstitialAd facebookAd;
    /**
     * Saved as an ArrayList because a Bundle only stores integer lists as ArrayList.
     */
    Set<Integer> adsSeen = new HashSet<Integer>();
    
    
    // keep hold of the stuff which goes in and out with orientation changes
	@Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("last_picture_position", this.imagePosition);
        outState.putInt("key_last_pictures_seen", this.pagesSeen);
        outState.putIntegerArrayList("key_ads_seen", new ArrayList<Integer>(adsSeen));
        outState.putBoolean("key_img_start", imageStart);
        super.onSaveInstanceState(outState);    
    }


	/**
	 * Opens the gallery at the first image (position 0).
	 */
	public static Intent createIntent(Context context, String channelCode, int articleId) {
		return createIntent(context, channelCode, articleId, 0);
	}
	
	
	public static Intent createIntent(Context context, String channelCode, int articleId, int imagePosition) {
		Intent intent = new Intent(context, GalleryDetailActivity.class);
		intent.putExtra("com.lanrezo.online.fragment.args.MOL_CHANNEL_CODE_EXTRA", channelCode);
		intent.putExtra("com.lanrezo.online.fragment.args.MOL_ARTICLE_ID_EXTRA", articleId);
		intent.putExtra("com.lanrezo.online.fragment.args.MOL_IMAGE_POS_EXTRA", imagePosition);
		return intent;
	}

	
	@Override
	protected  void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gallery_detail);
		MolApplication.getBitmapCache(this).prepare();

	    // BroadcastReceiver to track connectivity changes
        connectivityReceiver = new ConnectivityReceiver(this);

        pageCounter	= (TextView) ViewFinder.findView(this, R.id.page_counter);
		
        captionView = (TextView) ViewFinder.findView(this, R.id.gallery_caption);
		
		previousButton = (ImageButton) ViewFinder.findView(this, R.id.gallery_previous_button);
		
		nextButton = (ImageButton) ViewFinder.findView(this, R.id.gallery_next_button);
		
		pager = (HackyViewPager) ViewFinder.findView(this, R.id.pager);
		
		Intent intent = getIntent();
		channelCode = intent.getStringExtra("com.lanrezo.online.fragment.args.MOL_CHANNEL_CODE_EXTRA");
		articleId = intent.getIntExtra("com.lanrezo.online.fragment.args.MOL_ARTICLE_ID_EXTRA", -1);
		// Defaults to 0 when the caller gave no position; the same extra is read again in
		// trackImageView as the start image.
		imagePosition = intent.getIntExtra("com.lanrezo.online.fragment.args.MOL_IMAGE_POS_EXTRA", 0);
		handler = new GalleryHandler(this);

		// setup and query the database
		final String selection = channelSelection;
		final String[] selectionArgs = {channelCode};

		// Uri to the article's images
		Uri articleUri = ArticleContentUri.forArticle(articleId);
		
		Cursor cursor = null;
		
		final ContentResolver contentResolver = getContentResolver();
		try {
		
			// The article URI together with the channel selection returns that article's image
			// rows for this channel; the finally block closes the cursor even if reading the
			// images throws.
			cursor = contentResolver.query(articleUri, null, selection, selectionArgs, null);
			images.addAll(ArticleImage.getImages(cursor));
		
		} finally {
		
			if (cursor != null) {
		
				cursor.close();
			}
		}

		// With no images there is nothing to page through, so the activity closes instead of
		// setting up the pager and buttons.
		if (images.isEmpty()) {
			
			this.finish();
		
		} else {
		
    		adapter = new GalleryPagerAdapter(this, images);
    		// The adapter is both the page-change listener and the data source, so it sees every
    		// selection the buttons or swipes cause.
    		pager.setOnPageChangeListener(adapter);
    		pager.setAdapter(adapter);
    		
    		// optionally go back when the pager is overscrolled
    		boolean shouldBackOnOverscroll = Boolean.parseBoolean(AccountManager2.getInstance(this).get(this, "com.lanrezo.online.accounts.key.BACK_ON_SWIPE"));
    		if (shouldBackOnOverscroll) {
    			pager.setOnOverscrollListener(adapter);
    		}
    		
    		// move to the previous image unless the first one is being viewed
    		previousButton.setOnClickListener(new View.OnClickListener() {

    			@Override
    		    public void onClick(View view) {
    		        int position = pager.getCurrentItem();
    		        if (position > 0) {
						// Set before setCurrentItem so that the adapter, which is notified of the
						// page change, can tell a button move from a swipe.
						adapter.markButtonNavigation();
    		        	pager.setCurrentItem(--position, true);
    		        }
    			}
    		});

    		// move to the next image unless the last one is being viewed
    		nextButton.setOnClickListener(new View.OnClickListener() {

    			@Override
    		    public void onClick(View view) {
    		        int position = pager.getCurrentItem();
    		        // Stops at the last index; with 5 images, position 4 is the last one that can
    		        // move, to 4 only if it is below 4.
    		        if (position < adapter.getCount() - 1) {
						adapter.markButtonNavigation();
    		        	pager.setCurrentItem(++position, true);
    		        }
    			}  
    		});


    		// A fresh start sends the start event for the initial image and counts it as one page
    		// seen; after rotation the saved counters are restored instead, so the start event is
    		// not sent again.
    		if (savedInstanceState == null) {
    		
    			imageStart = true;    		
    			
        		// analytics method applied for each image viewing
        		trackImageView(imagePosition, imagePosition, "image_article", false );
        		pagesSeen++;
        		
    		} else {
    		
    			// restore state if there is any
        		imagePosition =  savedInstanceState.getInt("last_picture_position", -1);
        		pagesSeen = savedInstanceState.getInt("key_last_pictures_seen", 0);        		
        		ArrayList<Integer> adSeenList = savedInstanceState.getIntegerArrayList("key_ads_seen");        		
        		if(adSeenList != null) {
        			
            		adsSeen.addAll(adSeenList);
        		}

        		imageStart = savedInstanceState.getBoolean("key_img_start");
    		}
        			
    		// set the page to the selected image, and from there this will update the end page counters
    		pager.setCurrentItem(imagePosition, false);
    		// Called directly so the adapter refreshes its counter and caption for the starting
    		// image without relying on the pager to report the selection.
    		adapter.onPageSelected(imagePosition); 
		}
    }

    
	@Override
	public void onClick(View view) 
	{
		// toggle the visibility of the buttons, page counter and caption
		boolean shown = pageCounter.isShown();
		pageCounter.setVisibility(shown ? View.GONE : View.VISIBLE);
		previousButton.setVisibility(shown ? View.GONE : View.VISIBLE);
		nextButton.setVisibility(shown ? View.GONE: View.VISIBLE);

		captionView.setVisibility(shown ? View.GONE: View.VISIBLE);
	}

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		getSupportMenuInflater().inflate(R.menu.activity_gallery_detail, menu);
		return true;
	}

	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		boolean isHandled = true;
		
		switch(item.getItemId()) 
		{
			case R.id.see_all_images:
				// Request code 28 is the one onActivityResult checks to handle the image the user
				// picked from the thumbnails.
				startActivityForResult(ThumbnailGalleryActivity.newIntent(this, channelCode, articleId), 28);
				break;
			
			default:
				isHandled = super.onOptionsItemSelected(item);
				break;
		}
		
		return isHandled;
	}


	@Override 
	protected  void onResume() 
	{
		super.onResume();
		
		// register the connectivity listener
		registerReceiver(connectivityReceiver, connectivityFilter);
	}
	
	
	@Override 
	protected  void onPause() 
	{
		super.onPause();

		try 
		{
		    // unregisterReceiver throws IllegalArgumentException for a receiver that is not
		    // registered; the catch keeps onPause from failing in that case.
		    unregisterReceiver(connectivityReceiver);
		} 
		catch(Exception e) 
		{
		    e.printStackTrace();
		}

		// A null token removes every pending callback and message, so nothing queued on the
		// handler runs after the activity pauses.
		handler.removeCallbacksAndMessages(null);
	}
	
	
	@Override
	protected  void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		
	    if (resultCode == RESULT_OK) 
	    {
	        switch (requestCode) 
	        {
	            case 28:
	                Bundle extras = data.getExtras();
	                if (extras != null) 
	                {
	                	// reset the number of pages seen
	                	pagesSeen = 0;
	                	
	                	// If the picker returns no position, the current one is used and nothing
	                	// below changes.
	                	int position = extras.getInt("com.lanrezo.online.intent.extra.EXTRA_PIC_POSITION", imagePosition);

	                	// track the view if the position changed
	                	if (imagePosition != position) 
	                	{
	                		// Tracked before imagePosition is updated, so the event records the
	                		// move from the old image to the picked one; pagesSeen then restarts
	                		// at 1.
	                		trackImageView(imagePosition, position, "image_gallery", false);
	                		pagesSeen++;
	                		
	                		// update current imagePosition to the new position for
	                		// next use of activity result
	                		imagePosition = position;

		                	// set the page to the selected image, and from there this will update the end page counters
		            		pager.setCurrentItem(imagePosition, false);
	                	}
	                }
	                break;
	        }
	    }
	}
	
	
	/**
	 * track image view as image start / image view event
	 * @param pageSelected whether the view also counts as a swipe from startIndex to endIndex
	 */
	private void trackImageView(int startIndex, int endIndex, String entryPoint, boolean pageSelected ) 
	{
		// Throws if endIndex is outside the list; the null check only catches null entries.
		ArticleImage image = images.get(endIndex);
		if(image == null) 
		{
		    return;
		}

		Intent intent = getIntent();
		// The image the gallery was opened on; with a start image of 2 and endIndex 5, the
		// distance passed to withImage is |2 - 5| = 3.
		int startImage = intent.getIntExtra("com.lanrezo.online.fragment.args.MOL_IMAGE_POS_EXTRA", 0);
		
        EventBuilder event = EventBuilder.newInstance(this, 3);
		
		event.withChannel(channelCode).withArticle(articleId);
		event.withEvent(1, "onImageViewed");
		event.withImage(1, endIndex, Math.abs(startImage - endIndex));
		event.withProp(1, "imageFindingMethod", entryPoint);
		
	    String indexDescription;	    
	    if(imageStart == true) 
	    {
	        // Positions are shown 1-based and zero-padded, so endIndex 5 gives "image 06 - image
	        // start".
	        indexDescription = String.format(Locale.UK, "image %02d - image start", (endIndex + 1));
	        imageStart = false; // set image start to false, only one start event allowed per activity instance 
	    } 
	    else 
	    {
	        indexDescription = String.format(Locale.UK, "image %02d - image view", (endIndex + 1));
	    }
		event.withProp(1, "imageIndex", indexDescription);
		
		event.withEvent(2, "onImageViewed");
		event.withImage(2, endIndex, endIndex);
		
		if (pageSelected == true) 
		{
			// The swipe range is added only for page selections, not for the initial view or a
			// thumbnail pick.
			event.withSwipe(startIndex, endIndex);
		}
		
		event.fire();
	}
	
	
	/**
	* add a channel view listener
	* @param listener
	*/
	@Override
	public void addListener(ChannelViewListener listener) 
	{
		listeners.add(listener);
	}
	
	/**
	 * remove a channel view listener
	 * @param listener
	 */
	@Override
	public void removeListener(ChannelViewListener listener) 
	{
		listeners.remove(listener);
	}
	
	
	/**
	 * Does nothing until facebookAd has been assigned.
	 */
	public void showInterstitial() 
	{
		if (facebookAd != null) 
		{
			facebookAd.show();
		}
	}
}
