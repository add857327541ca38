/*
 * Shows a grid of article-related gallery images with a description text and reports taps on the
 * grid by position. createView inflates the layout, and onFinishInflate then binds the description
 * and grid views and attaches the single item listener. setDescriptionVisibility and
 * setDataProvider use those bound views, so they work only after inflation. Callers supply the
 * items through setDataProvider and the receiver of taps through setGalleryClickListener, while
 * the position value is only stored and read back.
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
import com.lanrezo.online.modules.article.listeners.ArticleClickListeners.ArticleGalleryClickListener;
import com.lanrezo.online.modules.gallery.GalleryItem;
import com.lanrezo.online.views.ImageGridAdapter;
import com.lanrezo.online.views.ResizableGridView;

import java.util.List;

public class ArticleItemRelatedImageGridView 
extends RelativeLayout {
	
	/**
	 * Passing parent with attachToRoot false gives the inflated root layout params from parent but
	 * leaves adding it to the caller.
	 */
	public static View createView(final Context context, final ViewGroup parent) {
		return LayoutInflater.from(context).inflate(R.layout.view_article_detail_related_images, parent, false);
	}
	
    // View Binding
    private TextView description;
    private ResizableGridView gridView;
    
    // Input
    private int position;
	private ArticleGalleryClickListener galleryClickListener;
	/**
	 * One listener instance per view, attached to the grid in initListeners; it forwards the
	 * tapped grid position unchanged, and while no gallery listener is set a tap does nothing.
	 */
	private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
			if(null != ArticleItemRelatedImageGridView.this.galleryClickListener) {
				ArticleItemRelatedImageGridView.this.galleryClickListener.onGalleryItemClick(position);
			}
			
		}
	};

	public ArticleItemRelatedImageGridView(final Context context) {
		super(context);
		init(context);
	}

	public ArticleItemRelatedImageGridView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ArticleItemRelatedImageGridView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}
	
	/**
	 * Empty hook run by every constructor, before any child view is bound, so work that needs the
	 * children belongs in onFinishInflate.
	 */
	protected void init(final Context context) {
	}

	public void setPosition(final int position) {
		this.position = position;
	}
	public int getPosition() {
		return this.position;
	}
	
	public void setDescriptionVisibility(final int visibility) {
		description.setVisibility(visibility);
	}

	/**
	 * Each call installs a new ImageGridAdapter over items, passing a fixed 5 as its third
	 * argument; gridView must already be bound or this throws NullPointerException.
	 */
	public void setDataProvider(final List<GalleryItem> items) {
		ImageGridAdapter adapter = new ImageGridAdapter(getContext(), items, 5);
				
		gridView.setAdapter(adapter);
	}
	
	
	public void setGalleryClickListener(final ArticleGalleryClickListener articleGalleryClickListener) {
		this.galleryClickListener = articleGalleryClickListener;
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
		// The description is looked up by the platform id android.R.id.text1, so the inflated
		// layout must give it that id.
		this.description = (TextView) findViewById(android.R.id.text1);
		this.gridView = (ResizableGridView) findViewById(R.id.related_gridview);
	}
	
	
	private void initListeners() {
		gridView.setOnItemClickListener(itemClickListener);
	}
}
