/*
 * Pairs a view holder with ToolbarData, a gallery item that carries only the counter string,
 * reports view type 4 and has no image. bind casts the item back to ToolbarData and puts its text
 * into the counter view, which is looked up once in the constructor.
 */
package com.lanrezo.online.presentation.galleryvertical.viewholders;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.article.pojo.BaseArticleData;
import com.lanrezo.online.presentation.gallery.GalleryItem;
import com.lanrezo.online.presentation.galleryvertical.VerticalGalleryAdapter;
import com.lanrezo.online.presentation.justpics.data.ImageVO;

/**
 * Shows the gallery counter text in the toolbar.
 */
public class ToolbarViewHolder extends RecyclerView.ViewHolder implements VerticalGalleryAdapter.GalleryViewContract {
    private final TextView counterView;

    public static class ToolbarData implements GalleryItem {
        private final String counterText;

        public ToolbarData(String counterText) {
            this.counterText = counterText;
        }

        @Override
        public ImageVO getImage() {
            // Toolbar rows carry no image, so this is always null.
            return null;
        }

        @Override
        public int getViewType() {
            return 4;
        }
    }

    public ToolbarViewHolder(View itemView) {
        super(itemView);
        counterView = itemView.findViewById(R.id.toolbar_counter);
    }

    @Override
    public void bind(@NonNull BaseArticleData articleData, @NonNull GalleryItem item) {
        // Throws ClassCastException if any other kind of GalleryItem reaches this holder.
        ToolbarData toolbarData = (ToolbarData) item;
        counterView.setText(toolbarData.counterText);
    }
}
