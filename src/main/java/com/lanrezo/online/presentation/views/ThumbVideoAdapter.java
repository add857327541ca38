/*
 * Shows gallery video thumbnails up to a limit, plus one extra cell counting the leftover items.
 * Positions are split at mMoreLimit in getCount, getItem and getItemViewType: lower positions are
 * video cells, and the position equal to the limit is the more cell. Video cells are
 * PlayVideoImageView instances with a centred play overlay in the article's channel colour. Every
 * instance inflates through one static inflater built from the application context.
 */
package com.lanrezo.online.presentation.views;

import android.content.Context;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lanrezo.online.R;
import com.lanrezo.online.domain.gallery.pojo.GalleryItem;

import java.util.List;

/**
 * {@link android.widget.Adapter} for displaying gallery video thumbnails.
 */
public final class ThumbVideoAdapter extends ArrayAdapter<GalleryItem> {

  public static final String VIDEO = "video";

  private static final int VIEW_TYPE_COUNT = 2;
  private static final int DEFAULT_VIEW_TYPE = 0;
  private static final int MORE_VIEW_TYPE = 1;

  private static final int MAX_MORE_LIMIT = 99;

  /**
   * Colour applied to each video cell's play overlay.
   */
  private final int mChannelColor;
  private final int mMoreLimit;

  /**
   * Shared inflater, created once from the application context.
   */
  private static LayoutInflater sLayoutInflater;

  /**
   * Constructor.
   * 
   * @param context the context
   * @param channelColor the channel color of the article
   * @param videos the gallery items list
   * @param moreLimit the number of items to show
   */
  public ThumbVideoAdapter(final Context context,
                           final int channelColor,
                           final List<GalleryItem> videos,
                           final int moreLimit) {
    // getView inflates its own layouts, so this resource id matters only to inherited ArrayAdapter
    // methods.
    super(context, R.layout.item_video_thumbnail, videos);
    // The first adapter created fixes the inflater for all later instances, and views are inflated
    // with the application context rather than the caller's context.
    if (sLayoutInflater == null) {
      sLayoutInflater = LayoutInflater.from(context.getApplicationContext());
    }
    this.mChannelColor = channelColor;
    this.mMoreLimit = moreLimit;
  }

  @Override
  public int getCount() {
    final int originalCount = super.getCount();
    if (originalCount <= mMoreLimit) {
      // Example: 8 videos with limit 3 give 4 cells; 2 videos give 2 cells and no more cell.
      return originalCount;
    }

    return mMoreLimit + 1;
  }

  /**
   * Get the other pictures quantity.
   * 
   * @return the other pictures quantity
   */
  private int getMorePicturesCount() {
    // Example: 8 videos with limit 3 give 5; any remainder of 99 or more is shown as 99.
    final int more = super.getCount() - mMoreLimit;
    return more < MAX_MORE_LIMIT ? more : MAX_MORE_LIMIT;
  }

  @Override
  public GalleryItem getItem(int position) {
    if (position < mMoreLimit) {
      return super.getItem(position);
    } else {
      // Positions at or past the limit have no item.
      return null;
    }
  }

  @Override
  public long getItemId(int position) {
    // The position itself serves as the id.
    return position;
  }

  @Override
  public int getViewTypeCount() {
    return VIEW_TYPE_COUNT;
  }

  @Override
  public int getItemViewType(int position) {
    if (position < mMoreLimit) {
      return DEFAULT_VIEW_TYPE;
    } else {
      return MORE_VIEW_TYPE;
    }
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    final int viewType = getItemViewType(position);

    View view = convertView;

    switch (viewType) {

      case DEFAULT_VIEW_TYPE:

        SparseArray<View> holder;

        if (view == null) {
          final LayoutInflater inflater = sLayoutInflater;
          view = inflater.inflate(R.layout.item_video_thumbnail, parent, false);
          holder = new SparseArray<View>();
          view.setTag(holder);
          holder.put(R.id.thumbnailImageView, view.findViewById(R.id.thumbnailImageView));
        } else {
          // Default cells always carry the holder tag, and the two view types keep more cells from
          // arriving here.
          holder = (SparseArray<View>) view.getTag();
        }

        final GalleryItem item = getItem(position);
        final PlayVideoImageView thumbImageView = (PlayVideoImageView) holder.get(R.id.thumbnailImageView);

        // Every overlay setting is applied on each bind, because a recycled cell may come from any
        // earlier position.
        thumbImageView.setChannelColor(this.mChannelColor);
        thumbImageView.setShowPlayGraphics(true);
        thumbImageView.setPlaceholderResId(R.drawable.ic_article_placeholder_s);
        thumbImageView.setOverlayGravity(Gravity.CENTER);
        // A null item skips the load, so the cell keeps whatever image it last had.
        if (item != null) {
          thumbImageView.loadImage(item.getImage().url);
        }

        break;

      case MORE_VIEW_TYPE:

        if (view == null) {
          final LayoutInflater inflater = sLayoutInflater;
          view = inflater.inflate(R.layout.item_more_pictures_view, parent, false);
        }

        final TextView moreView = (TextView) view.findViewById(R.id.moreView);
        // The context for the count string comes from the parent, not from the shared inflater.
        final Context context = parent.getContext();
        moreView.setText(context.getString(R.string.more_pictures_count, getMorePicturesCount()));
        break;

      default:
        break;
    }

    return view;
  }

}
