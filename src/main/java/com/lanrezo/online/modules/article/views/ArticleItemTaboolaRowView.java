/*
 * Builds one row of recommendation tiles for an article, one tile per column. bind must run first:
 * it picks the tablet or phone TaboolaLayout from the isTablet boolean resource and sizes the
 * per-column holder array, while setRow tells the view which slice of the placement it shows.
 * setTaboolaAds then clears the row and, if the placement holds enough entries, fills each
 * column's reused container with views obtained from the recommendation item. Left and right
 * insets become the row's horizontal padding.
 */
package com.lanrezo.online.modules.article.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanrezo.online.R;
import com.lanrezo.online.api.pojo.article.BaseComponent;
import com.lanrezo.online.api.pojo.article.TaboolaComponent;
import com.lanrezo.online.api.pojo.article.taboola.TaboolaContent;
import com.lanrezo.online.api.pojo.article.taboola.TaboolaLayout;
import com.lanrezo.online.modules.article.adapter.ArticleComponentAdapter.ArticleComponentView;
import com.lanrezo.online.modules.article.callbacks.ArticleCallbacks;
import com.lanrezo.online.modules.article.views.capabilities.InsetAwareView;
import com.lanrezo.online.modules.article.views.capabilities.PaddingAware;
import com.lanrezo.online.stores.prefs.article.ArticleStore;
import com.lanrezo.online.ui.ThemeUtils;
import com.lanrezo.online.widget.AspectLinearLayout;
import com.lanrezo.online.widget.AspectLinearLayout.AspectLayoutParams;
import com.taboola.android.api.TBPlacement;
import com.taboola.android.api.TBRecommendationItem;
import com.taboola.android.api.g;

import timber.log.Timber;

/**
 * Lays out one row of Taboola recommendations.
 */
public class ArticleItemTaboolaRowView
        extends LinearLayout
        implements ArticleComponentView
		, PaddingAware
		, InsetAwareView {
    
    public static View createView(final Context context, final ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.merge_article_detail_taboola_row, parent, false);
    }
	/**
	 * Resolved once in the constructor from the theme and applied to the title and summary views
	 * of every tile.
	 */
	private final int titleColor;
	private final int summaryColor;
	private int row;
	private RowHolder[] holders;
	private TaboolaLayout taboolaLayout;


	public ArticleItemTaboolaRowView(Context context) {
		// Both shorter constructors delegate to the three-argument one, so the colors are resolved
		// on every construction path.
		this(context, null, 0);
	}

	public ArticleItemTaboolaRowView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ArticleItemTaboolaRowView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		titleColor = ThemeUtils.resolveColor(context.getTheme(), R.attr.taboolaTitle);
		summaryColor = ThemeUtils.resolveColor(context.getTheme(), R.attr.taboolaSummary);
	}



	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	@Override
	public void setTaboolaAds(TBPlacement placement) {

		if (null == taboolaLayout)
			throw new AssertionError("Call bind(.., TaboolaComponent .., ..) first");

		// Clears the row before any early return, so a null or too-short placement leaves it empty
		// rather than showing tiles from an earlier call.
		removeAllViews();

		// The row takes a contiguous slice: with 3 columns, row 2 starts at 6 and uses entries 6,
		// 7 and 8.
		final int start = row * taboolaLayout.getCols();

		if (null == placement || null == placement.a()) {
			return;
		}

		// The whole row is skipped unless every column has an entry; with 8 entries, start 6 and 3
		// columns, 8 < 9 so nothing is added.
		if (placement.a().size() < taboolaLayout.getCols() + start) {
			return;
		}

		for (int col = 0; col < taboolaLayout.getCols(); col++) {
			final int index = start + col;
			Timber.d("TaboolaAdBinding:  %s", index);
			addRecommendation(col, (TBRecommendationItem) placement.a().get(index));
		}

	}

	private void addRecommendation(int col, TBRecommendationItem placementItem) {

		final Context context = getContext();

		// Containers are cached per column and reused on later calls; holders is sized by bind, so
		// the column index must stay below getCols().
		RowHolder holder = holders[col];
		if (null == holder) {
			AspectLinearLayout container = (AspectLinearLayout) LayoutInflater.from(context).inflate(R.layout.item_taboola, this, false);
			holder = new RowHolder(container);
			holders[col] = holder;
		}

		// A cached container may still hold the previous recommendation's views, so it is emptied
		// before being refilled.
		holder.container.removeAllViews();

		com.taboola.android.api.c imageView = placementItem.a(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setLayoutParams(new AspectLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0.6f));
		// Each view is pulled out of any previous parent first, because Android throws
		// IllegalStateException when adding a view that already has one.
		holder.container.addView(detachFromParent(imageView));

		g titleView = placementItem.b(context);
		titleView.setTextColor(titleColor);
		holder.container.addView(detachFromParent(titleView));

		g descView = placementItem.c(context);
		// The third view may be null, in which case the tile shows only the first two.
		if (null != descView) {
			descView.setTextColor(summaryColor);
			holder.container.addView(detachFromParent(descView));
		}

		addView(holder.container);
	}

	private View detachFromParent(View value) {

		// Any existing parent is cast to LinearLayout, so a parent of another type throws
		// ClassCastException.
		LinearLayout parent = (LinearLayout) value.getParent();
		if (null != parent) {
			parent.removeView(value);
		}
		return value;
	}

	@Override
	public void setInsets(int left, int top, int right, int bottom) {
		// Only left and right come from the insets; top and bottom keep the row's current padding.
		setPadding(left, getPaddingTop(), right, getPaddingBottom());
	}




	@Override
	public void bind(ArticleStore store, BaseComponent component, ArticleCallbacks callbacks) {
		final TaboolaComponent taboolaComponent = (TaboolaComponent) component;
		final TaboolaContent content = taboolaComponent.getContent();
		// The device class is fixed by the isTablet resource, so the same content can yield
		// different column counts on phone and tablet.
		taboolaLayout = getResources().getBoolean(R.bool.isTablet) ?
				content.getTablet() :
				content.getPhone();

		// A fresh array drops containers cached by an earlier bind, so they are inflated again on
		// the next setTaboolaAds.
		holders = new RowHolder[taboolaLayout.getCols()];
	}

	@Override
	public void setRow(int row) {
		this.row = row;
	}


	public int getRow() {
		return row;
	}


	static class RowHolder {
		private final LinearLayout container;

		public RowHolder(LinearLayout container) {
			this.container = container;
		}
	}
}
