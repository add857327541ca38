package com.lanrezo.online.presentation.about.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.about.model.OpenSourceLibrary;

import java.util.List;

public class OSLibsAdapter extends RecyclerView.Adapter<OSLibsAdapter.ViewHolder> {

    /**
     * Held by reference, not copied; the item count follows this list's size, so any change to it
     * needs a notify call.
     */
    private final List<OpenSourceLibrary> mData;

    public OSLibsAdapter(List<OpenSourceLibrary> data) {
        mData = data;
    }

    /**
     * The row is inflated with attachToRoot false because the RecyclerView attaches rows itself.
     */
    @Override public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                                  .inflate(R.layout.item_os_lib, parent, false);

        return new OSLibsAdapter.ViewHolder(view);
    }

    @Override public void onBindViewHolder(ViewHolder viewHolder, int position) {
        viewHolder.mLibraryName.setText(mData.get(position).getName());
        String copyright = mData.get(position).getCopyright();
        if (TextUtils.isEmpty(copyright)) {
            viewHolder.mCopyright.setVisibility(View.GONE);
        } else {
            viewHolder.mCopyright.setVisibility(View.VISIBLE);
            viewHolder.mCopyright.setText(copyright);
        }
        viewHolder.mLibraryLink.setText(mData.get(position).getLink());
        viewHolder.mLicense.setText(mData.get(position).getLicense());
    }

    @Override public int getItemCount() {
        return mData.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Root of the row, kept alongside the four looked-up text views.
         */
        public final View mView;
        public final TextView mLibraryName;
        public final TextView mCopyright;
        public final TextView mLibraryLink;
        public final TextView mLicense;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            mLibraryName = view.findViewById(R.id.library_name);
            mCopyright = view.findViewById(R.id.library_copyright);
            mLibraryLink = view.findViewById(R.id.library_link);
            mLicense = view.findViewById(R.id.library_license);
        }

        /**
         * Prints the view objects themselves, not their text.
         */
        @Override public String toString() {
            return "ViewHolder{" +
                    "mLibraryName=" + mLibraryName +
                    ", mCopyright=" + mCopyright +
                    ", mLibraryLink=" + mLibraryLink +
                    ", mLicense=" + mLicense +
                    '}';
        }
    }


}
