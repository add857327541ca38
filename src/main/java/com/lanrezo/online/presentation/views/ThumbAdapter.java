/*
 * Shows gallery image thumbnails up to a limit, plus one extra cell standing for the items left
 * over. getCount, getItem and getItemViewType all split positions at mMoreLimit. Positions below
 * it are image cells bound to their GalleryItem, and the position equal to it is the "more" cell
 * that shows how many items are hidden. Image cells keep their image view in a SparseArray tag, so
 * recycled rows skip the lookup.
 */
package com.lanrezo.online.presentation.views;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lanrezo.online.R;
import com.lanrezo.online.domain.gallery.pojo.GalleryItem;
import com.lanrezo.online.presentation.widget.MolImageView;

import java.util.List;

/**
 * {@link android.widget.Adapter} for displaying gallery image thumbnails.
 */
public final class ThumbAdapter extends ArrayAdapter<GalleryItem> {

  public static final String TYPE = "type";
  public static final String URL = "url";
  public static final String IMAGE = "image";

  private static final int VIEW_TYPE_COUNT = 2;
  private static final int DEFAULT_VIEW_TYPE = 0;
  private static final int MORE_VIEW_TYPE = 1;
  /**
   * Largest number the more cell will display.
   */
  private static final int MAX_MORE_LIMIT = 99;

  private final int mPlaceholderResId = R.drawable.ic_article_placeholder_s;
  private final int mMoreLimit;

  /**
   * Constructor.
   * 
   * @param context the context
   * @param images the gallery items list
   * @param moreLimit the number of items to show
   */
  public ThumbAdapter(final Context context, final List<GalleryItem> images, final int moreLimit) {
    super(context, 0, images);
    this.mMoreLimit = moreLimit;
  }

  @Override
  public int getCount() {
    final int original = super.getCount();
    // Example: 10 items with limit 4 give 5 cells, four images and a more cell at position 4; 3
    // items give 3 cells and no more cell.
    if (original <= mMoreLimit) {
      return original;
    }

    return mMoreLimit + 1;
  }

  private int getMorePicturesCount() {
    // With 10 items and limit 4 this gives 6; with 200 items it gives 196, which is shown as 99.
    final int more = super.getCount() - mMoreLimit;
    return more < MAX_MORE_LIMIT ? more : MAX_MORE_LIMIT;
  }

  @Override
  public GalleryItem getItem(int position) {
    if (position < mMoreLimit) {
      return super.getItem(position);
    } else {
      // The more cell has no backing item.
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

    final Context context = parent.getContext();
    final LayoutInflater inflater = LayoutInflater.from(context);

    switch (viewType) {
      case DEFAULT_VIEW_TYPE:
        SparseArray<View> holder;

        // The two view types keep convertView from the other layout, so a non-null view here
        // always carries the holder tag.
        if (view == null) {
          view = inflater.inflate(R.layout.item_thumbnail, parent, false);
          holder = new SparseArray<View>();
          view.setTag(holder);
          holder.put(R.id.thumbnailImageView, view.findViewById(R.id.thumbnailImageView));
        } else {
          holder = (SparseArray<View>) view.getTag();
        }

        final GalleryItem item = getItem(position);
        final MolImageView thumbImageView = (MolImageView) holder.get(R.id.thumbnailImageView);

        // A null item skips both the placeholder setting and the image load.
        if (item != null) {
          thumbImageView.setPlaceholderResId(mPlaceholderResId);
          thumbImageView.loadImage(item.getImage().url);
        }

        break;
      case MORE_VIEW_TYPE:
        if (view == null) {
          view = inflater.inflate(R.layout.item_more_pictures_view, parent, false);
        }

        // More cells cache nothing, so the text view is looked up on every bind.
        final TextView moreView = (TextView) view.findViewById(R.id.moreView);
        // The capped hidden count is formatted into the more_pictures_count string.
        moreView.setText(context.getString(R.string.more_pictures_count, getMorePicturesCount()));
        break;
      default:
        break;
    }

    if (view == null) {
      throw new IllegalStateException("THUMB ADAPTER ERROR IN POSITION " + position
                                      + " THAT SHOULD BE OF TYPE " + viewType);
    }

    return view;
  }

}
