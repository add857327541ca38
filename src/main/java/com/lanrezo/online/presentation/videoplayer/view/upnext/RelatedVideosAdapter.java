/*
 * Feeds the related-videos grid. With three columns and at least three videos, the first three
 * move into a header list and are shown together as one full-width row at position 0, and the rest
 * follow as single cells, so positions shift by one while a header exists. Each cell binds image,
 * headline, tag and a click that plays the video through the handler with autoplay on. The lookup
 * from getSpanSizeLookup must be set on the grid's layout manager for the header to span the row.
 * setData does not notify, so callers must call notifyDataSetChanged afterwards.
 */
package com.lanrezo.online.presentation.videoplayer.view.upnext;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrezo.online.R;
import com.lanrezo.online.domain.gallery.pojo.ImageVO;
import com.lanrezo.online.presentation.video.data.VideoChannelData;
import com.lanrezo.online.presentation.widget.MolImageView;
import com.lanrezo.online.presentation.widget.SimpleViewHolder;

import java.util.LinkedList;
import java.util.List;

public class RelatedVideosAdapter extends RecyclerView.Adapter {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private final VideoHandler mVideoHandler;

    /**
     * Holds exactly three videos or none, and a non-empty list is what means a header row exists.
     */
    private final List<VideoChannelData> mHeaderList = new LinkedList<>();
    private final List<VideoChannelData> mList = new LinkedList<>();
    private final int mSpanCount;

    public RelatedVideosAdapter(VideoHandler videoHandler, int spanCount) {
        mVideoHandler = videoHandler;
        mSpanCount = spanCount;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every view type other than the header gets a plain item cell.
        if (viewType != TYPE_HEADER) {
            return new SimpleViewHolder(createItem(parent));
        } else {
            return new HeaderViewHolder(createHeader(parent));
        }
    }

    private View createHeader(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.view_video_up_next_header, parent, false);
    }

    private View createItem(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.view_video_up_next_item, parent, false);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The header can only be at position 0, matching getItemViewType.
        if (position == 0 && hasHeader()) {
            bindHeader((HeaderViewHolder) holder);
        } else {
            VideoChannelData item = getItem(position);
            bindItem(holder.itemView, item);
        }
    }

    private void bindHeader(HeaderViewHolder holder) {
        // Relies on the header list holding exactly three videos, which setData guarantees
        // whenever it is non-empty.
        for (int i = 0; i < 3; i++) {
            bindItem(holder.videoView[i], mHeaderList.get(i));
        }
    }

    private VideoChannelData getItem(int position) {
        // With a header, adapter position 1 maps to mList index 0; without one, positions map one
        // to one.
        return mList.get(position - (hasHeader() ? 1 : 0));
    }

    private void bindItem(View itemView, VideoChannelData videoChannelData) {
        MolImageView imageView = itemView.findViewById(android.R.id.primary);
        imageView.setPlaceholderResId(R.drawable.ic_article_placeholder_s);
        ImageVO image = videoChannelData.getImage();
        imageView.setAspectRatio(image.getAspectRatio());
        imageView.loadImage(image.url);
        TextView textView = itemView.findViewById(android.R.id.title);
        textView.setText(videoChannelData.headline);
        // The tag lets other code read the bound video straight from the cell view.
        itemView.setTag(videoChannelData);
        // The listener is rebuilt on every bind, so a recycled view plays the video it was bound
        // to last.
        itemView.setOnClickListener(view -> {
            mVideoHandler.playVideo(videoChannelData, true);
        });
    }

    @Override
    public int getItemCount() {
        // E.g. ten videos with three columns give one header plus seven items, 8 in total.
        return mList.size() + (hasHeader() ? 1 : 0);
    }

    public void setData(List<VideoChannelData> list) {
        mList.clear();
        mHeaderList.clear();
        // The videos are copied into the adapter's own list, and the header removals below change
        // only that list, not the caller's.
        mList.addAll(list);

        // With three columns the first three videos form the header row
        if (mSpanCount == 3 && list.size() >= 3) {
            // E.g. span 3 and five videos give a header of three and two items; span 2, or fewer
            // than three videos, leave everything in mList.
            for (int i = 0; i < 3; i++) {
                mHeaderList.add(mList.remove(0));
            }
        }
    }


    @Override
    public int getItemViewType(int position) {
        return hasHeader() && position <= 0 ? TYPE_HEADER : TYPE_ITEM;
    }

    class HeaderViewHolder extends SimpleViewHolder {
        /**
         * Slot 0 is the first child of the header's root; slots 1 and 2 are the two children of
         * ll_vertical, so the header layout must keep that shape.
         */
        View[] videoView = new View[3];

        public HeaderViewHolder(View itemView) {
            super(itemView);
            videoView[0] = ((ViewGroup) itemView).getChildAt(0);
            ViewGroup ll_vertical = itemView.findViewById(R.id.ll_vertical);
            videoView[1] = ll_vertical.getChildAt(0);
            videoView[2] = ll_vertical.getChildAt(1);
        }
    }

    private boolean hasHeader() {
        return !mHeaderList.isEmpty();
    }


    static class HeaderSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

        private final RelatedVideosAdapter mAdapter;

        HeaderSpanSizeLookup(RelatedVideosAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public int getSpanSize(int position) {
            if (mAdapter.hasHeader() && position == 0) {
                // Three matches the only span count at which a header is built.
                return 3;
            }
            return 1;
        }
    }

    public GridLayoutManager.SpanSizeLookup getSpanSizeLookup() {
        // The lookup reads the adapter's state on each call, so it follows later setData calls.
        return new HeaderSpanSizeLookup(this);
    }
}
