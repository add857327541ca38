/*
 * Supplies ViewPager pages for a gallery of images, videos and ads, building each page as a view
 * chosen by the item's view type. Pager positions are shifted by a start offset, so page 0 shows
 * the item at that offset, and they wrap around the end of the list. Built pages are cached by
 * position between instantiateItem and destroyItem. The current page's state is saved through
 * saveState and handed back once, via getItem, when that position is rebuilt after restoreState.
 */
package com.lanrezo.online.presentation.galleryconstraint;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.article.pojo.BaseArticleData;
import com.lanrezo.online.presentation.base.BaseRichView;
import com.lanrezo.online.domain.gallery.pojo.GalleryItem;
import com.lanrezo.online.presentation.gallery.views.GalleryAdView;
import com.lanrezo.online.domain.gallery.pojo.ImageVO;
import com.lanrezo.online.presentation.video.data.VideoChannelData;
import com.lanrezo.online.presentation.videoplayer.view.InlinePlayerRichView;

import java.util.ArrayList;
import java.util.List;

public class GalleryPagerAdapter extends PagerAdapter {

	private static final String KEY_PRIMARY_VIEW_POSITION = "GalleryPagerAdapter.PRIMARY_VIEW_POSITION";
	private static final String KEY_PRIMARY_VIEW_STATE = "GalleryPagerAdapter.PRIMARY_VIEW_STATE";

	private final Context mContext;
	private final BaseArticleData mArticle;

	/**
	 * Live pages keyed by pager position; entries are added in instantiateItem and dropped in
	 * destroyItem or when the start offset changes.
	 */
	private final SparseArray<View> mSparseArray = new SparseArray<>();
	private final List<GalleryItem> mData;
	private       View              mCurrentView;

	private Parcelable mPrimaryViewState = null;
	private int mPrimaryViewPosition      = 0;
	private int mPrimaryViewStatePosition = 0;
	private int mStartImagePos;

	public GalleryPagerAdapter(Context context, BaseArticleData article, int position) {
		mContext = context;
		mArticle = article;
		mStartImagePos = position;
		mData = new ArrayList<>();
	}

	public View getCurrentView() {
		return mCurrentView;
	}

	/**
	 * Maps the pager position through the start offset before choosing the layout, so the built
	 * view matches positionToImageIndex; a view type outside 0 to 3 leaves the result null.
	 */
	public View getItem(int position) {
		View result = null;
		int index = positionToImageIndex(position);
		int type = mData.get(index).getViewType();

		// 0: image, 1: video, 2 and 3: ads
		switch (type) {
			case 0: {
				result = new GalleryImageRichView(mContext);
				bindImageView((GalleryImageRichView) result, index);
			} break;

			case 1: {
				result = new InlinePlayerRichView(mContext);
				bindVideoView((InlinePlayerRichView) result, index);
			} break;

			case 2:
			case 3: {
				result = new GalleryAdView(mContext);
				bindMPU((GalleryAdView) result, (AdGalleryItem) mData.get(index));
			} break;
		}

		// The saved state is applied to the first page built at the saved position and then
		// cleared, so later rebuilds of that page start fresh.
		if (position == mPrimaryViewStatePosition) {
			if (mPrimaryViewState != null && result instanceof BaseRichView) {
				((BaseRichView) result).onRestoreState(mPrimaryViewState);
				mPrimaryViewState = null;
			}
		}

		return result;
	}

	private void bindImageView(GalleryImageRichView view, int index) {
		// Items with view type 0 must be ImageVO, or this cast fails.
		ImageVO data = (ImageVO) mData.get(index);

		// Top and bottom padding both equal banner_height_small, keeping the image clear of a band
		// that height at each edge.
		int top = view.getResources().getDimensionPixelSize(R.dimen.banner_height_small);
		int bottom = top;

		view.setImageSafePadding(top, bottom);
		view.setDataProvider(data);
	}

	private void bindVideoView(InlinePlayerRichView view, int index) {
		// Items with view type 1 must be VideoChannelData; the video is tied to the article's
		// channel and shown with its UI hidden.
		VideoChannelData data = (VideoChannelData) mData.get(index);
		view.setVideoData(mArticle.getChannel(), data, "gallery_video");
		view.setShareable(data);
		view.setHideUI(true);
	}

	private void bindMPU(GalleryAdView view, AdGalleryItem adGalleryItem) {
		view.bind(mArticle, adGalleryItem);
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	public List<GalleryItem> getData() {
		return mData;
	}

	@NonNull
	@Override
	public Object instantiateItem(@NonNull ViewGroup container, int position) {
		View view = getViewForPosition(position);

		if (view == null) {
			view = getItem(position);
			mSparseArray.put(position, view);
		}

		container.addView(view);

		return view;
	}

	@Override
	public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
		mSparseArray.remove(position);
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
		return view == object;
	}

	@Override
	public int getItemPosition(@NonNull Object object) {
		// Pages depend on the rotation, so existing pages are rebuilt on every data set change.
		return POSITION_NONE;
	}

	@Override
	public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
		// Tracked so saveState knows which page and position to save.
		mCurrentView = (View) object;
		mPrimaryViewPosition = position;
	}

	public View getViewForPosition(int position) {
		return mSparseArray.get(position);
	}

	public void setDataProvider(List<GalleryItem> dataProvider) {
		// No cache clear is needed here: with getItemPosition returning POSITION_NONE,
		// notifyDataSetChanged makes ViewPager destroy every page, which empties mSparseArray
		// through destroyItem.
		mData.clear();
		mData.addAll(dataProvider);
		notifyDataSetChanged();
	}

	public GalleryItem getDataForPosition(int position) {
		// Indexes mData directly, without the start offset; returns null for an out-of-range
		// position.
		return (position >= 0 && position < mData.size()) ? mData.get(position) : null;
	}

	public int positionToImageIndex(int position) {
		// Example: 5 items, start 3, position 4 gives (4 + 3) % 5 = 2; an empty list gives 0.
		return (getData() == null || getData().size() == 0)
				? 0
				: (position + mStartImagePos) % getData().size();
	}

	public void setStartImagePos(int startImagePos) {
		mStartImagePos = startImagePos;
		// Cached pages are cleared because each position now maps to a different item.
		mSparseArray.clear();
		notifyDataSetChanged();
	}

	@Override
	public Parcelable saveState() {
		Bundle bundle = new Bundle();
		View view = getCurrentView();

		// Only a BaseRichView page saves state; otherwise the bundle stays empty and restoreState
		// reads a null state and position 0.
		if (view instanceof BaseRichView) {
			bundle.putParcelable(KEY_PRIMARY_VIEW_STATE, ((BaseRichView) view).onSaveState());
			bundle.putInt(KEY_PRIMARY_VIEW_POSITION, mPrimaryViewPosition);
		}

		return bundle;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
		if (state instanceof Bundle) {
			Bundle bundle = (Bundle) state;
			this.mPrimaryViewState = bundle.getParcelable(KEY_PRIMARY_VIEW_STATE);
			this.mPrimaryViewStatePosition = bundle.getInt(KEY_PRIMARY_VIEW_POSITION);
		}
	}

}
