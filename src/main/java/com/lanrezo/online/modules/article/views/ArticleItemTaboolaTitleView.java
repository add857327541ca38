/*
 * Heads the recommendation block with a source title and a brand title. Tapping the brand title
 * opens the url_about_taboola string through WebLauncher. Child views are bound in
 * onFinishInflate, after which setInsets can push the texts away from the edges. bind reads no
 * component data, so the content comes from the inflated layout.
 */
package com.lanrezo.online.modules.article.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrezo.online.R;
import com.lanrezo.online.api.pojo.article.BaseComponent;
import com.lanrezo.online.modules.article.adapter.ArticleComponentAdapter.ArticleComponentView;
import com.lanrezo.online.modules.article.callbacks.ArticleCallbacks;
import com.lanrezo.online.modules.article.views.capabilities.PaddingAware;
import com.lanrezo.online.modules.web.WebLauncher;
import com.lanrezo.online.stores.prefs.article.ArticleStore;
import com.lanrezo.online.taboola.TaboolaTextView;

public class ArticleItemTaboolaTitleView
	extends RelativeLayout
	implements ArticleComponentView
		, PaddingAware {
	
	/**
	 * Passing parent with attachToRoot false gives the root layout params from parent but leaves
	 * adding it to the caller.
	 */
	public static View createView(final Context context, final ViewGroup parent) {
		return LayoutInflater.from(context).inflate(R.layout.merge_article_detail_taboola_title, parent, false);
	}


	private TextView sourceTitle;
	private TaboolaTextView brandTitle;

    public ArticleItemTaboolaTitleView(final Context context) {
        super(context);
        init(context);
    }

    public ArticleItemTaboolaTitleView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ArticleItemTaboolaTitleView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Empty hook run by every constructor, before onFinishInflate binds the children.
     */
    protected void init(final Context context) {
    }

	@Override
	protected void onFinishInflate() {
    	super.onFinishInflate();
		
		bindViews();
		
	}

	private void bindViews() {
		sourceTitle = (TextView) findViewById(R.id.source_title_textview);
		brandTitle = (TaboolaTextView) findViewById(R.id.brand_title_textview);
		// The click listener is set while binding, so every inflated instance has it;
		// openAboutTaboola does not use the view it receives.
		brandTitle.setOnClickListener(view -> openAboutTaboola(view));

	}

	private void openAboutTaboola(final View view) {
		WebLauncher.open(
				getContext(),
				getResources().getString(R.string.url_about_taboola));
	}

	@Override
	public void setInsets(int left, int top, int right, int bottom) {
		// Insets only ever raise padding: sourceTitle's left padding becomes the larger of the
		// inset and its current value, so inset 16 over padding 8 gives 16 while inset 0 keeps 8.
		// brandTitle gets the same rule on its right side. Since the current padding is an input,
		// repeated calls never lower it.
		sourceTitle.setPadding(Math.max(left, sourceTitle.getPaddingLeft()), sourceTitle.getPaddingTop(), sourceTitle.getPaddingRight(), sourceTitle.getPaddingBottom());
		brandTitle.setPadding(brandTitle.getPaddingLeft(), brandTitle.getPaddingTop(), Math.max(right, brandTitle.getPaddingRight()), brandTitle.getPaddingBottom());
	}


	@Override
	public void bind(ArticleStore articleStorePrefs, BaseComponent component, ArticleCallbacks callbacks) {

	}
}
