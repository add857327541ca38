/*
 * Displays a sponsor's label as a single text view within an article's component list. bind casts
 * the component to SponsorComponent and sets the text from its content label. setFontFace applies
 * a font resource through FontUtil.
 */
package com.lanrezo.online.modules.article.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrezo.online.R;
import com.lanrezo.online.api.pojo.article.BaseComponent;
import com.lanrezo.online.api.pojo.article.SponsorComponent;
import com.lanrezo.online.modules.article.adapter.ArticleComponentAdapter.ArticleComponentView;
import com.lanrezo.online.modules.article.callbacks.ArticleCallbacks;
import com.lanrezo.online.stores.prefs.article.ArticleStore;
import com.lanrezo.online.text.fonts.FontUtil;

public class ArticleItemSponsorNameView
		extends TextView
		implements ArticleComponentView
{
    /**
     * The layout root is expected to be this class, since bind is later called on the inflated
     * view.
     */
    public static View createView(final Context context, final ViewGroup parent) {
		return LayoutInflater.from(context).inflate(R.layout.view_article_item_sponsor_name, parent, false);
	}
    
    public ArticleItemSponsorNameView(Context context) {
		super(context);
		init(context);
	}

	public ArticleItemSponsorNameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ArticleItemSponsorNameView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	/**
	 * Empty hook run by every constructor.
	 */
	protected void init(Context context) {
		
	}

	public void setFontFace(final int resource) {
		FontUtil.applyFont(this, resource);
	}

    @Override
    public void bind(ArticleStore articleStorePrefs, BaseComponent component, ArticleCallbacks callbacks) {
    	// Throws ClassCastException if the component is not a SponsorComponent.
    	final SponsorComponent sponsorComponent = (SponsorComponent) component;
    	setText(sponsorComponent.getContent().getLabel());
    }

}
