/*
 * Drives a channel menu list in which each MolMenuItem carries a view type and a payload. getView
 * inflates a layout for that type, wraps it in a ViewHolder stored as the view's tag, and binds
 * labels, colour and icon from the payload. The adapter reads and replaces the same list it was
 * given, and the login row's label follows the flag set by setIsLoggedIn.
 */
package com.lanrezo.online.presentation.home.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrezo.online.R;
import com.lanrezo.online.dependency.DependencyResolverImpl;
import com.lanrezo.online.domain.settings.SettingsStore;
import com.lanrezo.online.domain.settings.entities.ChannelSettings;
import com.lanrezo.online.presentation.home.views.ChannelListItem;
import com.lanrezo.online.presentation.utils.ChannelUtility;
import com.lanrezo.online.presentation.views.CheckableLinearLayout;

import java.util.List;

public class ChannelListAdapter extends ArrayAdapter<ChannelListAdapter.MolMenuItem> {

	/*  ViewType  */
	public static final int HEADER_SECTION_FAVORITE_TYPE = 0;
	public static final int HEADER_SECTION_OTHERS_TYPE = 1;
	public static final int NORMAL_SECTION_TYPE = 2;
	public static final int SETTINGS_TYPE = 3;
	public static final int LOGIN_TYPE = 4;
	/**
	 * ListView requires every type from getItemViewType to be below this count, so it must stay
	 * above the largest type constant, 4.
	 */
	private static final int VIEW_TYPE_COUNT = 5;

	private boolean mIsLoggedIn;

	private final int mFavChannelResId = R.string.my_favorite_channels;

	private final SettingsStore mSettingsStore;
	private final List<MolMenuItem> mItems;

    /**
     * The list is shared with ArrayAdapter and later changed by swapDataSet, so it must be
     * modifiable.
     */
    public ChannelListAdapter(Context context, List<MolMenuItem> objects) {
		super(context, 0, objects);
		mItems = objects;
		mSettingsStore = DependencyResolverImpl.getInstance().getSettingStore();
	}

	/**
	 * Does not notify the list; the new login label appears when the row is next bound.
	 */
	public void setIsLoggedIn(boolean isLoggedIn) {
		mIsLoggedIn = isLoggedIn;
	}

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getType();
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public MolMenuItem getItem(int position) {
		return mItems.get(position);
	}

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        ViewHolder holder;

        // Recycled views come from rows of the same view type, so the tag holds a ViewHolder built
        // for the matching layout.
        if (convertView == null) {
            convertView = newView(parent.getContext(), viewType, parent);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Binding runs for both new and recycled rows, overwriting whatever the previous row set.
        bindView(holder, position, viewType);

        return convertView;
    }

    protected View newView(Context context, int viewType, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View result = null;
		switch (viewType) {
			case HEADER_SECTION_FAVORITE_TYPE:
				result = inflater.inflate(R.layout.list_header_fav_item, parent, false);
				break;
			case HEADER_SECTION_OTHERS_TYPE:
				result = inflater.inflate(R.layout.list_header_others_item, parent, false);
				break;
			case NORMAL_SECTION_TYPE:
				result = inflater.inflate(R.layout.list_normal_section_item, parent, false);
				break;
			case LOGIN_TYPE:
				result = inflater.inflate(R.layout.list_login_item, parent, false);
				break;
		}
        return result;
    }

	protected void bindView(ChannelListItem viewHolder, int position, int viewType) {
		switch (viewType) {
			case HEADER_SECTION_FAVORITE_TYPE: {
				viewHolder.setLabel(mFavChannelResId);
				break;
			}
			case HEADER_SECTION_OTHERS_TYPE: {
				viewHolder.setLabel(R.string.other_channels);
				break;
			}
			case NORMAL_SECTION_TYPE: {
				// Normal section rows must carry ChannelSettings as payload, or this cast fails.
				ChannelSettings settings = (ChannelSettings) getItem(position).getItem();

				viewHolder.setLabel(settings.getTitle());
				viewHolder.colorView(settings.getChannelColour());
				viewHolder.iconTextView(ChannelUtility.resolveIcon(getContext(), settings.getChannelCode()));
				break;
			}
			case LOGIN_TYPE: {
				viewHolder.setLabel(mIsLoggedIn ? R.string.settings_logout : R.string.settings_login);
				break;
			}
		}
	}

	@Override
	public int getViewTypeCount() {
		return VIEW_TYPE_COUNT;
	}

	public void swapDataSet(List<MolMenuItem> list) {
		// Changes the list in place rather than replacing the reference, so the list ArrayAdapter
		// holds and mItems stay the same object.
		mItems.clear();
		mItems.addAll(list);
		notifyDataSetChanged();
	}

	public static class MolMenuItem {
		final int mType;
		final Object mItem;

		public MolMenuItem(int mType, Object mItem) {
			this.mType = mType;
			this.mItem = mItem;
		}

		@SuppressWarnings("unchecked")
		public <T> T getItem() {
			return (T) mItem;
		}

		public int getType() {
			return mType;
		}
	}

    public static class ViewHolder implements ChannelListItem {
		private final TextView mLabel;
		private final View mColor;
		private final ImageView mImage;

        private CheckableLinearLayout mCheckableLayout;

        public View itemView;

        /**
         * Views missing from a given layout stay null; setLabel assumes every layout has a title
         * view, while the icon and colour setters check for null.
         */
        public ViewHolder(View v) {
            itemView = v;
            // mCheckableLayout is set only when the row root is a CheckableLinearLayout.
            if (v instanceof CheckableLinearLayout) {
                mCheckableLayout = (CheckableLinearLayout) v;
            }
			mLabel = v.findViewById(android.R.id.title);
			mColor = v.findViewById(R.id.menu_color_view);
			mImage = v.findViewById(R.id.menu_image_item);
        }

		@Override
        public void setLabel(int resId) {
			mLabel.setText(resId);
        }

		@Override
		public void setLabel(String label) {
			mLabel.setText(label);
		}

		@Override
		public void iconTextView(Drawable drawable) {
			if (mImage != null) {
				mImage.setImageDrawable(drawable);
			} else {
				new Throwable("Layout does not contain icon text view");
			}
		}

		@Override
		public void colorView(int color) {
			if (mColor != null) {
				mColor.setBackgroundColor(color);
			} else {
				new Throwable("Layout does not contain color view");
			}
		}
	}
}
