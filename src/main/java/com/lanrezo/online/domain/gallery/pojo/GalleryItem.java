package com.lanrezo.online.domain.gallery.pojo;

import androidx.annotation.IntDef;

/**
 * Interface for handling different media types
 */
public interface GalleryItem {

    /**
     * Gallery Media Types
     */
    int IMAGE = 0;
    /**
     * Each value must stay distinct and also be listed in ViewType below, or lint will reject it
     * as a view type.
     */
    int VIDEO = 1;
    int MPU = 2;
    int DMPU = 3;
    int TOOLBAR = 4;
    int ALL_MEDIA = 5;

    @IntDef({ IMAGE, VIDEO, MPU, DMPU, TOOLBAR,ALL_MEDIA })
    @interface ViewType {
    }

    /**
     * Get item view type
     *
     * @return one of {@link GalleryItem.ViewType}
     */
    @ViewType
    int getViewType();

    /**
     * If view type is image returns converted data to image
     */
    ImageVO getImage();
}
