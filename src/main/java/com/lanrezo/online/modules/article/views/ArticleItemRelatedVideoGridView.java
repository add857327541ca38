/*
 * Shows a grid of related videos under an article and turns a tap on a cell into a callback
 * carrying that cell's VideoChannelData. createView inflates the layout, and onFinishInflate binds
 * the description and grid and attaches the item listener, so the view setters work only after
 * inflation. setDataProvider builds a VideoGridAdapter from the stored channel color and the given
 * items, and the click listener later reads the tapped item back out of that same adapter. The
 * order of setup matters: the channel color must be set before the data provider.
 */
package com.lanrezo.online.modules.article.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrezo.online.R;
import com.lanrezo.online.modules.article.listeners.ArticleClickListeners.RelatedVideosClickListener;
import com.lanrezo.online.modules.gallery.GalleryItem;
import com.lanrezo.online.modules.video.data.VideoChannelData;
import com.lanrezo.online.views.ResizableGridView;
import com.lanrezo.online.views.VideoGridAdapter;

import java.util.List;

public class ArticleItemRelatedVideoGridView 
extends RelativeLayout {
	
	public static View createView(final Context context, final ViewGroup parent) {
		return LayoutInflater.from(context).inflate(R.layout.view_article_detail_related_videos, parent, false);
	}
	
    // View Binding
    private TextView description;
    private ResizableGridView gridView;

    // Config
    private int channelColor;
    
    // Input
    private long articleId;
    private int position;
	private RelatedVideosClickListener relatedVideosClickListener;
	/**
	 * Resolves the tapped cell through the grid's current adapter, which must be the
	 * VideoGridAdapter installed by setDataProvider, and casts its data to VideoChannelData. With
	 * no listener set, nothing is looked up and the tap is ignored.
	 */
	private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
			if(null != ArticleItemRelatedVideoGridView.this.relatedVideosClickListener) {
				final VideoGridAdapter videoGridAdapter = (VideoGridAdapter) gridView.getAdapter();
				final VideoChannelData videoData = (VideoChannelData) videoGridAdapter.getData(position);
				ArticleItemRelatedVideoGridView.this.relatedVideosClickListener.onRelatedVideoClick(videoData);
			}
		}
	};

	public ArticleItemRelatedVideoGridView(final Context context) {
		super(context);
		init(context);
	}

	public ArticleItemRelatedVideoGridView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ArticleItemRelatedVideoGridView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}
	
	/**
	 * Empty hook run by every constructor, before the children are bound.
	 */
	protected void init(final Context context) {
	}

	public void setPosition(int position) {
		this.position = position;
	}
	public int getPosition() {
		return this.position;
	}
	
	public void setDescriptionVisibility(final int visibility) {
		description.setVisibility(visibility);
	}

	public void setArticleId(long articleId) {
		this.articleId = articleId;
	}
	/**
	 * channelColor is read only when the adapter is built, so setChannelColor must be called
	 * before this for the color to reach the grid; a later color change leaves an existing adapter
	 * untouched. Integer.MAX_VALUE is passed as the last argument.
	 */
	public void setDataProvider(final List<GalleryItem> items) {
		final VideoGridAdapter adapter = new VideoGridAdapter(getContext(), channelColor, items, Integer.MAX_VALUE);
		gridView.setAdapter(adapter);
	}
	
	
	public void setRelatedVideosClickListener(final RelatedVideosClickListener relatedVideosClickListener) {
		this.relatedVideosClickListener = relatedVideosClickListener;
	}

	/*
	 * Lifecycle 
	 */
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		// bindViews has to run before initListeners, which dereferences gridView.
		bindViews() ;
		initListeners();
		
	}
	
	
	private void bindViews() {
		// The description uses the platform id android.R.id.text1, so the layout must give it that
		// id.
		this.description = (TextView) findViewById(android.R.id.text1);
		this.gridView = (ResizableGridView) findViewById(R.id.related_gridview);
	}
	
	
	private void initListeners() {
		gridView.setOnItemClickListener(itemClickListener);
	}

	/**
	 * Channel color handed to the video grid adapter.
	 */
	public void setChannelColor(final int color) {
		this.channelColor = color;
	}
}
