/*
 * Binds one gallery image into a GalleryImageInlineRichView item view, passing in turn the shared
 * open-article action, the article's id and the image.
 */
package com.lanrezo.online.presentation.galleryvertical.viewholders;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrezo.online.presentation.article.pojo.BaseArticleData;
import com.lanrezo.online.presentation.gallery.GalleryItem;
import com.lanrezo.online.presentation.galleryvertical.VerticalGalleryAdapter;
import com.lanrezo.online.presentation.galleryvertical.richviews.GalleryImageInlineRichView;
import com.lanrezo.online.presentation.justpics.data.ImageVO;
import com.lanrezo.online.presentation.utils.functions.Action0;

public class ImageViewHolder extends RecyclerView.ViewHolder implements VerticalGalleryAdapter.GalleryViewContract {
    private final Action0 openArticleAction;

    public ImageViewHolder(View itemView, Action0 openArticleAction) {
        super(itemView);
        // disable re-cycling for this gallery item
        setIsRecyclable(false);
        this.openArticleAction = openArticleAction;
    }

    @Override
    public void bind(BaseArticleData articleData, @NonNull GalleryItem item) {
        // Both casts throw ClassCastException unless the item view is a GalleryImageInlineRichView
        // and the gallery item is an ImageVO.
        GalleryImageInlineRichView view = (GalleryImageInlineRichView) itemView;
        view.setOpenArticleAction(openArticleAction);
        // The id is set before the image, so setImage hands the share bar the current article id
        // together with the image.
        view.setArticleId(articleData.getId());
        view.setImage((ImageVO) item);
    }
}
