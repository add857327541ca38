/*
 * Gallery entry for an ad slot, holding a view type and a position string that are set at
 * construction and never changed.
 */
package com.lanrezo.online.presentation.galleryvertical.ads;

import com.lanrezo.online.presentation.gallery.GalleryItem;
import com.lanrezo.online.presentation.justpics.data.ImageVO;

@SuppressWarnings("WeakerAccess")
public class AdGalleryItem implements GalleryItem {
    private final String pos;
    private final int viewType;

    public AdGalleryItem(@ViewType int viewType, String pos) {
        this.viewType = viewType;
        this.pos = pos;
    }

    public String getPos() {
        return pos;
    }

    @Override
    @ViewType
    public int getViewType() {
        return viewType;
    }

    @Override
    public ImageVO getImage() {
        // An ad slot has no image, so callers of getImage must expect null.
        return null;
    }
}
